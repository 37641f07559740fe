package com.valvolor.mynotess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Reposts the pinned notification of every note flagged for it, since posted notifications do not
 * survive a reboot.
 */
public class RebootReceiverNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ArrayList<Notes> labels = new ArrayList<Notes>();
        DataSource db = new DataSource(context);
        db.open();
        labels = db.notifyNotesList();

        for (int i = 0; i < labels.size(); i++) {
            Notes list = labels.get(i);

            NotificationHelper notificationHelper = new NotificationHelper(context, "constantNotification");

            NotificationCompat.Builder nb;
            //if API level is 26 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and higher needs a channel-bound builder; posting without a channel shows
                // nothing there.
                nb = notificationHelper.getChannelConstantNotification(list.getId(), list.getTitle(), list.getNote());
            } else
                //if API level is lower than 26, use the following instead:
                nb = notificationHelper.notificationConstant(list.getId(), list.getTitle(), list.getNote());

            if (nb != null) {
                // Using the note id as the notification id makes a repost replace, not duplicate,
                // that note's notification.
                notificationHelper.getManager().notify(list.getId(), nb.build());
            }
        }
        db.close();

    }
}
