/*
 * Forwards the note id of an incoming alarm broadcast to AlertService with processType start,
 * using a foreground-service start on Android 8.0 and later, where AlertService calls
 * startForeground.
 */
package com.valvolor.mynotess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id arrives as 0, which AlertService turns into 1.
        int id = intent.getIntExtra("id", 0);
        Intent service = new Intent ();
        service.setAction("com.valvolor.mynotess.AlertService");
        service.putExtra("id",id);
        service.putExtra("processType","start");
        service.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.setClass(context, AlertService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(service);
        }else{
            context.startService(service);
        }
    }
}
