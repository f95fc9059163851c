/*
 * Drives the drawer's news and useful-information screens inside the activity that
 * DrawerScreenTest sets up. Each step taps a view, then uses settle to wait until the shown
 * fragment reaches the expected state. pageToEndAndTap checks paging: the first page gives five
 * rows, load more appends the rest, and a further load more that adds nothing hides the button. It
 * then opens the last row and checks that going back restarts paging from page one. The other
 * tests cover error toasts for a failed first or next page, the detail screen's HTML, its share
 * intent and scroll buttons, and recreation.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.NewsDetailFragment;
import app.fragments.NewsFragment2;
import app.fragments.UsefulInformationFragment;
import app.network.ApiConfig;
import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 15: the drawer's news and useful-info lists, and an item's detail. */
public class NewsTest extends DrawerScreenTest {
    /**
     * Returns only once a fragment with a created view is shown, so callers can look up its child
     * views straight away.
     */
    private Fragment open(int menuItem) {
        activity.findViewById(menuItem).performClick();
        settle(() -> shown() != null && shown().getView() != null);
        return shown();
    }

    /**
     * The news list, the useful-info list and the search results all use this one RecyclerView id,
     * so one lookup serves every list screen.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rw_usefulinformation_list);
    }

    /**
     * Fails with ClassCastException if the id names a view that is not a TextView, and with
     * NullPointerException if the fragment has no view or lacks the id.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Loads more until an empty page hides the button, then taps a row of the appended page. */
    private void pageToEndAndTap(Fragment fragment, int all, String lastTitle) {
        RecyclerView list = list(fragment);
        View loadMore = fragment.getView().findViewById(R.id.btn_load_more);
        // Waits for the first page of five rows before asking for the next, so the tap below
        // really requests page two.
        settle(() -> list.getAdapter().getItemCount() == 5);
        loadMore.performClick();
        settle(() -> list.getAdapter().getItemCount() == all);
        // With every item loaded the button is still visible: only a page that comes back empty
        // hides it, so one more tap is needed.
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        // The hidden state is INVISIBLE, not GONE, so a check for GONE here would never pass.
        settle(() -> loadMore.getVisibility() == View.INVISIBLE);
        // The empty page added no rows, so the count stays at all, for example 7 for news.
        assertEquals(all, list.getAdapter().getItemCount());
        // Index all - 1 is the last row, which exists only after the appended page arrived; for
        // news that is index 6.
        row(list, all - 1).performClick();
        // The detail must show the tapped row's own title, which proves the last row opened its
        // own item rather than the first.
        settle(() -> shown() instanceof NewsDetailFragment && text(shown(), R.id.txt_news_preview).equals(lastTitle));
        // Back returns to the list, which pages from page 1 again.
        activity.onBackPressed();
        // Waits for the same fragment instance to come back with a new view.
        settle(() -> shown() == fragment && fragment.getView() != null);
        // The view was rebuilt after back, so the list is looked up again rather than reusing the
        // stale list reference.
        RecyclerView again = list(fragment);
        // Only the first page shows again, so the paging state went with the old view.
        settle(() -> again.getAdapter().getItemCount() == 5);
        // The button is looked up anew because loadMore belonged to the destroyed view.
        fragment.getView().findViewById(R.id.btn_load_more).performClick();
        // One tap now reaches all again, so the next request is page two once more.
        settle(() -> again.getAdapter().getItemCount() == all);
    }

    @Test
    public void newsAndUsefulInfoListsPageToTheirEndAndOpenTheTappedItem() {
        Fragment news = open(R.id.txt_news_menu);
        assertTrue(news instanceof NewsFragment2);
        // Seven news items in the backend data: five on page one and two on page two.
        pageToEndAndTap(news, 7, "Volunteers wanted for the food bank");
        Fragment info = open(R.id.txt_usefulInfo);
        assertTrue(info instanceof UsefulInformationFragment);
        // The shared fragment title must read the usefulString resource on this screen.
        assertEquals(activity.getString(R.string.usefulString), text(info, R.id.txt_fragment_title));
        // Six useful-info items: five on the first page, then one.
        pageToEndAndTap(info, 6, "Emergency numbers");
        // Made again by the system, the list shows its first page again.
        recreate();
        settle(() -> shown() instanceof UsefulInformationFragment && shown().getView() != null
                && list(shown()).getAdapter().getItemCount() == 5);
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndAFailedNextPageIsAskedAgain() throws IOException {
        // With the backend gone, the first page fails: the bar hides and the error shows.
        BackendServer own = BackendServer.start(0);
        own.stop();
        // Set before the screen opens, so the first page request goes to the dead address.
        ApiConfig.baseUrl = own.url();
        Fragment failed = open(R.id.txt_usefulInfo);
        // The progress bar turning INVISIBLE marks that the failed request has finished.
        settle(() -> failed.getView().findViewById(R.id.progress_bar).getVisibility() == View.INVISIBLE);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        // Restarting on the same port makes the same base URL live again, so ApiConfig.baseUrl
        // need not change.
        own = BackendServer.start(own.port());
        // The screen is opened afresh rather than reusing the failed fragment.
        Fragment info = open(R.id.txt_usefulInfo);
        settle(() -> list(info).getAdapter().getItemCount() == 5);
        // A next page answered with an error status, or not at all, shows the error and is asked
        // again once the backend is back.
        own.stop();
        // A plain JDK HttpServer on the freed port answers every path with status 500 and no body
        // (length -1), so the request gets an HTTP error rather than a connection failure.
        HttpServer erring = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), own.port()), 0);
        erring.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
        erring.start();
        // Cleared so the wait below sees only a toast raised by this tap.
        ShadowToast.reset();
        info.getView().findViewById(R.id.btn_load_more).performClick();
        // Any toast counts here; the next-page error text is not compared.
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        // stop(0) closes at once, so the next tap meets a port with nothing listening, the
        // no-answer case.
        erring.stop(0);
        ShadowToast.reset();
        info.getView().findViewById(R.id.btn_load_more).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the backend back, this tap must fetch page two, so the two failed attempts did not
        // advance the page number: 5 + 1 = 6 rows.
        own = BackendServer.start(own.port());
        info.getView().findViewById(R.id.btn_load_more).performClick();
        settle(() -> list(info).getAdapter().getItemCount() == 6);
        // Stops the server this test started itself.
        own.stop();
    }

    @Test
    public void newsDetailShowsTheItemWithEmbedsSharesAndScrolls() {
        Fragment news = open(R.id.txt_news_menu);
        settle(() -> list(news).getAdapter().getItemCount() == 5);
        row(list(news), 0).performClick();
        // A non-empty date shows the detail has its item's data and not only its layout.
        settle(() -> shown() instanceof NewsDetailFragment && text(shown(), R.id.txt_news_date).length() > 0);
        Fragment detail = shown();
        assertEquals("A video guide for new arrivals", text(detail, R.id.txt_news_preview));
        assertEquals("05.03.2020. 14:07", text(detail, R.id.txt_news_date));
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the HTML
        // handed to the view can be read without rendering it.
        String page = shadowOf((WebView) detail.getView().findViewById(R.id.webview_news)).getLastLoadDataWithBaseURL().data;
        // The iframe must keep its src, including the query string, and carry this width and
        // height.
        assertTrue(page, page.contains("<iframe width=\"10%\" height=\"30px\" src=\"https://youtube.com/embed/abcDEF12345?feature=oembed\""));
        // Paragraph breaks must come through as adjacent p elements.
        assertTrue(page, page.contains("It has subtitles in eight languages.</p><p>Advisers present it"));

        detail.getView().findViewById(R.id.btnShare).performClick();
        // The started activity carries the share intent in its EXTRA_INTENT extra, as a chooser
        // does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only part of the shared text is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("recommend"));

        // A tall preview gives the scroll view room to move.
        ((TextView) detail.getView().findViewById(R.id.txt_news_preview)).setMinHeight(5000);
        ScrollView scroll = detail.getView().findViewById(R.id.scroll_view);
        // Waits for layout to finish, so the scroll view knows its content is taller than itself.
        settle(() -> !scroll.isLayoutRequested());
        detail.getView().findViewById(R.id.btn_down).performClick();
        // Calling computeScroll in the condition steps the running smooth scroll on each wait
        // round.
        settle(() -> { scroll.computeScroll(); return scroll.getScrollY() > 0; });
        detail.getView().findViewById(R.id.btn_up).performClick();
        // The up button must return exactly to the top, scrollY 0.
        settle(() -> { scroll.computeScroll(); return scroll.getScrollY() == 0; });

        // Made again by the system, as after a rotation, the detail shows the same item and back
        // returns to the list.
        recreate();
        settle(() -> shown() instanceof NewsDetailFragment && text(shown(), R.id.txt_news_preview).equals("A video guide for new arrivals"));
        activity.onBackPressed();
        // After recreation, back still reaches the news list with only its first page loaded.
        settle(() -> shown() instanceof NewsFragment2 && shown().getView() != null && list(shown()).getAdapter().getItemCount() == 5);
    }
}
