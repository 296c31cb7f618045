/*
 * Checks that the help screen sets its title, lays out its topics in a two-column grid with one
 * item per help title, and hides its progress view after loading. It also checks that the list
 * narrows as text is typed into its search view.
 */
package uyg.kiblepusulasi.activty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.com.Start;

@RunWith(RobolectricTestRunner.class)
public class YardimTest {

    @Test
    public void helpTopicsFillATwoColumnGrid() throws Exception {
        Yardim yardim = Robolectric.buildActivity(Yardim.class).setup().get();
        // The adapter is created only when LoadHelpTask finishes, so a non-null adapter means the
        // topics are in.
        Start.waitFor(() -> Yardim.adapter != null);
        assertEquals(yardim.getString(R.string.menu_yardim), yardim.getTitle().toString());
        assertEquals(2, ((GridLayoutManager) Yardim.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(yardim.getResources().getStringArray(R.array.help_titles).length, Yardim.recyclerView.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, yardim.headerProgress.getVisibility());
    }

    @Test
    public void typingFiltersTheTopics() throws Exception {
        Yardim yardim = Robolectric.buildActivity(Yardim.class).setup().get();
        Start.waitFor(() -> Yardim.adapter != null);
        SearchView search = (SearchView) shadowOf(yardim).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // "gps" occurs in the title or text of two topics.
        search.setQuery("gps", false);
        Start.waitFor(() -> Yardim.adapter.getItemCount() == 2);
        assertEquals(2, Yardim.adapter.getItemCount());
        // An empty query matches every topic and brings back all eight.
        search.setQuery("", false);
        Start.waitFor(() -> Yardim.adapter.getItemCount() == 8);
        assertEquals(8, Yardim.adapter.getItemCount());
    }
}
