/*
 * Schedules an exact wake-up alarm that broadcasts back to this same receiver. When the alarm
 * fires, onReceive calls static methods on MainActivity and ProfileVideoPlayerActivity to release
 * a wake lock and companion state. setAlarm and cancelAlarm build matching PendingIntents: the
 * same component, request code 0 and flags. Because they match, cancelAlarm removes the alarm that
 * setAlarm scheduled.
 */
package in.weldalix.vi_tok.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;

import java.util.Calendar;

public class ScreenAlarmListener extends BroadcastReceiver {

    public void cancelAlarm(Context context) {
        Logger.info("ScreenAlarmListener","cancelAlarm");
        Intent intent = new Intent(context, ScreenAlarmListener.class);
        // Request code 0 and an explicit intent for this class must stay identical to setAlarm's,
        // or the cancel would not match the scheduled alarm.
        PendingIntent sender =
                PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public void setAlarm(Context context, long timeToStart) {
        Logger.info("ScreenAlarmListener","setAlarm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);


        long time = System.currentTimeMillis();
        // The trigger time is an absolute wall-clock time in milliseconds. For example, now =
        // 1,000,000 and timeToStart = 60,000 give ff = 1,060,000, one minute ahead.
        long ff = time + timeToStart;
        //Alarm Manager
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentPlayed = new Intent(context, ScreenAlarmListener.class);
        // This PendingIntent equals the one built in cancelAlarm, so calling setAlarm again
        // replaces the pending alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intentPlayed, PendingIntent.FLAG_IMMUTABLE);
        //Set Alarm Manager
        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, ff, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("ScreenAlarmListener","onReceive");
        // The alarm's only effect is to release the held resources; nothing is rescheduled here.
        MainActivity.releaseWakeLock();
        ProfileVideoPlayerActivity.releaseCompanionState();
    }
}
