/*
 * Tests the chat with the admin, which the dealer reaches from the main screen's drawer. openChat
 * signs in, opens the chat and waits for the seed's messages. The test then refuses an empty send,
 * sends a text and sends an image, checking the screen and the server store after each step. row
 * and lastMessage read the list and the store between those steps, and the fields main and rv are
 * set only by openChat, so it must run first.
 */
package com.zenvirex.tmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import gun0912.tedbottompicker.TedBottomPicker;

/** The dealer chats with the admin from the drawer: the empty refusal, a text, a picked image, that image full screen. */
public class ChatTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView rv;

    private void openChat() {
        signIn(DEALER);
        main = launch(MainActivity.class);
        String chat = main.getString(R.string.chat);
        // Taps every drawer row whose text contains the localized chat label; rows() lays the
        // drawer out first so its rows exist as child views.
        for (View row : rows(main.findViewById(R.id.navRV)))
            if (texts(row).contains(chat))
                row.performClick();
        idle();
        rv = main.findViewById(R.id.rv);
        // Waits until the adapter holds at least two items, because the conversation arrives from
        // the server on another thread.
        waitForRows(rv, 2);
    }

    private View row(int position) {
        // Lays the list out full height before the lookup, since a view holder exists only for a
        // laid-out row; a freshly appended message would otherwise have none to return.
        rows(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Map<String, Object> lastMessage() {
        // Expects at least one stored message; on an empty list the index is -1 and get throws.
        return store.messages.get(store.messages.size() - 1);
    }

    @Test
    public void anEmptyMessageIsRefusedATextAndAPickedImageAreSent() throws Exception {
        openChat();
        assertTrue(texts(row(0)).contains("Welcome!"));
        assertNotNull("the admin's row shows the admin's picture", row(0).findViewById(R.id.profile));
        // The count taken before the empty send shows that the refusal never reached the server.
        int before = store.messages.size();
        click(main, R.id.send);
        assertEquals(main.getString(R.string.enter_massage), latestToast());
        assertEquals(before, store.messages.size());

        type(main, R.id.message, "Is my line active yet?");
        click(main, R.id.send);
        // The seed's two messages plus the sent text make three; the wait is needed because the
        // send's answer comes back asynchronously.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Is my line active yet?", lastMessage().get("message"));
        assertEquals("", ((TextView) main.findViewById(R.id.message)).getText().toString());
        assertTrue(texts(row(2)).contains("Is my line active yet?"));
        assertNull("my own row has no admin picture", row(2).findViewById(R.id.profile));

        putPicture("screenshot.png");
        click(main, R.id.camera);
        grantPermissions();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(TedBottomPicker.TAG);
        // The picker tags each picture's view with its file name, so the tag is the name given to
        // putPicture.
        picker.getDialog().getWindow().getDecorView().findViewWithTag("screenshot.png").performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Type "1" marks an image message, whose message field then holds the server path of the
        // upload instead of text.
        assertEquals("1", lastMessage().get("type"));
        String file = String.valueOf(lastMessage().get("message"));
        assertTrue(file, file.startsWith("/files/") && file.endsWith("screenshot.png"));
        // Removing the "/files/" prefix leaves the key the upload is stored under in store.files.
        assertTrue(store.files.containsKey(file.substring("/files/".length())));

        ImageView image = row(3).findViewById(R.id.img);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        View page = viewer.getWindow().getDecorView().findViewWithTag("http://127.0.0.1:" + server.port() + file);
        assertNotNull("the viewer shows the sent image", page);
    }
}
