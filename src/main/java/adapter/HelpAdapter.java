/*
 * Shows help topics, each a two-element array of title and text, in the platform's two-line row,
 * and the filter searches the title and text joined by a space.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Help topics, each a title and its text.
 */
public class HelpAdapter extends FilteredAdapter<String[]> {

    public HelpAdapter() {
        super(android.R.layout.simple_list_item_2);
    }

    @Override
    String text(String[] topic) {
        return topic[0] + " " + topic[1];
    }

    @Override
    void bind(View row, String[] topic) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(topic[0]);
        ((TextView) row.findViewById(android.R.id.text2)).setText(topic[1]);
    }
}
