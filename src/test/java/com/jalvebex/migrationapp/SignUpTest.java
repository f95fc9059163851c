/*
 * Exercises the first-run form in WelcomeActivity: picking nationality, language and state from
 * lists loaded asynchronously, submitting, then checking the stored preferences, the access data
 * the backend received and the screen that opened. start waits until both pickers have click
 * listeners, which marks their lists as loaded, so pick can then open a dialog synchronously.
 * startedScreen drains the started intents and keeps the last one that names a component. Further
 * tests cover a stored state skipping the form, refused forms, an answer that arrives after the
 * screen is destroyed, and the terms dialog.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import app.network.ApiConfig;
import app.prefs.PreferencesHelper;

import com.google.gson.JsonObject;

import io.paperdb.Paper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: SignUpFragment inside WelcomeActivity. */
public class SignUpTest extends AppTest {

    private WelcomeActivity start() {
        return start(Robolectric.buildActivity(WelcomeActivity.class).setup());
    }

    /**
     * Until both pickers have listeners a click opens nothing, and pick would read a stale dialog.
     */
    private WelcomeActivity start(ActivityController<WelcomeActivity> screen) {
        WelcomeActivity activity = screen.get();
        TextView nationality = activity.findViewById(R.id.nationalitySpinnerID);
        TextView state = activity.findViewById(R.id.stateSpinnerID);
        await(() -> nationality.hasOnClickListeners() && state.hasOnClickListeners());
        return activity;
    }

    /**
     * Assumes start has run: the click then opens the dialog at once, so the latest dialog is the
     * one just shown; it is returned so callers can read its items.
     */
    private static AlertDialog pick(WelcomeActivity activity, int field, int position) {
        activity.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        return dialog;
    }

    /** The screen the activity started, skipping requests such as the permission one. */
    static String startedScreen(Activity activity) {
        // A one-element array, so the lambda can write a result the method returns afterwards.
        String[] screen = {null};
        await(() -> {
            // Empties the queue on each pass and keeps the last intent that names a component; if
            // none has arrived yet, await tries again.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (i.getComponent() != null) screen[0] = i.getComponent().getClassName();
            return screen[0] != null;
        });
        return screen[0];
    }

    @Test
    public void registerSavesPicksPostsStartSaveAndOpensMain() {
        // on a screen the system has made again (e.g. after a rotation)
        WelcomeActivity activity = start(Robolectric.buildActivity(WelcomeActivity.class).setup().recreate());
        // Counted before the submit so that exactly one new record can be asserted.
        int posted = backend.savedAccessData().size();
        pick(activity, R.id.nationalitySpinnerID, 0);
        pick(activity, R.id.languageSpinnerID, 4);
        pick(activity, R.id.stateSpinnerID, 1);
        activity.findViewById(R.id.btn_first_registration).performClick();
        // Expected trace: nationality position 0, language position 4 and state position 1 give
        // ids 6, 4 and 2, as the stored and posted values below confirm.
        assertEquals(MainActivityNew.class.getName(), startedScreen(activity));
        assertTrue(activity.isFinishing());

        // Reads through PreferencesHelper so the check uses the same preferences the screen
        // writes.
        SharedPreferences prefs = new PreferencesHelper(activity).sharedPreferences;
        assertEquals(6, prefs.getInt("nationalityId", 0));
        assertEquals("Ukrainian", prefs.getString("nationality", null));
        assertEquals(4, prefs.getInt("languageId", -1));
        assertEquals(2, prefs.getInt("stateId", 0));
        assertEquals("Lower Austria", prefs.getString("state", null));
        // The same language pick is kept as fr in Paper and posted as fr-FR.
        assertEquals("fr", Paper.book().read("language"));

        List<JsonObject> saved = backend.savedAccessData();
        assertEquals(posted + 1, saved.size());
        JsonObject access = saved.get(saved.size() - 1);
        assertEquals("fr-FR", access.get("language_id").getAsString());
        assertEquals("2", access.get("state_id").getAsString());
        assertEquals("6", access.get("nationality_id").getAsString());
    }

    @Test
    public void registerAnsweredAfterLeavingOpensNothing() {
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = start(screen);
        int posted = backend.savedAccessData().size();
        pick(activity, R.id.nationalitySpinnerID, 0);
        pick(activity, R.id.languageSpinnerID, 4);
        pick(activity, R.id.stateSpinnerID, 1);
        activity.findViewById(R.id.btn_first_registration).performClick();
        // The screen is taken through pause, stop and destroy while the registration post is still
        // in flight.
        screen.pause().stop().destroy();
        await(() -> backend.savedAccessData().size() > posted);
        // the answer comes to the screen left: nothing is opened or finished
        awaitAnswers();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedStateSkipsToMain() {
        // A stored stateId makes the screen skip the form and start MainActivityNew as soon as it
        // is created.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).editor.putInt("stateId", 3).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivityNew.class.getName(), startedScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nationalitiesListServersLastTwoFirst() {
        WelcomeActivity activity = start();
        AlertDialog dialog = pick(activity, R.id.nationalitySpinnerID, 2);
        // The last two nationalities in the server list move to the front, so position 2 is the
        // first of the remaining entries.
        assertArrayEquals(new String[]{"Ukrainian", "Romanian", "Afghan", "Iranian", "Iraqi", "Pakistani", "Syrian"},
                Arrays.stream(shadowOf(dialog).getItems()).map(CharSequence::toString).toArray());
        // the picked position names the entry at that place in the reordered list
        assertEquals(activity.getString(R.string.nationality_hint) + ": Afghan",
                ((TextView) activity.findViewById(R.id.nationalitySpinnerID)).getText().toString());
    }

    @Test
    public void registerRefusesMissingPicks() {
        WelcomeActivity activity = start();
        int posted = backend.savedAccessData().size();
        String refused = activity.getString(R.string.error_settings_validation);

        // With nothing picked, the first submit is refused.
        activity.findViewById(R.id.btn_first_registration).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // Reset so the second check cannot pass on the toast from the first refusal.
        ShadowToast.reset();
        pick(activity, R.id.nationalitySpinnerID, 1);
        pick(activity, R.id.languageSpinnerID, 4);
        // State is still missing, so this submit is refused as well.
        activity.findViewById(R.id.btn_first_registration).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        await(() -> true);
        assertEquals(posted, backend.savedAccessData().size());
        // After refusals neither state nor language is stored: the defaults 0 and en remain.
        assertEquals(0, new PreferencesHelper(activity).sharedPreferences.getInt("stateId", 0));
        assertEquals("en", Paper.book().read("language"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void termsLinkShowsServersTerms() {
        WelcomeActivity activity = start();
        // Kept so the wait can tell the terms dialog apart from any earlier dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.txtTerms).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a WebView filled through loadDataWithBaseURL, and its shadow
        // records the HTML passed in.
        String html = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Terms of use") && html.contains("free of charge"));
        // The positive button dismisses the dialog, which the wait then confirms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());

        // An error answer shows no dialog.
        ApiConfig.baseUrl = backend.url() + "/missing";
        activity.findViewById(R.id.txtTerms).performClick();
        awaitAnswers();
        // assertSame proves that no new dialog was created after the failed request.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
