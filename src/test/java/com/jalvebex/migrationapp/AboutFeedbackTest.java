/*
 * Checks the About and Feedback drawer screens of MainActivityNew under Robolectric, against the
 * server AppTest starts. Each test opens a fresh activity through openDrawerItem, which stores it
 * in the activity field that shown and click then read, so openDrawerItem must be called first.
 * About is checked for its office texts, its Terms dialog that appears only after a network
 * answer, its Impressum dialog that appears at once, and its back button. Feedback is checked for
 * the toasts of its send and helpful buttons, the rating it prints, and a terms request that
 * fails.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fragments.AboutFragment;
import app.fragments.FeedbackFragment;
import app.fragments.ServicesTabsFragment;
import app.network.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutFeedbackTest extends AppTest {
    private MainActivityNew activity;

    /**
     * Runs the main looper dry first, so fragment transactions queued by a click have committed
     * before the container is read.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Builds a new MainActivityNew on each call and replaces the field, so views found earlier no
     * longer belong to the current screen.
     */
    private Fragment openDrawerItem(int item) {
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        activity.findViewById(item).performClick();
        return shown();
    }

    /**
     * Returns the text of the newest toast of the whole test, or null if none was shown yet; a
     * click that shows no toast therefore returns the previous toast's text.
     */
    private String click(int id) {
        activity.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutShowsOfficesTermsImpressumAndGoesBack() {
        assertTrue(openDrawerItem(R.id.txt_aboutIOM) instanceof AboutFragment);
        assertEquals("IOM Albania\nIOM Office, Main Street 1, Tirana",
                ((TextView) activity.findViewById(R.id.txt_iom_albania)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_iom_serbia)).getText().toString().contains("Belgrade"));

        // Remembers whichever dialog is newest before the click, so the wait below ends once the
        // terms answer has shown a different one.
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.txt_terms).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != offline);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terms and Conditions", shadowOf(terms).getTitle());
        // The terms page is loaded into the dialog's WebView as data with a base URL, so the check
        // reads that call's data.
        assertTrue(shadowOf((WebView) shadowOf(terms).getView()).getLastLoadDataWithBaseURL().data.contains("Terms of use"));

        // No wait here: the Impressum dialog is shown directly on the click, with an image view
        // for its page.
        activity.findViewById(R.id.txt_impresum).performClick();
        AlertDialog impressum = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Impressum", shadowOf(impressum).getTitle());
        assertNotNull(impressum.findViewById(R.id.imgPage));

        activity.findViewById(R.id.btn_back_about).performClick();
        assertTrue(shown() instanceof ServicesTabsFragment);

        // The terms answer comes after the screen was left.
        activity.findViewById(R.id.txt_aboutIOM).performClick();
        assertTrue(shown() instanceof AboutFragment);
        // Clicking terms and then back at once leaves the request running; awaitAnswers lets it
        // finish, and the check shows its late answer did not move away from the services tabs.
        activity.findViewById(R.id.txt_terms).performClick();
        activity.findViewById(R.id.btn_back_about).performClick();
        awaitAnswers();
        assertTrue(shown() instanceof ServicesTabsFragment);
    }

    @Test
    public void feedbackThanksForTextsOfTwoCharsAndHelpfulAnswersAndLogsRating() {
        assertTrue(openDrawerItem(R.id.txt_appfeedback) instanceof FeedbackFragment);
        EditText experience = activity.findViewById(R.id.txt_experience);
        experience.setText("a");
        // One character sends nothing: no toast has been shown yet, so the newest toast text is
        // still null.
        assertNull(click(R.id.btn_send_experience));
        experience.setText("ok");
        // Two characters are enough, so "ok" gets the thanks toast; each later button shows a
        // different text, so each assertion proves a new toast.
        assertEquals(activity.getString(R.string.feedback_sent), click(R.id.btn_send_experience));
        assertEquals(activity.getString(R.string.information_yes), click(R.id.btn_helpful_yes));
        assertEquals(activity.getString(R.string.information_no), click(R.id.btn_helpful_no));

        // The rating is only printed to standard output, so output is captured around setRating
        // and restored before the assertion, keeping a failure's report on the real stream.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        ((RatingBar) activity.findViewById(R.id.rating)).setRating(4);
        System.setOut(out);
        // setRating(4) prints a float, hence "4.0".
        assertTrue(log.toString().contains("Rating: 4.0"));

        // An error answer to the terms request shows no dialog.
        ApiConfig.baseUrl = backend.url() + "/missing";
        // assertSame against the dialog remembered here shows the error answer opened no dialog;
        // the changed base URL lasts only for this test, since AppTest sets it again before each
        // test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.txt_terms).performClick();
        awaitAnswers();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
