/*
 * Tests MainActivity: which screen each button opens and the mode value it stores, the main
 * picture and news button that follow the server's answer, a notification topic that follows the
 * stored setting and country, pushed messages turned into notifications, and an offline notice
 * that returns on each start until confirmed. The start helper builds a fully set-up activity, and
 * opened clicks a button and reads the intent it started. The broadcast helper sends through
 * LocalBroadcastManager and then runs the main looper, so the receivers have run before the test
 * checks.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {
    /**
     * The "app_preferences" file, opened with mode 0 (private), where the activity keeps these
     * settings.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String opened(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // screen started by this click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // LocalBroadcastManager hands broadcasts to receivers through a main-looper handler, so
        // idle delivers this one before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(SupportCategoriesActivity.class.getName(), opened(activity, R.id.btnSupport));
        assertEquals(NewsActivity.class.getName(), opened(activity, R.id.btnUsefulInfo));
        // Useful info and news open the same NewsActivity and differ by this value: 1 for useful
        // info, 0 for news.
        assertEquals(1, prefs().getInt("news_or_inf", -1));
        assertEquals(NewsActivity.class.getName(), opened(activity, R.id.btnNews));
        assertEquals(0, prefs().getInt("news_or_inf", -1));
        assertEquals(ReportProblemActivty.class.getName(), opened(activity, R.id.btnReportProblem));
        assertEquals(InfoActivity.class.getName(), opened(activity, R.id.btnIom));
    }

    @Test
    public void mainPictureAndNewsButtonFollowTheServer() {
        // Only created, not started, so the news button is checked before any server answer: it
        // starts gone.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        View news = controller.get().findViewById(R.id.btnNews);
        assertEquals(View.GONE, news.getVisibility());
        controller.start().resume().visible();
        ImageView picture = controller.get().findViewById(R.id.imgMainScreen);
        // Both the image and the news button depend on the server's answer, so one wait covers
        // them.
        await(() -> picture.getDrawable() != null && news.getVisibility() == View.VISIBLE);
        // The picture's address is stored under mainPicture for later starts.
        assertEquals(backend.url() + "/images/main.png", prefs().getString("mainPicture", null));

        // The next start shows the stored picture at once and swaps the logo for the small image.
        MainActivity next = start();
        await(() -> next.findViewById(R.id.migrationLogo).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, next.findViewById(R.id.imageView2).getVisibility());
    }

    @Test
    public void notificationTopicFollowsTheSetting() {
        // Cleared first, so the next assertion proves that start itself subscribes to BA.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("BA");
        start();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("BA"));
        // A showNotifications value of 1 makes the activity drop the topic when
        // registrationComplete arrives.
        prefs().edit().putInt("showNotifications", 1).commit();
        broadcast(new Intent("registrationComplete"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("BA"));
        // Subscribed again by hand, so the next start must remove the topic itself while the
        // setting is still 1.
        FirebaseMessaging.getInstance().subscribeToTopic("BA");
        start();
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("BA"));
        // the topic is the stored country's
        prefs().edit().putInt("showNotifications", 0).putString("countryCode", "AT").commit();
        start();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("AT"));
    }

    @Test
    public void pushedMessageShowsANotification() {
        MainActivity activity = start();
        broadcast(new Intent("pushNotification").putExtra("message", "Office closed on Friday"));
        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is posted, with the message extra as both its title and its
        // text.
        assertEquals(1, shown.size());
        assertEquals("Office closed on Friday", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Office closed on Friday", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void offlineNoticeShowsUntilConfirmedOnce() {
        start();
        // Each start while the notice is unconfirmed shows a new dialog; after its positive
        // button, later starts show none, so the newest dialog stays the confirmed one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(first).getMessage().toString().contains("available offline"));
        start();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the dismissal queued by the click has run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        start();
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }
}
