/*
 * Tests DatabaseManager against the database shipped encrypted among the assets. setUp calls
 * ensureDatabase, which decrypts it into the app's databases folder, then openDatabase; tearDown
 * closes the database. loadLocations(0) lists the countries, another code lists that country's
 * places, and loadCitiesInRegion(country, province) lists a province's districts. The last two
 * tests rebuild the manager to show that a failed copy is retried and that an existing file is
 * kept.
 */
package uyg.kiblepusulasi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DatabaseConfig;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseManager database;

    @Before
    public void setUp() {
        database = new DatabaseManager(app);
        database.ensureDatabase();
        database.openDatabase();
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Rows come as a raw ArrayList; each is cast to Search_data and keeps only getSehirAdi, which
     * also holds the name on country rows.
     */
    private static List<String> names(ArrayList rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            names.add(((Search_data) row).getSehirAdi());
        }
        return names;
    }

    @Test
    public void ensureDatabaseDecryptsTheAssetIntoTheDatabasesFolder() {
        assertTrue(app.getDatabasePath(DatabaseConfig.databaseName()).isFile());
        assertEquals("1", database.readInformationValue());
    }

    @Test
    public void countriesAreListedByName() {
        ArrayList countries = database.loadLocations(0);
        // Countries come sorted by name, which puts TURKIYE sixth, at index 5, with country code
        // 1.
        assertEquals(List.of("ABD", "ALMANYA", "ENDONEZYA", "INGILTERE", "SUUDI ARABISTAN", "TURKIYE"), names(countries));
        Search_data turkey = (Search_data) countries.get(5);
        assertEquals(1, turkey.getUkod());
        assertEquals("TURKIYE", turkey.getUlkeAdi());
    }

    @Test
    public void turkeyListsOneRowPerProvince() {
        // Country 1 gives 10 provinces; ISTANBUL is at index 6 with code 34 and its latitude and
        // longitude as strings.
        ArrayList provinces = database.loadLocations(1);
        assertEquals(10, provinces.size());
        Search_data istanbul = (Search_data) provinces.get(6);
        assertEquals("ISTANBUL", istanbul.getSehirAdi());
        assertEquals(34, istanbul.getIkod());
        assertEquals("41.0082", istanbul.getEnlem());
        assertEquals("28.9784", istanbul.getBoylam());
    }

    @Test
    public void anotherCountryListsItsPlacesByName() {
        // The expected list is sorted first, so the places must come alphabetically: BERLIN, KOLN,
        // MUNIH.
        assertEquals(List.of("KOLN", "MUNIH", "BERLIN").stream().sorted().toList(), names(database.loadLocations(2)));
    }

    @Test
    public void regionListsTheProvincesDistricts() {
        // Districts of country 1, province 34, come by name and carry 34 in getEkod. The same
        // province code under country 2 gives an empty list, so both codes must match.
        ArrayList districts = database.loadCitiesInRegion(1, 34);
        assertEquals(List.of("BESIKTAS", "FATIH", "KADIKOY", "USKUDAR"), names(districts));
        assertEquals(34, ((Search_data) districts.get(0)).getEkod());
        assertEquals(List.of(), names(database.loadCitiesInRegion(2, 34)));
    }

    @Test
    public void aFailedCopyIsMadeAgainOnTheNextStart() throws Exception {
        // Closing and deleting the file forces ensureDatabase to copy it again.
        database.close();
        app.deleteDatabase(DatabaseConfig.databaseName());
        DatabaseManager wrongKey = new DatabaseManager(app);
        // The private secretKey is swapped through reflection for a wrong one, so decryption fails
        // and ensureDatabase throws an Error. The later copy with the right key must still
        // succeed, so the failed attempt must not leave a file that blocks it.
        Field key = DatabaseManager.class.getDeclaredField("secretKey");
        key.setAccessible(true);
        key.set(wrongKey, "0123456789abcdef");
        assertThrows(Error.class, wrongKey::ensureDatabase);
        wrongKey.close();
        database = new DatabaseManager(app);
        database.ensureDatabase();
        database.openDatabase();
        assertEquals("1", database.readInformationValue());
    }

    @Test
    public void anExistingDatabaseIsNeverReplaced() {
        database.close();
        File file = app.getDatabasePath(DatabaseConfig.databaseName());
        // The copied file is edited directly. The new manager's ensureDatabase must keep it, so
        // the value read back is "edited", not "1".
        SQLiteDatabase own = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        own.execSQL("UPDATE Information SET Value = ?", new Object[]{"edited"});
        own.close();
        database = new DatabaseManager(app);
        database.ensureDatabase();
        database.openDatabase();
        assertEquals("edited", database.readInformationValue());
    }
}
