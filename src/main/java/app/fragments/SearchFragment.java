/*
 * Keeps a history of submitted search queries in the SharedPreferences file "last_queries", two
 * keys per query: the number n holds the text and "n_time" holds when it was last submitted.
 * onCreate opens the preferences and restores the content type, and onCreateView must follow it,
 * reading the history and listing it newest first in an adapter that is filtered as the user
 * types. Submitting a query records it, or only refreshes its time if the same text is already
 * stored, then asks the activity to show news or useful-info results depending on the content
 * type. The clear button empties both the stored history and the list.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.ContentType;
import app.model.News;
import app.model.StringPair;
import app.ui.adapters.SearchResultsAdapter;
import app.util.DateUtils;

import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {
    ListView listView;
    SearchView searchView;
    Button backButton;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    private MainActivityNew activity;
    private ContentType contentType;
    List<News> results;
    SearchResultsAdapter historyAdapter;
    ArrayList<StringPair> entries = new ArrayList<>();
    Map<String, ?> history;
    TextView clearButton;
    /**
     * Number of stored queries, which is also the highest number used as a key; a new query takes
     * the next number.
     */
    int queryCount;

    /**
     * Used when the system creates the fragment again; onCreate and onCreateView restore the rest.
     */
    public SearchFragment() {
        results = new ArrayList<>();
    }

    public SearchFragment(MainActivityNew activity, ContentType contentType) {
        this.activity = activity;
        this.contentType = contentType;
        results = new ArrayList<>();
        // contentType is also kept in the arguments, for a fragment created again.
        Bundle args = new Bundle();
        args.putSerializable("contentType", contentType);
        setArguments(args);
    }

    private void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }

    private void onClearClick(View view) {
        // Removes every key from the "last_queries" file; the in-memory history map and list are
        // emptied too so that they match.
        editor.clear().apply();
        entries.clear();
        history.clear();
        queryCount = 0;
        // A new adapter drops the old one's copy, which filter would otherwise bring back.
        historyAdapter = new SearchResultsAdapter(context, entries, this);
        listView.setAdapter(historyAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A repeated query keeps its number and title; only its time key is rewritten. If several
        // numbers hold the same text, the loop keeps the last one it meets.
        if (history.containsValue(query)) {
            String key = null;
            for (Map.Entry<String, ?> entry : history.entrySet()) {
                if (entry.getValue().equals(query)) {
                    key = entry.getKey();
                }
            }
            if (key != null) {
                // The default SimpleDateFormat writes the time in the device locale's default
                // pattern.
                editor.putString(String.format("%s_time", key), new SimpleDateFormat().format(new Date()));
            }
        } else {
            // With 3 queries stored, a new one is written under "4" and "4_time".
            queryCount += 1;
            String createdTime = new SimpleDateFormat().format(new Date());
            // Plain digits in every language, as onCreateView reads them back.
            editor.putString(String.valueOf(queryCount), query);
            editor.putString(queryCount + "_time", createdTime);
        }
        // apply writes the edits to the file in the background and returns at once.
        editor.apply();
        if (contentType.equals(ContentType.NEWS)) {
            activity.showNewsSearchResults(query);
        } else {
            activity.showUsefulInfoSearchResults(query);
        }

        // Returning false lets the SearchView go on with its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Narrows the history list to entries that match the typed text.
        historyAdapter.filter(newText);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        if (context != null) {
            // MODE_PRIVATE keeps the history file readable only by this app; prefs stays null if
            // the fragment has no context yet.
            prefs = context.getSharedPreferences("last_queries", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
        contentType = (ContentType) getArguments().getSerializable("contentType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivityNew) requireActivity();
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        listView = view.findViewById(R.id.list_view_search);
        searchView = view.findViewById(R.id.search_view);
        // Snapshot of every key and value in the file at the time the view is built.
        history = prefs.getAll();
        // Two keys per query, so the count is keys / 2 rounded down. For example, 6 keys give 3,
        // and an odd 7 keys also give 3, so no number with a missing entry is looked up.
        queryCount = history.keySet().size() / 2;
        // The view is made again on returning from the results, so the list is filled afresh.
        entries.clear();
        // Counts down so the newest query comes first: with a count of 3 it reads "3", "2" and
        // then "1".
        for (int i = queryCount - 1; i >= 0; i--) {
            if (history != null) {
                String title = history.get(String.valueOf(i + 1)).toString();
                String key = (i + 1) + "_time";
                // The stored time text goes to DateUtils.formatDate with the pattern "HH:mm" to
                // make the label shown next to the title.
                String time = DateUtils.formatDate(history.get(key).toString(), "HH:mm");
                StringPair entry = new StringPair(title, time);
                entries.add(entry);
            }
        }
        historyAdapter = new SearchResultsAdapter(context, entries, this);
        listView.setAdapter(historyAdapter);
        // Registered only after historyAdapter exists, because onQueryTextChange filters through
        // it.
        searchView.setOnQueryTextListener(this);
        backButton = view.findViewById(R.id.btn_back_search);
        backButton.setOnClickListener(v -> onBackClick(v));
        clearButton = view.findViewById(R.id.txt_clear);
        clearButton.setOnClickListener(v -> onClearClick(v));
        return view;
    }
}
