/*
 * Exercises MainActivityNew as a whole: each drawer item showing its fragment in the container,
 * the language picker, sign-out, back presses with the drawer and the double-press exit, the
 * connectivity dialog and the nine service tabs. Each test starts its own activity, either through
 * start or from a recreated controller. The shown helper reads the container without running the
 * looper, so the tests wait for fragment changes themselves.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.fragments.AboutFragment;
import app.fragments.FeedbackFragment;
import app.fragments.NewsFragment2;
import app.fragments.ServicesTabsFragment;
import app.fragments.SettingsFragment;
import app.fragments.UsefulInformationFragment;
import app.prefs.PreferencesHelper;

import com.google.android.material.tabs.TabLayout;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6 and 7: MainActivityNew with its drawer, the no-internet dialog and the services tabs. */
public class MainActivityNewTest extends AppTest {

    private static MainActivityNew start() {
        return Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    private static Fragment shown(MainActivityNew activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerItemsOpenScreensStoreLanguageAndSignOut() {
        // Writes through PreferencesHelper's own preferences, the same store that sign-out must
        // clear below.
        SharedPreferences prefs = new PreferencesHelper(RuntimeEnvironment.getApplication()).sharedPreferences;
        // commit writes at once, so the values exist before the activity is built.
        prefs.edit().putInt("stateId", 2).putString("gender", "Female").putInt("genderId", 2).putString("age", "30").commit();
        // a screen made again, as on a rotation, opens them too
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().recreate().get();
        assertTrue(shown(activity) instanceof ServicesTabsFragment);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Pairs each drawer item's view id with the fragment class it must show; the list ends on
        // all services, so the loop leaves the tabs screen in front.
        Object[][] items = {{R.id.txt_usefulInfo, UsefulInformationFragment.class},
                {R.id.txt_news_menu, NewsFragment2.class}, {R.id.txt_aboutIOM, AboutFragment.class},
                {R.id.txt_appfeedback, FeedbackFragment.class}, {R.id.txt_settings, SettingsFragment.class},
                {R.id.txt_allservices, ServicesTabsFragment.class}};
        for (Object[] item : items) {
            activity.findViewById((Integer) item[0]).performClick();
            // Fragment changes commit on the main looper, hence the wait.
            await(() -> ((Class<?>) item[1]).isInstance(shown(activity)));
            // The tab strip is visible only while the services screen is shown, and gone for every
            // other item.
            assertEquals(item[1] == ServicesTabsFragment.class ? View.VISIBLE : View.GONE, tabs.getVisibility());
        }
        // Every one of the six clicks, the return to all services included, adds a back-stack
        // entry, so the count equals the table's length.
        assertEquals(items.length, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Picking a language sets the JVM's default Locale, which later tests share, so it is
        // saved here and put back right after the pick.
        Locale locale = Locale.getDefault();
        TextView lang = activity.findViewById(R.id.txt_lang);
        lang.performClick();
        // Item 4 of the list shows "FR" and is stored as the string "4" under language_position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Locale.setDefault(locale);
        assertEquals("FR", lang.getText().toString());
        assertEquals("4", activity.getSharedPreferences("language_spinner_position", Context.MODE_PRIVATE)
                .getString("language_position", null));

        activity.findViewById(R.id.txt_sign_out).performClick();
        assertEquals(WelcomeActivity.class.getName(), SignUpTest.startedScreen(activity));
        assertTrue(activity.isFinishing());
        // Sign-out removes the four profile keys written at the start; the message names any key
        // that stayed.
        for (String key : new String[]{"stateId", "gender", "genderId", "age"}) assertFalse(key, prefs.contains(key));
    }

    /** Draws frames for a second, so the drawer's slide runs. */
    private static void animate(MainActivityNew activity) {
        // A 1×1 bitmap is enough to run the draw pass; the drawer moves its slide while being
        // drawn, so 60 frames of 16 ms each give it about 960 ms of clock.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void backClosesDrawerPopsThenAsksForSecondPress() {
        MainActivityNew activity = start();
        activity.findViewById(R.id.txt_news_menu).performClick();
        await(() -> shown(activity) instanceof NewsFragment2);

        // the toolbar's menu button opens the drawer; a back press then only closes it
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_ID);
        // The menu button is found as an ImageButton child of the toolbar; every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        animate(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it, and the news screen stays in the container.
        activity.onBackPressed();
        animate(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(activity) instanceof NewsFragment2);

        // The next back pops the news transaction and returns to the services tabs.
        activity.onBackPressed();
        await(() -> shown(activity) instanceof ServicesTabsFragment);
        // nothing left to pop: the first press asks, the second (within 1.5 s) leaves
        activity.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The leaving press shows no toast of its own, so only the prompt is counted.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void noInternetDialogShowsWhenConnectionIsLost() {
        MainActivityNew activity = start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The shadow reports a disconnected Wi-Fi network as the active one; the broadcast then
        // tells the activity's receiver of the change.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The dialog appears only after the broadcast is handled on the looper, so the test waits
        // for a dialog titled No Internet.
        await(() -> "No Internet".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start is compared, so the message may go on after this sentence.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Check your Internet connection and try again"));
        assertEquals("Wifi", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Mobile data", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void servicesTabsShowNineTitledTabs() {
        MainActivityNew activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        int[] titles = {R.string.all_services, R.string.legal, R.string.police, R.string.health, R.string.protection,
                R.string.women_children_youth, R.string.food_shelter, R.string.covid, R.string.mira_wb};
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        for (int i = 0; i < titles.length; i++)
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
    }
}
