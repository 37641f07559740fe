/*
 * On a broadcast, reads the notes flagged for notification from DataSource and posts a
 * notification for each one. On API 26 and up it uses the channel-based builder, and on older
 * versions the plain builder. Each note's id is also its notification id, so each note keeps one
 * slot and a repost replaces it. The database is opened before the loop and closed after it.
 */
package com.valvolor.mynotess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public class RebootReceiverNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ArrayList<Notes> notifyNotes = new ArrayList<Notes>();
        DataSource db = new DataSource(context);
        db.open();
        notifyNotes = db.notifyNotesList();

        for (int i = 0; i < notifyNotes.size(); i++) {
            Notes note = notifyNotes.get(i);

            NotificationHelper notificationHelper = new NotificationHelper(context, "constantNotification");

            NotificationCompat.Builder nb;
            //if API level is 26 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nb = notificationHelper.getChannelConstantNotification(note.getId(), note.getTitle(), note.getNote());
            } else
                //if API level is lower than 26, use the following instead:
                nb = notificationHelper.notificationConstant(note.getId(), note.getTitle(), note.getNote());

            if (nb != null) {
                // Skipped when the helper returns no builder for the note.
                notificationHelper.getManager().notify(note.getId(), nb.build());
            }
        }
        db.close();

    }
}
