/*
 * Drives ReportProblemActivty against the shared test backend. The intro text is fetched in the
 * saved language, and Send either posts the remarks with two ratings or, when a field is empty,
 * refuses with a toast. fill sets the three inputs and then clicks Send, so the activity field
 * must be set before fill is called.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReportProblemTest extends AppTest {
    /**
     * Set in each test before fill, which reads its views.
     */
    private ReportProblemActivty activity;

    private void fill(String remarks, int help, int app) {
        ((EditText) activity.findViewById(R.id.edtRemarks)).setText(remarks);
        ((RatingBar) activity.findViewById(R.id.rtbHelp)).setRating(help);
        ((RatingBar) activity.findViewById(R.id.rtbApp)).setRating(app);
        activity.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void showsIntroInTheChosenLanguageAndSendsRemarksWithBothRatings() {
        // Saved spinner position 4 must make the intro arrive in French, as the "Dites-nous"
        // checks show.
        RuntimeEnvironment.getApplication().getSharedPreferences("language_spinner_position", 0)
                .edit().putString("language_position", "4").commit();
        ActivityController<ReportProblemActivty> controller = Robolectric.buildActivity(ReportProblemActivty.class).setup();
        activity = controller.get();
        TextView intro = activity.findViewById(R.id.txtDescription);
        // The intro arrives asynchronously, so await polls until it starts with the French text.
        await(() -> intro.getText().toString().startsWith("Dites-nous"));
        // This screen hides the home and settings tabs.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_settings).getVisibility());
        // After a stop and a restart the intro is asked for in the same language.
        intro.setText("");
        // Clearing the text first proves the restart fetches the intro again rather than keeping
        // the old one.
        controller.pause().stop().restart().start().resume();
        await(() -> intro.getText().toString().startsWith("Dites-nous"));

        // Counted before sending, so the wait below reacts only to this rating.
        int before = backend.savedRatings().size();
        fill("The map does not load", 4, 2);
        await(() -> backend.savedRatings().size() > before);
        List<JsonObject> ratings = backend.savedRatings();
        // The newest saved rating is the last in the list.
        JsonObject saved = ratings.get(ratings.size() - 1);
        assertEquals("The map does not load", saved.get("Message").getAsString());
        // fill takes help then app, 4 and 2, and the saved JSON must keep them apart as
        // Helpful_Rating 4 and App_Rating 2.
        assertEquals(2, saved.get("App_Rating").getAsInt());
        assertEquals(4, saved.get("Helpful_Rating").getAsInt());
        // A successful send starts MainActivity and clears the remarks field.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtRemarks)).getText().toString());
    }

    @Test
    public void missingRemarksOrRatingShowsTheToastAndSendsNothing() {
        activity = Robolectric.buildActivity(ReportProblemActivty.class).setup().get();
        int before = backend.savedRatings().size();
        String refused = activity.getString(R.string.fill_all_the_fileds);
        // Empty remarks are refused even with both ratings set.
        fill("", 3, 3);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A zero app rating is also refused, even with remarks.
        fill("Slow", 3, 0);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Runs queued tasks, so any request started by mistake would reach the backend before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend.savedRatings().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
