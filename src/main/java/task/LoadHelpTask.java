/*
 * Shows the help screen's progress view and builds the topics from two string-array resources on a
 * worker thread. Then, on the main thread, it stores the topics in Yardim's static fields,
 * attaches a new HelpAdapter holding them to the grid and hides the progress view.
 */
package task;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import adapter.HelpAdapter;

import java.util.ArrayList;

import uyg.kiblepusulasi.activty.Yardim;
import uyg.kiblepusulasi.com.R;

/**
 * Loads the help topics, each a title and its text, into the help grid.
 */
public class LoadHelpTask extends AsyncTask<Void, Void, ArrayList> {
    private final Yardim activity;

    public LoadHelpTask(Yardim activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.headerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        Resources resources = activity.getResources();
        String[] titles = resources.getStringArray(R.array.help_titles);
        String[] texts = resources.getStringArray(R.array.help_texts);
        ArrayList topics = new ArrayList();
        // Pairs titles and texts by index, so the texts array must be at least as long as the
        // titles array; any extra texts are ignored.
        for (int i = 0; i < titles.length; i++) {
            topics.add(new String[]{titles[i], texts[i]});
        }
        return topics;
    }

    @Override
    protected void onPostExecute(ArrayList topics) {
        Yardim.items = topics;
        Yardim.adapter = new HelpAdapter();
        Yardim.adapter.setItems(topics);
        // The adapter is filled before it is attached, so the grid's first layout already has
        // every topic.
        Yardim.recyclerView.setAdapter(Yardim.adapter);
        activity.headerProgress.setVisibility(View.GONE);
    }
}
