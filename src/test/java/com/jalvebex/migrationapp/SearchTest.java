/*
 * Tests the search screen reached from the drawer lists: the history of submitted queries kept in
 * the last_queries preferences, filtering and clearing that history, and the result screens for
 * news and useful info with load more. Helpers look up views in whichever fragment is shown at the
 * time. results runs a step, then waits until the result list shows exactly the given titles in
 * order. The history test sets the default locale to Arabic for its last part.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.NewsDetailFragment;
import app.fragments.NewsFragment;
import app.fragments.NewsFragment2;
import app.fragments.SearchFragment;
import app.fragments.UsefulInfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/** Jobs 13 and 14: the search screen's history and the search results, reached from the drawer. */
public class SearchTest extends DrawerScreenTest {
    /** Taps the search button of the list shown (a drawer list or search results). */
    private void openSearch() {
        find(R.id.btn_search_news).performClick();
        settle(() -> shown() instanceof SearchFragment && shown().getView() != null);
    }

    /** Opens a drawer list, then its search screen. */
    private void openSearch(int menuItem) {
        activity.findViewById(menuItem).performClick();
        settle(() -> shown() != null && shown().getView() != null);
        openSearch();
    }

    private <T extends View> T find(int id) {
        // Always searches the fragment shown now, so a reference kept from before a transaction or
        // recreation points at an old view.
        return shown().getView().findViewById(id);
    }

    private SearchView searchView() {
        return find(R.id.search_view);
    }

    private Map<String, ?> queries() {
        // The raw preference entries behind the history, counted directly by the test.
        return activity.getSharedPreferences("last_queries", Context.MODE_PRIVATE).getAll();
    }

    /** Each history row as "query time", as the list draws it. */
    private List<String> history() {
        ListView list = find(R.id.list_view_search);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView without a convertView builds a fresh row, so rows are read even if the
            // ListView has not laid them out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.time)).getText());
        }
        return rows;
    }

    /** Runs the given step, then waits for the results screen to list the given titles. */
    private void results(Runnable step, Class<?> type, String... titles) {
        step.run();
        // The lists are compared with equals, so order and count must match exactly; a partial
        // result keeps the wait going.
        settle(() -> type.isInstance(shown()) && shown().getView() != null && titles().equals(Arrays.asList(titles)));
    }

    private List<String> titles() {
        RecyclerView list = find(R.id.rw_usefulinformation_list);
        List<String> titles = new ArrayList<>();
        // Reads only attached child views, so titles reports what is laid out, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    private void submit(String query, String... titles) {
        // setQuery with submit true searches as if the user pressed search; searches opened from
        // the news list show their results in NewsFragment.
        results(() -> searchView().setQuery(query, true), NewsFragment.class, titles);
    }

    @Test
    public void submittedQueriesAreListedNewestFirstFilteredAndCleared() {
        openSearch(R.id.txt_news_menu);
        // A fresh install starts with no history.
        assertEquals(0, history().size());
        // The back button returns to the list.
        find(R.id.btn_back_search).performClick();
        settle(() -> shown() instanceof NewsFragment2 && shown().getView() != null);
        openSearch();
        // Each submit ends on the results screen, whose search button openSearch taps again.
        submit("shelter", "Winter shelter opens in the city");
        openSearch();
        submit("Courses", "German courses open for sign-up");
        openSearch();
        // Tapping an entry searches it again; the repeated query keeps its one entry.
        ListView list = find(R.id.list_view_search);
        // Newest first, so row 1 is "shelter", run again by tapping it.
        results(() -> list.getAdapter().getView(1, null, list).performClick(), NewsFragment.class, "Winter shelter opens in the city");
        // Back from the results lists each query once.
        activity.onBackPressed();
        settle(() -> shown() instanceof SearchFragment && shown().getView() != null);
        List<String> rows = history();
        // Three submits give two rows because "shelter" was sent twice.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).matches("Courses \\d\\d:\\d\\d") && rows.get(1).matches("shelter \\d\\d:\\d\\d"));
        // The preferences hold four entries for the two listed rows.
        assertEquals(4, queries().size());

        // Filtering ignores case, so "SHEL" keeps only the shelter row; submit false filters
        // without searching.
        searchView().setQuery("SHEL", false);
        assertEquals(Arrays.asList(rows.get(1)), history());
        searchView().setQuery("", false);
        // An empty query lists every row again.
        assertEquals(rows, history());

        // Clear empties both the list and the stored preferences.
        find(R.id.txt_clear).performClick();
        assertEquals(0, history().size());
        assertTrue(queries().isEmpty());
        searchView().setQuery("SHEL", false);
        // With nothing stored, the filter finds no rows.
        assertEquals(0, history().size());
        // A query after clear is the only one listed when search opens again.
        submit("visa");
        openSearch();
        assertEquals(1, history().size());
        assertTrue(history().get(0).startsWith("visa "));

        // In Arabic, whose numbers have their own digits, the history still reads back.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        submit("bus", "Changes to bus routes");
        // Made again by the system, as after a rotation, the results and the search screen show
        // the same search and history.
        results(this::recreate, NewsFragment.class, "Changes to bus routes");
        activity.onBackPressed();
        settle(() -> shown() instanceof SearchFragment && shown().getView() != null);
        searchView().setQuery("", false);
        // Both "visa" and "bus" are listed, with "bus" newest.
        assertEquals(2, history().size());
        assertTrue(history().get(0).startsWith("bus "));
        Locale.setDefault(before);
    }

    /** Searches from a drawer list, loads more until an empty page hides the button, then opens an item and returns. */
    private void searchAndLoadMore(int menuItem, String query, Class<?> type, int all) {
        openSearch(menuItem);
        searchView().setQuery(query, true);
        // The results type depends on the list the search started from.
        settle(() -> type.isInstance(shown()) && shown().getView() != null);
        RecyclerView list = find(R.id.rw_usefulinformation_list);
        View loadMore = find(R.id.btn_load_more);
        settle(() -> list.getAdapter().getItemCount() == 5);
        loadMore.performClick();
        // Waits for any appended row rather than an exact count.
        settle(() -> list.getAdapter().getItemCount() > 5);
        loadMore.performClick();
        // A further tap that brings nothing more hides the button, after which the count must
        // equal all.
        settle(() -> loadMore.getVisibility() == View.INVISIBLE);
        assertEquals(all, list.getAdapter().getItemCount());
        // Back from a tapped item, the results page from page 1 again.
        Fragment results = shown();
        row(list, 0).performClick();
        settle(() -> shown() instanceof NewsDetailFragment);
        activity.onBackPressed();
        // The same results instance comes back with a new view, so the list and button are looked
        // up again below.
        settle(() -> shown() == results && results.getView() != null);
        RecyclerView again = find(R.id.rw_usefulinformation_list);
        settle(() -> again.getAdapter().getItemCount() == 5);
        find(R.id.btn_load_more).performClick();
        settle(() -> again.getAdapter().getItemCount() == all);
    }

    @Test
    public void searchResultsListNewsOrUsefulInfoAndLoadMore() {
        // Load more asks for the next page of the same search: 6 useful-info items hold "a", 6 news "in".
        searchAndLoadMore(R.id.txt_usefulInfo, "a", UsefulInfoFragment.class, 6);
        searchAndLoadMore(R.id.txt_news_menu, "in", NewsFragment.class, 6);
        // A search begun from useful info shows its results in UsefulInfoFragment.
        openSearch(R.id.txt_usefulInfo);
        // The same query finds useful info here and news in the history test.
        results(() -> searchView().setQuery("shelter", true), UsefulInfoFragment.class, "Finding a shelter");
        // Made again by the system, as after a rotation, the results show the same search.
        results(this::recreate, UsefulInfoFragment.class, "Finding a shelter");
    }
}
