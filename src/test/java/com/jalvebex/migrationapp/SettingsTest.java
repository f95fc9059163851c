/*
 * Drives the two settings screens through Robolectric: SettingsFragment inside MainActivityNew,
 * and the standalone SettingsActivity. Each test commits preferences before building the activity.
 * It then opens pickers and clicks their items through ShadowAlertDialog. Each save is judged by
 * counting the access-data records the backend has received, then reading the newest posted JSON,
 * the shared preferences and the Paper book. The helpers share the activity field, so
 * openSettingsFragment or a direct build must come before text, pick or send.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import app.fragments.ServicesTabsFragment;
import app.fragments.SettingsFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTest {
    /**
     * Set by openSettingsFragment or by building SettingsActivity directly; text, pick and send
     * all read it, so they fail with a null activity if called first.
     */
    private BaseActivity activity;

    /**
     * Same preference file the screens read and write, so a seeded value must be committed before
     * the activity is built for the screen to show it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0);
    }

    /**
     * Only for views that are TextViews; any other id throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the picker once its list has arrived, then the item at the given position. */
    private void pick(int id, int position) {
        // Kept so a newly opened picker can be told apart from a dialog left over from an earlier
        // pick or test step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The click is repeated inside await because the picker opens only once its list has
        // loaded; an early click leaves the latest dialog unchanged and the condition false, so
        // await tries again.
        await(() -> activity.findViewById(id).performClick() && ShadowAlertDialog.getLatestAlertDialog() != before);
        // The position counts items in the order the dialog lists them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    private void openSettingsFragment() {
        // setup runs create through resume, so the layout exists before the settings entry is
        // clicked.
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        activity.findViewById(R.id.txt_settings).performClick();
        // The fragment transaction is queued on the main looper; idling runs it so the container
        // check sees SettingsFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }

    /** Clicks send; checks the headers posted and returns the access data. */
    private JsonObject send(int button, String language, String state, String nationality) {
        // Records are appended in order, so the size before the click is the index at which this
        // click's record lands, read back below.
        int before = backend.savedAccessData().size();
        activity.findViewById(button).performClick();
        // The post is asynchronous; the wait ends only once at least one more record has been
        // stored.
        await(() -> backend.savedAccessData().size() > before);
        JsonObject posted = backend.savedAccessData().get(before);
        // Gson's getAsString also accepts JSON numbers, so these comparisons hold whether the ids
        // are posted as strings or as numbers.
        assertEquals(language, posted.get("language_id").getAsString());
        assertEquals(state, posted.get("state_id").getAsString());
        assertEquals(nationality, posted.get("nationality_id").getAsString());
        return posted;
    }

    @Test
    public void settingsFragmentShowsStoredChoicesAndSavesNewPicks() {
        // commit writes synchronously, unlike apply, so the fragment finds these values when it is
        // created.
        prefs().edit().putInt("nationalityId", 3).putString("nationality", "Iraqi").putInt("stateId", 1)
                .putString("state", "Vienna").putInt("languageId", 4).putString("language", "French")
                .putInt("genderId", 2).putString("gender", "Female").putString("age", "30").commit();
        openSettingsFragment();
        // The labels carry the stored names, showing that the form starts from the stored choices
        // rather than from empty fields.
        assertEquals("Nationality: Iraqi", text(R.id.nationalitySpinnerID));
        assertEquals("Language: French", text(R.id.languageSpinnerID));
        assertEquals("Age: 30", text(R.id.ageSpinnerID));

        // These picks replace the seeded choices; the send below expects these positions to give
        // language ar-SA, state 4 and nationality 6.
        pick(R.id.nationalitySpinnerID, 0);
        pick(R.id.languageSpinnerID, 1);
        pick(R.id.stateSpinnerID, 3);
        pick(R.id.genderSpinnerID, 0);
        TextView age = activity.findViewById(R.id.ageSpinnerID);
        age.requestFocus();
        age.setText("42");
        JsonObject posted = send(R.id.btn_setting_send, "ar-SA", "4", "6");
        assertEquals(1, posted.get("gender").getAsInt());
        assertEquals(42, posted.get("age").getAsInt());
        // The stored state name follows the pick at position 3 and replaces the seeded Vienna.
        assertEquals("Tyrol", prefs().getString("state", null));
        // Paper keeps only the language code, ar, while the post carries the region form ar-SA.
        assertEquals("ar", Paper.book().read("language"));
        // The switch to ServicesTabsFragment happens only after the answer arrives, hence the
        // wait.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServicesTabsFragment);

        // The stored choices are sent again, and the screen is left before the answer.
        activity.findViewById(R.id.txt_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int before = backend.savedAccessData().size();
        activity.findViewById(R.id.btn_setting_send).performClick();
        // Back is pressed right after send, so the answer arrives after the settings screen has
        // been left.
        activity.findViewById(R.id.btn_back_setting).performClick();
        await(() -> backend.savedAccessData().size() > before);
        // Once the pending answer has been handled, the container must still hold
        // ServicesTabsFragment: the late answer does not replace the fragment.
        awaitAnswers();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServicesTabsFragment);
    }

    @Test
    public void settingsFragmentRefusesAnIncompleteForm() {
        openSettingsFragment();
        // Nationality and state are picked but language and gender are not, so the form stays
        // incomplete.
        pick(R.id.nationalitySpinnerID, 2);
        pick(R.id.stateSpinnerID, 0);
        int before = backend.savedAccessData().size();
        activity.findViewById(R.id.btn_setting_send).performClick();
        // The refusal toast is shown at once on the click, before any looper idle.
        assertEquals(activity.getString(R.string.error_settings_validation), ShadowToast.getTextOfLatestToast());
        // Runs anything the click queued before the record count is compared, so a post could not
        // slip past the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend.savedAccessData().size());
        // A refused form does not store the state pick; -1 is the default returned when the key is
        // absent.
        assertEquals(-1, prefs().getInt("stateId", -1));
    }

    @Test
    public void settingsActivityPicksSwitchesAndSaves() {
        // A save without picks keeps English and the stored gender.
        prefs().edit().putString("gender", "Male").putInt("genderID", 1).commit();
        // With no picks made, the save sends English and the ids 0 for state and nationality.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The seeded gender id 1 is posted unchanged, and the stored gender name stays Male.
        assertEquals(1, send(R.id.btnSaveAge, "en-GB", "0", "0").get("gender").getAsInt());
        assertEquals("Male", prefs().getString("gender", null));
        assertEquals("en", Paper.book().read("language"));

        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.stateFlagID).performClick();
        // The flag picker opens synchronously, so the latest dialog is already this one; item 4
        // sets the flag to the fr drawable.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // getCreatedFromResId reports which drawable resource the background was loaded from.
        assertEquals(R.drawable.fr, shadowOf(activity.findViewById(R.id.stateFlagID).getBackground()).getCreatedFromResId());

        Switch notifications = activity.findViewById(R.id.swtShowNotifications);
        // Subscribing first gives the switch a topic it can be seen to drop.
        FirebaseMessaging.getInstance().subscribeToTopic("BA");
        // The first click stores 1 and removes the BA subscription; the second stores 0 and
        // subscribes again.
        notifications.performClick();
        assertEquals(1, prefs().getInt("showNotifications", 0));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("BA"));
        notifications.performClick();
        assertEquals(0, prefs().getInt("showNotifications", 1));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("BA"));

        // These pickers go through pick because their lists load asynchronously, unlike the flag
        // picker.
        pick(R.id.txtNationality, 1);
        pick(R.id.txtCountry, 2);
        pick(R.id.txtGender, 1);
        ((TextView) activity.findViewById(R.id.edtAge)).setText("27");
        // Language fr-FR comes from the flag picked earlier; state 3 and nationality 2 come from
        // the picks above.
        JsonObject posted = send(R.id.btnSaveAge, "fr-FR", "3", "2");
        assertEquals(2, posted.get("gender").getAsInt());
        assertEquals(27, posted.get("age").getAsInt());
        assertEquals("Female", prefs().getString("gender", null));
        assertEquals("fr", Paper.book().read("language"));
        // MainActivity is started only after the answer, so the check waits for a queued intent
        // before consuming it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the screen opens on a device older than Android N too
        int sdk = Build.VERSION.SDK_INT;
        // Lowering SDK_INT sends the activity down its pre-N path; the finally block restores the
        // real level even if setup throws, so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The age 27 saved above is shown again by the new activity.
        assertEquals("27", text(R.id.edtAge));
    }
}
