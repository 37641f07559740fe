/*
 * Turns a due note alarm into a notification: it loads the note by id, shows its title and text
 * through NotificationHelper, then clears the alarm state in the database and the saved alarm
 * time. On Android 8.0 and later it posts through startForeground, which a service started with
 * startForegroundService must call; otherwise it notifies directly.
 */
package com.valvolor.mynotess;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class AlertService extends Service {
    MySharedPref mySharedPref;
    String type;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id=intent.getIntExtra("id",0);
        // An id of 0, the value of a missing extra, falls back to note 1.
        if(id==0){
            id=1;
        }
        DataSource dataSource=new DataSource(getApplicationContext());
        dataSource.open();
        Notes noteClass= dataSource.getNoteClass(id);
        type = "alert";
        NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext(), type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationCompat.Builder builder=notificationHelper.getChannelAlertNotification(id, noteClass.getTitle(), noteClass.getNote());
            startForeground(id, builder.build());
            // false keeps the notification on screen while the service leaves the foreground
            // state.
            stopForeground(false);
            dataSource.updateStateforAlarm(id,0);
            mySharedPref.removeNoteAlarmTime(getApplicationContext(),id);
        }else {
            NotificationCompat.Builder notificationAlert = notificationHelper.notificationAlert(id, noteClass.getTitle(), noteClass.getNote());
            // The notification id is 100000 plus the note id, so note 7 posts as 100007.
            notificationHelper.getManager().notify( 100000+id, notificationAlert.build());
            dataSource.updateStateforAlarm(id,0);
            mySharedPref.removeNoteAlarmTime(getApplicationContext(),id);
        }
        dataSource.close();
        // Not sticky: its work is done here, so the system never restarts it with a null intent.
        return START_NOT_STICKY;
    }
}
