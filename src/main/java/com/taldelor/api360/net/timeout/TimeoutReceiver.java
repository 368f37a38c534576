/*
 * Watches for responses that never arrive. While checks run, an alarm fires about every 20
 * seconds. On each broadcast the receiver scans the owner's waiting packets and stops the checks,
 * signalling a timeout, once any packet has waited over 30 seconds. Registration and teardown are
 * queued on Config.handler as RegisterTimeoutTask and UnregisterTimeoutTask.
 */
package com.taldelor.api360.net.timeout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.utils.Logger;

import java.util.Set;
import java.util.UUID;

public final class TimeoutReceiver extends BroadcastReceiver // Timeout check receiver
{
    /**
     * Random per instance, so the action and alarm of one receiver never trigger another.
     */
    public String uuid = UUID.randomUUID().toString();
    boolean registered = false;
    private Config owner;

    public TimeoutReceiver(Config config)
    {
        this.owner = config;
    }

    final void scheduleTimeoutAlarm()
    {
        try
        {
            AlarmManager alarmManager = (AlarmManager) this.owner.context.getSystemService("alarm");
            Intent intent = new Intent();
            intent.setAction("com.taldelor.sdk.action_timeout_check." + this.uuid);
            // The action and request code 0 are the same each time, so FLAG_UPDATE_CURRENT
            // (0x8000000) reuses one PendingIntent and a new alarm replaces the pending one;
            // UnregisterTimeoutTask rebuilds the same intent to cancel it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.owner.context, 0, intent, 0x8000000 | PendingIntent.FLAG_IMMUTABLE);
            
            // Exact alarms are used from KitKat on, except on API 31 and up without exact-alarm
            // permission, where the inexact set may fire later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()))
            {
                // Type 2 is ELAPSED_REALTIME_WAKEUP, so the countdown ignores wall-clock changes
                // and wakes the device.
                alarmManager.setExact(2, SystemClock.elapsedRealtime() + 20000L, pendingIntent);
            }
            else
            {
                alarmManager.set(2, SystemClock.elapsedRealtime() + 20000L, pendingIntent);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public final void startTimeoutCheck(Context context)
    {
        Config.handler.post(new RegisterTimeoutTask(this, context));
    }

    public final void stopTimeoutCheck(Context context)
    {
        Config.handler.post(new UnregisterTimeoutTask(this, context));
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (("com.taldelor.sdk.action_timeout_check." + this.uuid).equals(action)) // timeout event
        {
            // The scan runs while holding the waiting-packet map's monitor.
            synchronized (this.owner.pending.waitingPackets)
            {
                Logger.write("", "timeout check -> " + this.owner.pending.waitingPackets.size() + " package waiting.");
                boolean hasTimeout = false;
                for (String key : (Set<String>) this.owner.pending.waitingPackets.keySet())
                {
                    PacketBuffer packetBuffer = (PacketBuffer) this.owner.pending.waitingPackets.get(key);
                    long waiteTime = System.currentTimeMillis() - packetBuffer.getTimestamp();
                    Logger.write("", packetBuffer + " waite resp : " + waiteTime + " ms.");
                    // Example: a packet sent 1 s after a check has waited 19 s at the next check
                    // and 39 s at the one after, so it is caught then; with exact alarms,
                    // detection comes 30 to 50 s after sending.
                    if (waiteTime > 30000L)
                    {
                        hasTimeout = true;
                    }
                }

                if (hasTimeout)
                {
                    // After a timeout the owner is stopped, and no further alarm is scheduled.
                    Config.notifyTimeout(this.owner, true);
                    this.owner.setRunning(false);
                    stopTimeoutCheck(this.owner.context);
                }
                else
                {
                    Logger.write("", "timeout check - > notimeout");
                    scheduleTimeoutAlarm(); // repeat
                }

            }

        }

    }
}
