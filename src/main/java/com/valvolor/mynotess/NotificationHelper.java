/*
 * ContextWrapper that prepares notification channels and builds NotificationCompat builders for a
 * note. On Android O and above, the constructor creates one channel chosen by the name argument;
 * below O it only fetches the NotificationManager, which getManager caches after the first lookup.
 * Every builder sets a content intent that opens NoteDetailActivity with the note id and an
 * "orientation" extra of "alert" or "notification". Callers post the returned builder themselves.
 */
package com.valvolor.mynotess;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {

    public static final String channel1ID = "channel_1ID";
    public static final String channel1Name = "channel_1_Alert";
    public static final String channel2ID = "channel_2ID";
    public static final String channel2Name = "channel_2_Notification";

    private Context context;
    private NotificationManager manager;

    /**
     * On O and above, name must be non-null because it is trimmed. Exactly "alert" after trimming
     * creates the alert channel, and any other value creates the notification-bar channel.
     */
    public NotificationHelper(Context base, String name) {
        super(base);
        this.context = base;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (name.trim().compareTo("alert") == 0) {
                createChannelForAlert();
            } else if (name.trim().compareTo("constantNotification") == 0) {
                createChannelForNotificationBar();
            } else {
                createChannelForNotificationBar();
            }
        } else {
            getManager();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannelForAlert() {
        // Creating a channel that already exists with the same id does not make a duplicate.
        NotificationChannel alertChannel = new NotificationChannel(channel1ID, channel1Name, NotificationManager.IMPORTANCE_DEFAULT);
        alertChannel.enableLights(true);
        alertChannel.enableVibration(true);
        alertChannel.setLightColor(getColor(R.color.colorPrimary));
        // Private visibility hides the notification's content on a secure lock screen.
        alertChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(alertChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannelForNotificationBar() {
        NotificationChannel constantChannel = new NotificationChannel(channel2ID, channel2Name, NotificationManager.IMPORTANCE_DEFAULT);
        constantChannel.enableLights(true);
        constantChannel.enableVibration(true);
        constantChannel.setLightColor(getColor(R.color.colorPrimary));
        constantChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(constantChannel);
    }

    public NotificationCompat.Builder notificationAlert(int noteId, String title, String contentText) {

        // Builder from the context-only constructor; the channel is set afterwards through
        // setChannelId.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setChannelId(channel2ID)
                .setCategory("alert")
                .setSmallIcon(R.drawable.ic_notifications_active_black_24dp)
                .setContentTitle(title)
                .setContentText(contentText);

        Intent notifyIntent = new Intent(context, NoteDetailActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.putExtra("id", noteId);
        notifyIntent.putExtra("orientation", "alert");
        // Using the note id as request code gives each note its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one for the same note.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, noteId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(notifyPendingIntent);
        // Vibration pattern in milliseconds, alternating off and on, starting with a 1000 ms wait.
        // The light blinks red, 3000 ms on and 3000 ms off.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setLights(Color.RED, 3000, 3000);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        return builder;
    }

    public NotificationCompat.Builder notificationConstant(int noteId, String title, String contentText) {

        // Ongoing and not auto-cancelled, so a tap or a swipe does not dismiss it; it stays until
        // cancelled in code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setChannelId(channel1ID)
                .setCategory("notify")
                .setSmallIcon(R.drawable.ic_border)
                .setContentTitle(title)
                .setContentText(contentText)
                .setOngoing(true)
                .setAutoCancel(false);

        Intent notifyIntent = new Intent(context, NoteDetailActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.putExtra("id", noteId);
        notifyIntent.putExtra("orientation", "notification");
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, noteId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(notifyPendingIntent);
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setLights(Color.RED, 3000, 3000);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        return builder;
    }

    /**
     * Lazily looks up the system service once and reuses it afterwards.
     */
    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public NotificationCompat.Builder getChannelAlertNotification(int noteId, String title, String contentText) {
        // Here the channel id is given to the builder constructor instead of setChannelId.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel1ID)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_notifications_active_black_24dp);

        Intent notifyIntent = new Intent(context, NoteDetailActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.putExtra("id", noteId);
        notifyIntent.putExtra("orientation", "alert");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, noteId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public NotificationCompat.Builder getChannelConstantNotification(int noteId, String title, String contentText) {
        // Ongoing and not auto-cancelled, like notificationConstant, but with no vibration, light
        // or sound settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel2ID)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_border)
                .setOngoing(true)
                .setAutoCancel(false);
        Intent notifyIntent = new Intent(context, NoteDetailActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.putExtra("id", noteId);
        notifyIntent.putExtra("orientation", "notification");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, noteId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder;
    }
}
