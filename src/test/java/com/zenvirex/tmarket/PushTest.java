/*
 * Drives FcmMessagingService by calling onMessageReceived on a newly built service with a
 * hand-made RemoteMessage, lets the main looper run, and then reads what reached the
 * NotificationManager through its Robolectric shadow. push and deliver feed messages in. shown
 * asserts the single notification and returns the Intent its tap would start, and launch turns
 * that Intent into a MainActivity whose fm_main fragment is checked. The tray is the state the
 * steps share: shown cancels every notification after checking, so each push must be followed by
 * shown or by an empty-tray check before the next one.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.NotfiActivity;
import com.zenvirex.tmarket.Class.FcmMessagingService;
import com.zenvirex.tmarket.Class.NotificationUtils;
import com.zenvirex.tmarket.Fragment.ChatFragment;
import com.zenvirex.tmarket.Fragment.OrderFragment;
import com.zenvirex.tmarket.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The host hands FcmMessagingService push messages: notifications that open their screen, the chat's reload, Home's refresh. */
public class PushTest extends AppTestBase {

    /** The host delivers a push whose data map holds title, body and order_id. */
    private void push(String orderId, String title, String body) {
        // Each key becomes a data entry of the message. In these tests an order_id of "-1" leads
        // to the chat, "-3" to Home's refresh, "0" and "-2" to notifications, and a positive id to
        // orders.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        bundle.putString("order_id", orderId);
        deliver(bundle);
    }

    private void deliver(Bundle bundle) {
        // create() runs the service's onCreate before the message arrives, and a new instance is
        // built for every delivery.
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        // Work the service posts to the main thread runs here, including tasks delayed by up to
        // 200 ms; anything delayed longer has not run when the assertions start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Checks the one notification shown, dismisses it, and returns what a tap on it starts. */
    private Intent shown(String title, String body) {
        List<Notification> all = shadowOf(manager()).getAllNotifications();
        // Exactly one notification is expected, so a push that posted nothing, or a second
        // notification left beside the first, fails here.
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals("com.zenvirex.tmarket", notification.getChannelId());
        // String.valueOf turns a missing title into "null", so the assertion fails on the text
        // instead of throwing.
        assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(body, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Clearing the tray lets the next call to shown, or an isEmpty check, see only what later
        // pushes post.
        manager().cancelAll();
        // The saved Intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fm_main);
    }

    @Test
    public void notificationsOpenTheNotificationsOrTheOrders() {
        signIn(DEALER);
        Bundle notificationOnly = new Bundle();
        // These keys give the RemoteMessage a notification payload with a title and body and no
        // order_id, and its tap still opens the notifications screen.
        notificationOnly.putString("gcm.n.e", "1");
        notificationOnly.putString("gcm.notification.title", "Golden numbers");
        notificationOnly.putString("gcm.notification.body", "New golden numbers are in.");
        deliver(notificationOnly);
        assertEquals(NotfiActivity.class.getName(), shown("Golden numbers", "New golden numbers are in.").getComponent().getClassName());

        // Both "0" and "-2" lead to the notifications screen, unlike "-1" and the positive id
        // below.
        for (String id : new String[]{"0", "-2"}) {
            push(id, "Notice " + id, "Read your notifications.");
            assertEquals(NotfiActivity.class.getName(), shown("Notice " + id, "Read your notifications.").getComponent().getClassName());
        }

        push("5", "Order #5", "Your order is being prepared.");
        Intent tap = shown("Order #5", "Your order is being prepared.");
        // A positive order id gives the tap a type extra of "100", which MainActivity answers with
        // OrderFragment.
        assertEquals("100", tap.getStringExtra("type"));
        MainActivity main = launch(MainActivity.class, tap);
        assertTrue(content(main) instanceof OrderFragment);

        // Notifications under one fixed id: each one's tap opens the screen of its own message.
        NotificationUtils.showNotification(app, "You have a new message.", false, "-1", "Support");
        // Posting under the same id replaces the support notification. shown therefore still
        // counts one, and the tap's extra is the order's "100", not the earlier "0".
        NotificationUtils.showNotification(app, "Your order is being prepared.", false, "5", "Order #5");
        assertEquals("100", shown("Order #5", "Your order is being prepared.").getStringExtra("type"));
        NotificationUtils.showNotification(app, "You have a new message.", false, "-1", "Support");
        assertEquals("0", shown("Support", "You have a new message.").getStringExtra("type"));
    }

    @Test
    public void aChatPushIsANotificationUntilTheChatIsOpenThenItReloadsTheChat() {
        signIn(DEALER);
        push("-1", "Support", "You have a new message.");
        // "-1" gives the tap type "0", which MainActivity answers with ChatFragment.
        Intent tap = shown("Support", "You have a new message.");
        assertEquals("0", tap.getStringExtra("type"));
        MainActivity main = launch(MainActivity.class, tap);
        assertTrue(content(main) instanceof ChatFragment);
        RecyclerView rv = main.findViewById(R.id.rv);
        // Two rows must show before the reply is stored, so the count of three below can only come
        // from a reload.
        waitForRows(rv, 2);

        Map<String, Object> reply = new LinkedHashMap<>();
        // The reply has the shape of a stored message and is dated now with Store.DATE. It is
        // added to the store so that the next fetch of the chat returns it as the third message.
        reply.put("id", 4);
        reply.put("user_id", 1);
        reply.put("sender", "0");
        reply.put("type", "0");
        reply.put("message", "Your line is active now.");
        reply.put("created_at", LocalDateTime.now().format(Store.DATE));
        store.messages.add(reply);
        push("-1", "Support", "Your line is active now.");
        // With the chat on screen, the same push posts nothing and only reloads the list, from two
        // rows to three.
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // rows lays the list out first, because findViewHolderForAdapterPosition returns null for
        // a position that has no laid-out view holder.
        rows(rv);
        assertTrue(texts(rv.findViewHolderForAdapterPosition(2).itemView).contains("Your line is active now."));
    }

    @Test
    public void aRefreshPushReloadsHomeWhileItIsOnScreen() {
        signIn(DEALER);
        MainActivity main = launch(MainActivity.class);
        TextView wallet = main.findViewById(R.id.tv_Total);
        // Home must show the 4950 wallet first, so the later values show what the refresh changed.
        waitFor(() -> "4950".equals(wallet.getText().toString()));

        // A copy of the first stored order, with a new id of 7 and an amount of 200.
        Map<String, Object> topUp = new LinkedHashMap<>(store.orders.get(0));
        topUp.put("id", 7);
        topUp.put("amount", "200");
        store.orders.add(topUp);
        // "-3" with an empty title and body shows no notification and refreshes Home.
        push("-3", "", "");
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
        // The wallet rises by the new order's amount: 4950 + 200 = 5150.
        waitFor(() -> "5150".equals(wallet.getText().toString()));
        waitFor(() -> "of 5200".equals(((TextView) main.findViewById(R.id.prise_total)).getText().toString()));
    }
}
