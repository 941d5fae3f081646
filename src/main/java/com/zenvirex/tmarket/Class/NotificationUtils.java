/*
 * Builds and posts one local notification. showNotification picks an id (random when isRandom is
 * true) and builds a NotificationCompat with title, body, launcher icons, sound, high priority and
 * a tap intent from contentIntent. It then registers channels on O and later and posts the
 * notification. NOTIFICATION_ID is shared static state: contentIntent reads it as the
 * PendingIntent request code, so the id must be chosen before the builder calls contentIntent.
 */
package com.zenvirex.tmarket.Class;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.NotfiActivity;
import com.zenvirex.tmarket.R;

import java.util.Random;

public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
  /**
   * Static, so the last id persists. With isRandom false the previous id is reused, and the new
   * notification replaces the one posted under it.
   */
  private static int   NOTIFICATION_ID = 1;
  private static int   NOTIFICATION_IDD = 2;

    public NotificationUtils() {
    }

    public static void showNotification(Context context, String Body ,Boolean isRandom ,String type,String title) {
        if (isRandom) {
            // nextInt(499) returns 0 to 498, so ids range from 65 to 563. A draw of 0 gives 65. A
            // repeated id replaces an earlier notification that is still shown.
            NOTIFICATION_ID = new Random().nextInt(499) + 65;
        }
        Log.e(TAG, "NOTIFICATION_ID : " + NOTIFICATION_ID);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setColor(ContextCompat.getColor(context, R.color.colorBlack))//notification color
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon(context))
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setContentText(Body)
                    .setContentIntent(contentIntent(context ,Body ,isRandom+"" ,type))
                    .setDefaults(Notification.DEFAULT_SOUND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Returns without posting when the notification service is unavailable.
            if (!validObject(notificationManager)) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "amman_notification_calls";
         NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Amaan Channel Hint", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            }
            // This overrides the id set above, so on O and later the notification posts to
            // "com.zenvirex.tmarket". The first channel is still registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("com.zenvirex.tmarket");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.zenvirex.tmarket";
                CharSequence channelName = "Tmarket";
                // On O and later the channel's importance, not the builder priority, decides how
                // the notification alerts. Notifications posted here therefore use default
                // importance.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel1 = new NotificationChannel(channelId, channelName, importance);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel1);
                    }
                }
            }
            notificationManager.notify(NOTIFICATION_ID, builder.build());


    }

    /**
     * Maps type to a target: 0 opens NotfiActivity, -1 opens MainActivity with type "0", and
     * values above 0 open MainActivity with type "100". Other negatives, such as -2, open
     * NotfiActivity. Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private static PendingIntent contentIntent(Context context,String body ,String isRandom
            ,String type) {
        Intent intent ;
        int typeCode = Integer.parseInt(type);


        if (typeCode==0){
            intent = new Intent(context, NotfiActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else
          if (typeCode==-1){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("type","0");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else  if (typeCode>0){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("type","100");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            intent = new Intent(context, NotfiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An existing PendingIntent with the same request code takes this intent's extras.
        return PendingIntent.getActivity(context, NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }




    /**
     * Decodes the launcher mipmap into a new bitmap on every call.
     */
    public static Bitmap largeIcon(Context context) {
        Resources res = context.getResources();

    return BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
    }

    public static boolean validObject(Object myObject) {
        return myObject != null;
    }
}
