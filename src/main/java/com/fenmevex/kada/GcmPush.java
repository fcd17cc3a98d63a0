package com.fenmevex.kada;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmPushReciver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmPush extends IntentService
{
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Bundle extras;
    /**
     * Masking to the low 28 bits keeps the value non-negative after the cast to int.
     */
    int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

    public GcmPush() {
        super("GcmIntentService");
  
   }
    @Override
    protected void onHandleIntent(Intent intent) {
    	   // Kept in a field because sendNotification reads the separate "promoId" extra from it.
    	   extras = intent.getExtras();
    	   
           Log.i("kada gcm", "Received: " + intent.getExtras().toString());            
           System.out.println("On recieve push"+extras.toString());
           String message =  extras.getString("message");
           // "id" picks the screen the notification opens. When it is absent, the home
           // screen opens.
           String promoId =  extras.getString("id");
           System.out.println("message####"+message);
           System.out.println("promoId###"+promoId);
        
       GoogleCloudMessaging GCM = GoogleCloudMessaging.getInstance(this);

        String messageType = GCM.getMessageType(intent);
        System.out.println("messageType"+messageType);
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; any other message
             * types are ignored.
             * */
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            	sendNotification("Send error: " + extras.toString(),promoId);
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
            	sendNotification("Deleted messages on server: " +
                        extras.toString(),promoId);
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
                for (int i=0; i<5; i++) {
                    // The loop waits 5 × 50 ms, about 250 ms, before posting the notification.
                    Log.i("kada gcm", "Working... " + (i+1)
                            + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i("kada gcm", "Completed work @ " + SystemClock.elapsedRealtime());
                sendNotification(message, promoId);
                Log.i("kada gcm", "Received: " + intent.getExtras().toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmPushReciver.completeWakefulIntent(intent);
    }
    // Put the message into a notification and post it.
    private void sendNotification(String msg, String promoId) {
    	int icon = R.drawable.ic_launcher;
    	long when = System.currentTimeMillis();
         System.out.println("Message="+msg);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = getString(R.string.app_name);
        Intent notificationIntent = null;
        System.out.println("notification PROMO ID"+promoId);
		
        // "1" opens promo details with the "promoId" extra; any other value opens the home screen.
        if("1".equals(promoId))
        {
        	String promoid = extras.getString("promoId");
            notificationIntent = new Intent(this, PromoProductDetails.class);
            notificationIntent.putExtra("promoId", promoid);
            notificationIntent.putExtra("categoryName", "Promo products");
        }
        else
        {
         notificationIntent = new Intent(this, HomeActivity.class);
         notificationIntent.putExtra("classCalled", "Notification");    
          
        }
        // A unique action keeps each intent distinct, so pending intents from earlier pushes are
        // not reused with their old extras.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // A time-based request code and FLAG_CANCEL_CURRENT make every tap deliver this push's
        // extras.
        PendingIntent intent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(),
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT );
        
        Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(msg).setWhen(when)
                .setContentTitle(title).setContentText(msg).setContentIntent(intent).build();
        // The notification is removed when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The fixed id 0 means each new push replaces the one already shown.
        notificationManager.notify(0, notification);


    }
}
