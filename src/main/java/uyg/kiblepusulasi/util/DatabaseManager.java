/*
 * Provides the app's location database: on first run it decrypts an AES-encrypted SQLite file from
 * the assets into the app's database directory, and afterwards it queries that file for countries
 * and cities. ensureDatabase must run before openDatabase, so that the file exists, and
 * openDatabase must run before any query method, because those methods use the database field that
 * it sets. loadLocations and loadCitiesInRegion turn each result row into a Search_data object and
 * collect them in a list. The file name and the key come from DatabaseConfig.
 */
package uyg.kiblepusulasi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DatabaseConfig;

//Database adapter to access data from SQLite database file.

@SuppressLint("SdCardPath")
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Static, and set in the constructor, so every instance shares the last configured name.
     */
    private static String dbName = "";
    /**
     * Directory that holds the database file, with a trailing "/" so dbName can be appended
     * directly.
     */
    String databasePath = null;
    private final Context context;
    /**
     * Handle used by every query method; it is null until openDatabase has run.
     */
    private SQLiteDatabase database;

    // Data Fields
    private static String ikoduColumn = "IKODU";
    /**
     * Column names that both list methods look up with getColumnIndex for each row.
     */
    private static String kkodColumn = "KKOD";
    private static String ukodColumn = "UKOD";
    private static String ulkeAdiColumn = "ULKEADI";
    private static String ikodColumn = "IKOD";
    private static String ekodColumn = "EKOD";
    private static String sehirAdiColumn = "SEHIRADI";
    private static String enlemColumn = "ENLEM";
    private static String boylamColumn = "BOYLAM";
    private static String smColumn = "SM";
    private static String psColumn = "PS";
    private static String kibleColumn = "KIBLE";

    /**
     * Decryption key for the asset copy, trimmed of surrounding whitespace in the constructor.
     */
    private String secretKey = "";


    public DatabaseManager(Context context) {
        // dbName is assigned inside the super call, because no statement can run before it; the
        // helper version is fixed at 1.
        super(context, dbName = DatabaseConfig.databaseName().trim(), null, 1);
        this.context = context;
        // The parent directory of the path that Android gives for dbName, so the asset copy goes
        // exactly where SQLiteOpenHelper expects the file.
        databasePath = context.getDatabasePath(dbName).getParent() + "/";
        secretKey = DatabaseConfig.databaseKey().trim();
    }

    public final void ensureDatabase() {
        File dbFile = new File(databasePath + dbName);
        boolean dbExists = dbFile.exists();

        if (!dbExists) {
            // Opening through the helper first creates the database directory and an empty file;
            // the decrypted copy then overwrites that file.
            this.getReadableDatabase();
            try {
                this.copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy is turned into an Error, so startup stops rather than continuing
                // without a database.
                // The half-made file is deleted so the next start copies again.
                context.deleteDatabase(dbName);
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Streams the asset with the same name as the database through an AES decrypting stream into
     * databasePath + dbName, replacing whatever file is there.
     */
    public final void copyDatabaseFromAssets()
            throws IOException {

        InputStream mInput = context.getAssets().open(dbName);

        String outFileName = databasePath + dbName;

        OutputStream mOutput = new FileOutputStream(outFileName);


        // The key is the raw bytes of secretKey, so its byte length decides the AES key size.
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

        Cipher cipher = null;
        try {

            // "AES" with no mode or padding uses the provider's defaults, so the asset must have
            // been encrypted with the same defaults.
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        }

        try {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        } catch (InvalidKeyException e) {
        }

        // Decryption happens as the stream is read, so the whole file is never held in memory,
        // only 1024-byte chunks.
        CipherInputStream cipherInputStream = new CipherInputStream(mInput, cipher);

        byte[] mBuffer = new byte[1024];
        int mLength;
        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((mLength = cipherInputStream.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }

            mOutput.flush();
        } finally {
            mOutput.close();
            cipherInputStream.close();
        }

    }

    /**
     * Returns the Value column of the first row of the Information table, or "0" when the table
     * has no rows.
     */
    public final String readInformationValue() {
        String info = "0";
        String selectQuery = "SELECT Value FROM Information";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {

            info = cursor.getString(0);

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return info;
    }

    /**
     * Opens the file by path in read-write mode instead of through the helper; this sets the
     * handle that every query method needs.
     */
    public final void openDatabase() {
        database = SQLiteDatabase
                .openDatabase(databasePath + dbName, null,
                        SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the handle from openDatabase as well as any database the helper opened itself.
     */
    @Override
    public synchronized void close() {
        if(database!=null){
            database.close();
        }
        super.close();
    }

    /**
     * Nothing is created here, because the tables come with the decrypted asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS data");
        onCreate(database);
    }

    /**
     * Returns a raw list of Search_data, with one entry per row of the query chosen by selectMode,
     * or an empty list when nothing matches.
     */
    public final ArrayList loadLocations(int selectMode) {
        ArrayList locations = new ArrayList();
        // Only a placeholder; each row gets a fresh object, so the list entries never share an
        // instance.
        Search_data location = new Search_data();
        String selectQuery;
        Cursor locCursor = null;
        boolean useCountryPage = false;

        // If select mode is 0 we will select all the countries
        if (selectMode == 0) {
            useCountryPage = true;
            // Select All Query

            selectQuery = "SELECT * FROM ulke ORDER BY ULKEADI asc";

        }
        // If select mode is 1 we will select the cities of that country, one row per IKOD
        else if (selectMode == 1) {
            // LIKE '%' matches every non-null SEHIRADI, so rows with a null city name are left
            // out.
            selectQuery = "SELECT * FROM data WHERE  SEHIRADI like '%' and UKOD=" + selectMode + "  and IKOD<>0 group by IKOD ORDER BY SEHIRADI asc";
        }
        // Otherwise select mode is a country code and we will select its cities, one row per city name
        else {
            // For example, selectMode 90 runs "... UKOD=90 group by SEHIRADI ORDER BY SEHIRADI
            // asc", which gives one row per distinct city name of country 90.
            selectQuery = "SELECT * FROM data WHERE  SEHIRADI like '%' and UKOD=" + selectMode + "  group by SEHIRADI ORDER BY SEHIRADI asc";
        }

        try {
            locCursor = database.rawQuery(selectQuery, null);
            // looping through all rows and adding them to list
            if (locCursor.moveToFirst()) {
                do {
                    location = new Search_data();
                    location.setIkodu(locCursor.getInt(locCursor.getColumnIndex(ikoduColumn)));
                    location.setKkod(locCursor.getInt(locCursor.getColumnIndex(kkodColumn)));
                    location.setUkod(locCursor.getInt(locCursor.getColumnIndex(ukodColumn)));
                    location.setUlkeAdi(locCursor.getString(locCursor.getColumnIndex(ulkeAdiColumn)));
                    if (useCountryPage) {
                        // The city-only fields of a country row are filled from its KKOD and
                        // ULKEADI columns, so every field of the object is set.
                        location.setIkod(locCursor.getInt(locCursor.getColumnIndex(kkodColumn)));
                        location.setEkod(locCursor.getInt(locCursor.getColumnIndex(kkodColumn)));
                        location.setSehirAdi(locCursor.getString(locCursor.getColumnIndex(ulkeAdiColumn)));
                        location.setEnlem(locCursor.getString(locCursor.getColumnIndex(ulkeAdiColumn)));
                        location.setBoylam(locCursor.getString(locCursor.getColumnIndex(ulkeAdiColumn)));
                        location.setSm(locCursor.getInt(locCursor.getColumnIndex(kkodColumn)));
                        location.setPs(locCursor.getString(locCursor.getColumnIndex(ulkeAdiColumn)));
                        location.setKible(locCursor.getInt(locCursor.getColumnIndex(kkodColumn)));

                    } else {
                        location.setIkod(locCursor.getInt(locCursor.getColumnIndex(ikodColumn)));
                        location.setEkod(locCursor.getInt(locCursor.getColumnIndex(ekodColumn)));
                        location.setSehirAdi(locCursor.getString(locCursor.getColumnIndex(sehirAdiColumn)));
                        location.setEnlem(locCursor.getString(locCursor.getColumnIndex(enlemColumn)));
                        location.setBoylam(locCursor.getString(locCursor.getColumnIndex(boylamColumn)));
                        location.setSm(locCursor.getInt(locCursor.getColumnIndex(smColumn)));
                        location.setPs(locCursor.getString(locCursor.getColumnIndex(psColumn)));
                        location.setKible(locCursor.getInt(locCursor.getColumnIndex(kibleColumn)));
                    }

                    locations.add(location);
                } while (locCursor.moveToNext());
            }

            // Closes the cursor on the normal path; the catch block below closes it on the error
            // path.
            if (locCursor != null && !locCursor.isClosed()) {
                locCursor.close();
            }
        } catch (Exception ex) {
            // Any exception, including a missing column, ends the loop; the rows added before it
            // are still returned.
            if (locCursor != null && !locCursor.isClosed()) {
                locCursor.close();
            }
        }
        return locations;
    }

    /**
     * Returns every row of the data table with EKOD equal to cityCode and UKOD equal to
     * countryCode, sorted by city name, with all columns mapped; an empty list if none match.
     */
    public final ArrayList loadCitiesInRegion(int countryCode, int cityCode) {
        ArrayList locations = new ArrayList();
        Search_data location = new Search_data();
        Cursor locCursor = null;
        // Select All Query
        String selectQuery = "SELECT * FROM data WHERE  EKOD= " + cityCode + " and UKOD=" + countryCode + "  ORDER BY SEHIRADI asc";

        try {
            // database must already be open through openDatabase.
            locCursor = database.rawQuery(selectQuery, null);
            // looping through all rows and adding them to list
            if (locCursor.moveToFirst()) {
                do {
                    location = new Search_data();
                    location.setIkodu(locCursor.getInt(locCursor.getColumnIndex(ikoduColumn)));
                    location.setKkod(locCursor.getInt(locCursor.getColumnIndex(kkodColumn)));
                    location.setUkod(locCursor.getInt(locCursor.getColumnIndex(ukodColumn)));
                    location.setUlkeAdi(locCursor.getString(locCursor.getColumnIndex(ulkeAdiColumn)));
                    location.setIkod(locCursor.getInt(locCursor.getColumnIndex(ikodColumn)));
                    location.setEkod(locCursor.getInt(locCursor.getColumnIndex(ekodColumn)));
                    location.setSehirAdi(locCursor.getString(locCursor.getColumnIndex(sehirAdiColumn)));
                    location.setEnlem(locCursor.getString(locCursor.getColumnIndex(enlemColumn)));
                    location.setBoylam(locCursor.getString(locCursor.getColumnIndex(boylamColumn)));
                    location.setSm(locCursor.getInt(locCursor.getColumnIndex(smColumn)));
                    location.setPs(locCursor.getString(locCursor.getColumnIndex(psColumn)));
                    location.setKible(locCursor.getInt(locCursor.getColumnIndex(kibleColumn)));

                    // Adding select item to list
                    locations.add(location);
                } while (locCursor.moveToNext());
            }

            if (locCursor != null && !locCursor.isClosed()) {
                locCursor.close();
            }
        } catch (Exception ex) {

            // On any failure the cursor is closed and the rows read so far are returned, not an
            // exception.
            if (locCursor != null && !locCursor.isClosed()) {
                locCursor.close();
            }
        }

        return locations;
    }
}
