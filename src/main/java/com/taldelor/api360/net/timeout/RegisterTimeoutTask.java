/*
 * Registers the timeout receiver for its own action unless it is already registered, then arms the
 * next check alarm on every run.
 */
package com.taldelor.api360.net.timeout;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

final class RegisterTimeoutTask implements Runnable
{
    private final Context context;
    private TimeoutReceiver receiver;

    RegisterTimeoutTask(TimeoutReceiver timeoutReceiver, Context context1)
    {
        this.receiver = timeoutReceiver;
        this.context = context1;
    }

    public final void run()
    {
        if (!this.receiver.registered) // idempotent
        {
            IntentFilter intentFilter = new IntentFilter("com.taldelor.sdk.action_timeout_check." + this.receiver.uuid);
            // From API 33 on, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
            // other apps from delivering this action to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                this.context.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                this.context.registerReceiver(this.receiver, intentFilter);
            }
            this.receiver.registered = true;
        }

        this.receiver.scheduleTimeoutAlarm();
    }
}
