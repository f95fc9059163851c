/*
 * Posts each push message as a notification of its own and clears them all.
 * showNotificationMessage makes sure the channel exists, wraps the caller's intent in a
 * PendingIntent, turns the timestamp into the notification time, and posts under an id taken from
 * the clock. clearNotifications removes every notification the app shows.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Posts the app's push messages as notifications and clears them.
 */
public class NotificationUtils {
    /**
     * All messages go to this channel; a different id creates a separate channel.
     */
    public static final String CHANNEL_ID = "push_messages";

    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * timeStamp is a Date.toString() text and becomes the notification's time; one that does not
     * parse leaves the current time. imageUrl is not shown.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes only its name, so repeating this on
            // every message keeps a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With request code 0, equal intents share one PendingIntent, and FLAG_UPDATE_CURRENT
        // gives it the extras of the latest message.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Recent Android versions require a PendingIntent to declare whether it is mutable;
            // FLAG_IMMUTABLE exists from Android 6.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        long when = System.currentTimeMillis();
        try {
            // The pattern matches English Date.toString output. A zone name that SimpleDateFormat
            // does not know fails to parse and leaves the current time.
            when = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(timeStamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The system info icon serves as the small icon, and auto-cancel removes the notification
        // when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Each message gets its own id, so a new one does not replace the last.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification the app has posted, not only push messages.
        manager.cancelAll();
    }
}
