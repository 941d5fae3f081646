/*
 * Turns incoming push messages into local notifications or in-app callbacks. Messages without a
 * data map show the notification payload with type "0". Data messages read title, order_id and
 * body, then route by order_id. "-1" fires Data.dCallNotifi while App.OpenChat is true and
 * notifies otherwise, "-3" triggers a refresh, and any other id is shown as a notification.
 * NotificationUtils parses the order id to pick the activity that a tap opens.
 */
package com.zenvirex.tmarket.Class;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvirex.tmarket.Activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FcmMessagingService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived : " + "From : " + remoteMessage.getFrom());
        Log.d(TAG, "onMessageReceived: " + "Message data : " + remoteMessage.getData());
        // Title and body come from the notification payload. Type "0" makes a tap open
        // NotfiActivity.
        if (remoteMessage.getData().isEmpty()) {
            Log.d(TAG, "onMessageReceived: " + "Message Title : " + remoteMessage.getNotification().getTitle());
            NotificationUtils.showNotification(this, remoteMessage.getNotification().getBody()
                    ,true,"0",remoteMessage.getNotification().getTitle());
        } else {
            // The data map is wrapped as JSON. getString throws JSONException if title, order_id
            // or body is missing, so such a message is only logged through the stack trace and
            // produces nothing.
            json = new JSONObject(remoteMessage.getData());
            try {
                String title = json.getString("title");
                String orderId = json.getString("order_id");
                String body = json.getString("body");
                Log.d(TAG, "onMessageReceived : " + "title : " + title);
                Log.d(TAG, "onMessageReceived : " + "order_id : " + orderId);
                Log.d(TAG, "onMessageReceived : " + "data : " + body);
                if (orderId.equals("-1")) {
                    if (App.OpenChat){
                        // Posting to the main looper runs the callback on the UI thread, because
                        // onMessageReceived runs on a background thread. The null check happens at
                        // run time, 100 ms later, so it sees whatever listener is registered then.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Data.dCallNotifi != null) {
                                    Data.dCallNotifi.Result(1, "", true);
                                }
                            }
                        }, 100);
                    }else {
                        NotificationUtils.showNotification(FcmMessagingService.this, body
                                ,true, orderId,title);
                    }

                }else if ( orderId.equals("-3")) {
                    // "-3" never shows a notification. It refreshes only while MainActivity.inForeground
                    // is set; otherwise it is dropped.
                    if (MainActivity.inForeground)
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Data.dCallRefreshDAta != null) {
                                    Data.dCallRefreshDAta.Result(1, "", true);
                                }
                            }
                        }, 100);
                }else {
                    // The order id becomes the notification type. For example, "42" parses to 42,
                    // which is above 0, so a tap opens MainActivity with extra type "100".
                    NotificationUtils.showNotification(FcmMessagingService.this, body
                            ,true,orderId,title);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reassigned on every data message and kept on the service instance.
     */
    JSONObject json;
}
