/*
 * Tests NewsActivity's paged list and NewsSingleAcivity's view of one item against the server,
 * plus a further page that fails on a server stopped during the test. The list is reached from
 * MainActivity's useful-info button. A tap on a row stores the item and finishes the list, and the
 * single screen, built from the intent that tap started, reads it. The single screen can also
 * fetch an item by the id in its intent. Helpers scroll rows into view with settle and read
 * WebView data and TextView text.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiConfig;
import app.prefs.PreferencesHelper;
import backend.BackendServer;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20 and 21: the first main screen's news list and its single item. */
public class NewsActivityTest extends AppTest {
    /**
     * Scrolling and layout need the clock moved, so settle waits until the row's holder exists.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String html(NewsSingleAcivity activity, int id) {
        // Each WebView gets its HTML through loadData, so the data of its last such call is read.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadData().data;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void usefulInfoPagesOnScrollingAndATapOpensTheStoredItem() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.btnUsefulInfo).performClick();
        // As on Android, the new screen stops the main one (and ends its broadcast receiver).
        home.pause().stop();
        // Built from the intent the useful-info click started, so the list opens in useful-info
        // mode, as its title shows.
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NewsActivity news = controller.get();
        assertEquals(news.getString(R.string.usefulString), text(news.getWindow().getDecorView(), R.id.actionbarTitle));
        // This screen's own onClick does not open the toolbar's tabs, so it shows none.
        assertEquals(View.GONE, news.findViewById(R.id.tab_home).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.tab_settings).getVisibility());
        RecyclerView list = news.findViewById(R.id.rwNewsList);
        // Page 1 answers five items; scrolling to the last one (position 4) asks for page 2, which
        // adds one item, for six.
        settle(() -> list.getAdapter().getItemCount() == 5);
        row(list, 4);
        settle(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Emergency numbers", text(row(list, 5), R.id.title_text));
        // The last card asked for page 3, which is empty; once answered, leave and come back:
        // page 1 is loaded again and scrolling asks for page 2 again.
        settle(() -> news.progressBar.getVisibility() == View.INVISIBLE);
        controller.pause().stop().restart().start().resume();
        settle(() -> list.getAdapter().getItemCount() == 5);
        row(list, 4);
        settle(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Emergency numbers", text(row(list, 5), R.id.title_text));

        // A tap opens the single screen and finishes the list.
        row(list, 0).performClick();
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsSingleAcivity.class.getName(), started.getComponent().getClassName());
        assertTrue(news.isFinishing());
        // Built from the started intent, so it shows the item the tap chose.
        NewsSingleAcivity single = Robolectric.buildActivity(NewsSingleAcivity.class, started).setup().get();
        assertTrue(html(single, R.id.txtNewsSingleShort).contains("How to apply for asylum"));
        assertTrue(html(single, R.id.txtNewsSingleFullText).contains("<li>Register with the police.</li>"));
        // The publish time is shown as day.month.year. hour:minute after the published label.
        assertEquals(single.getString(R.string.published) + " 12.03.2020. 11:00", text(single.getWindow().getDecorView(), R.id.txtNewsSinglePublishDate));
        RecyclerView dropdowns = single.findViewById(R.id.childRecyclerViewer);
        assertEquals("Interpreters", text(row(dropdowns, 1), R.id.child_title_id));

        // A stored item without a date keeps its words and its https video link.
        new PreferencesHelper(single).sharedPreferences.edit().remove("published")
                .putString("news_full", "<p>Please prepare your papers.</p>[embed]https://www.youtube.com/embed/abcDEF12345[/embed]").commit();
        // Built without an intent, so it reads the item stored in preferences, now with news_full
        // replaced and published removed.
        NewsSingleAcivity undated = Robolectric.buildActivity(NewsSingleAcivity.class).setup().get();
        // The [embed]…[/embed] marker becomes an iframe of 10% width and 30px height, keeping its
        // link with ?feature=oembed added.
        assertTrue(html(undated, R.id.txtNewsSingleFullText).contains("<p>Please prepare your papers.</p><iframe width=\"10%\" height=\"30px\" src=\"https://www.youtube.com/embed/abcDEF12345?feature=oembed\""));
        // With no stored date, only the label and a space remain.
        assertEquals(single.getString(R.string.published) + " ", text(undated.getWindow().getDecorView(), R.id.txtNewsSinglePublishDate));
    }

    @Test
    public void aFurtherPageThatFailsIsToldAndStopsTheSpinner() throws IOException {
        // A server of its own, so stopping it leaves the shared one running; AppTest resets
        // ApiConfig before the next test.
        BackendServer own = BackendServer.start(0);
        ApiConfig.baseUrl = own.url();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.rwNewsList);
        settle(() -> list.getAdapter().getItemCount() == 5);
        // Stopped after page 1 arrived, so the page-2 request made by scrolling to the last row
        // fails.
        own.stop();
        row(list, 4);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(news.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The failure also hides the spinner again.
        assertEquals(View.INVISIBLE, news.progressBar.getVisibility());
    }

    @Test
    public void itemFetchedByIdShowsItsDropdownsThatOpenAndClose() {
        // Only an id is passed, so the screen fetches item 101 from the server; its dropdown
        // adapter is set only when the answer arrives, hence the null check.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), NewsSingleAcivity.class).putExtra("id", "101");
        NewsSingleAcivity single = Robolectric.buildActivity(NewsSingleAcivity.class, link).setup().get();
        RecyclerView dropdowns = single.findViewById(R.id.childRecyclerViewer);
        settle(() -> dropdowns.getAdapter() != null && dropdowns.getAdapter().getItemCount() == 2);
        assertTrue(html(single, R.id.txtNewsSingleShort).contains("A video guide for new arrivals"));
        // The fetched item's video link is turned into the same iframe form.
        assertTrue(html(single, R.id.txtNewsSingleFullText).contains("<iframe width=\"10%\" height=\"30px\" src=\"https://youtube.com/embed/abcDEF12345?feature=oembed\""));
        assertEquals(single.getString(R.string.published) + " 05.03.2020. 14:07", text(single.getWindow().getDecorView(), R.id.txtNewsSinglePublishDate));

        View languages = row(dropdowns, 1);
        View content = languages.findViewById(R.id.child_content_id);
        assertEquals("Languages", text(languages, R.id.child_title_id));
        // Each dropdown starts collapsed, and tapping its title toggles the content between
        // visible and gone.
        assertEquals(View.GONE, content.getVisibility());
        languages.findViewById(R.id.child_title_id).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Arabic, Dari, English, French, Pashto, Turkish, Urdu and Albanian.", text(languages, R.id.child_content_id));
        languages.findViewById(R.id.child_title_id).performClick();
        assertEquals(View.GONE, content.getVisibility());

        // Opened by a link, back leads to the welcome screen.
        single.onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());

        // An id the server does not know shows the error toast.
        Robolectric.buildActivity(NewsSingleAcivity.class, new Intent(link).putExtra("id", "999")).setup();
        settle(() -> single.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }
}
