/*
 * On each broadcast, rebuilds the AlarmManager entries for every note DataSource.alarmNotesList
 * returns. For each note, the stored alarm time is read from MySharedPref, moved forward whole
 * days until it is in the future, and registered with an AlertReceiver PendingIntent carrying the
 * note id. The DataSource is opened for the loop and closed at the end.
 */
package com.valvolor.mynotess;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;

public class RebootReceiverAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ArrayList<Notes> alarmList = new ArrayList<>();
        DataSource dataSource = new DataSource(context);
        dataSource.open();
        alarmList = dataSource.alarmNotesList();
        if (alarmList.size() != 0) {
            for (int i = 0; i < alarmList.size(); i++) {
                Notes notes = alarmList.get(i);
                // A note with no stored alarm gets the current time, which the loop below pushes
                // to the same time tomorrow.
                long time = MySharedPref.getNoteAlarm(context, notes.getId());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alertIntent = new Intent(context, AlertReceiver.class);
                alertIntent.putExtra("id", notes.getId());
                alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The note id as request code keeps one alarm per note; registering again replaces
                // the earlier alarm for that note.
                PendingIntent pendingIntentCalendar = PendingIntent.getBroadcast(context, notes.getId(), alertIntent, 0);

                // An alarm time already passed moves a day at a time until it lies ahead
                while (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DATE, 1);
                }
                // setExactAndAllowWhileIdle also fires in Doze on Marshmallow and above, and
                // setExact is the exact call from KitKat. Before KitKat, plain set is already
                // exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(), pendingIntentCalendar);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(
                            AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(),
                            pendingIntentCalendar);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntentCalendar);
                }

            }
        }
        dataSource.close();

    }

}
