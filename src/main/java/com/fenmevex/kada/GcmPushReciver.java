package com.fenmevex.kada;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GcmPushReciver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */
public class GcmPushReciver extends WakefulBroadcastReceiver {
    /**
     * Every broadcast received here is routed to GcmPush. A partial wake lock is held until
     * GcmPush calls completeWakefulIntent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that GcmPush will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmPush.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to the sender of the ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
