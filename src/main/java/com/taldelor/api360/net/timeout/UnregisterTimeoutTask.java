/*
 * Undoes RegisterTimeoutTask by unregistering the receiver if it is registered and cancelling its
 * pending timeout alarm.
 */
package com.taldelor.api360.net.timeout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

final class UnregisterTimeoutTask implements Runnable
{
    private final Context context;
    private TimeoutReceiver receiver;

    UnregisterTimeoutTask(TimeoutReceiver timeoutReceiver, Context context1)
    {
        this.receiver = timeoutReceiver;
        this.context = context1;
    }

    public final void run()
    {
        if (this.receiver.registered) // idempotent
        {
            // Guarded because unregisterReceiver throws for a receiver that is not registered.
            this.context.unregisterReceiver(this.receiver);
        }

        this.receiver.registered = false;

        try
        {
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            Intent intent = new Intent();
            intent.setAction("com.taldelor.sdk.action_timeout_check." + this.receiver.uuid);
            // An intent with the same action and request code matches the one used for scheduling,
            // so cancel removes that alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0x8000000 | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
