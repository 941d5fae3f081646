/*
 * Renders a chat conversation with two row layouts. Messages whose sender equals the logged-in
 * user's id use MyHolder; all others use FriendHolder, which also shows a profile picture from
 * adminImage. In either layout, type "0" shows the message as text. Any other type treats the
 * message as an image URL, loads it with Picasso, and opens it full screen in an ImageViewer when
 * tapped. The user is read once from UserAuth in the constructor, so the split between own
 * messages and others follows the account present when the adapter was created.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Chat;
import com.zenvirex.tmarket.Model.User;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference and read on each bind, so the owner must notify the adapter after changing
     * it.
     */
    List<Chat> data;
    User user;
    Activity activity;
    int i;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; their values
     * only need to differ from each other.
     */
    private final int VIEW_TYPE_TEXT_MY = 0;
    private final int VIEW_TYPE_TEXT_FRIEND = 3;
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType produces only the two codes checked here, so the null fallback is not
        // reached from this adapter's own types.
        if (i == VIEW_TYPE_TEXT_MY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_meesage, null, false);
            return new MyHolder(view);
        } else if (i == VIEW_TYPE_TEXT_FRIEND) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_meesagee, null, false);
            return new FriendHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // Fallback path given to Picasso when message or adminImage is null.
        String imgurl = "data";
        int itemViewType = getItemViewType(pos);
        final Chat item = data.get(pos);
        // The cast to MyHolder depends on onCreateViewHolder having built MyHolder for that type.
        if (itemViewType == VIEW_TYPE_TEXT_MY) {
            // item.type must be non-null; "0" marks text, and every other value is treated as an
            // image.
            if (item.type.equals("0")) {
                MyHolder myHolder = (MyHolder) holder;
                // Both views get their visibility on every bind because a recycled holder may
                // previously have shown the other kind of message.
                myHolder.img.setVisibility(View.GONE);
                myHolder.meesage.setVisibility(View.VISIBLE);
                myHolder.meesage.setText(item.message);
            } else {
                MyHolder myHolder = (MyHolder) holder;
                myHolder.meesage.setVisibility(View.GONE);
                myHolder.img.setVisibility(View.VISIBLE);
                // For image messages the message field carries the image URL.
                String url = item.message != null ? item.message : imgurl;
                Picasso.get().load(url).into(myHolder.img);
                // Tapping the image opens it full screen through showImage.
                myHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recomputes the same URL at tap time from the item captured for this
                        // bind.
                        String url = item.message != null ? item.message : imgurl;
                        showImage(url);
                    }
                });
            }
        } else {
            // Mirrors the sender-side branch for messages from others.
            if (item.type.equals("0")) {
                FriendHolder friendHolder = (FriendHolder) holder;
                friendHolder.img.setVisibility(View.GONE);
                friendHolder.meesage.setVisibility(View.VISIBLE);
                friendHolder.meesage.setText(item.message);

            } else {
                FriendHolder friendHolder = (FriendHolder) holder;
                friendHolder.meesage.setVisibility(View.GONE);
                friendHolder.img.setVisibility(View.VISIBLE);
                String url = item.message != null ? item.message : imgurl;

                Picasso.get().load(url).into(friendHolder.img);
                friendHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = item.message != null ? item.message : imgurl;
                        showImage(url);
                    }
                });
            }
            // Only the FriendHolder layout has a profile picture, filled from adminImage.
            FriendHolder friendHolder = (FriendHolder) holder;
            // The profile picture is loaded for every row from others, whether it holds text or an
            // image.
            String imgUrl = item.adminImage != null ? item.adminImage : imgurl;
            Picasso.get().load(imgUrl).into(friendHolder.profileImage);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * UserAuth.getUser() must return a user with an id at this point, because getItemViewType
     * dereferences user.id for every row.
     */
    public ChatMessageAdapter(Activity activity, List<Chat> data) {

        this.data = data;
        this.activity = activity;
        user = UserAuth.getUser();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView meesage;

        public MyHolder(View itemView) {
            super(itemView);
            meesage = (TextView) itemView.findViewById(R.id.meesage);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    class FriendHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView meesage;
        private CircleImageView profileImage;

        public FriendHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile);
            meesage = (TextView) itemView.findViewById(R.id.meesage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with user.id 15, sender "15" matches "15" and gives VIEW_TYPE_TEXT_MY (0),
        // while sender "7" gives VIEW_TYPE_TEXT_FRIEND (3).
        boolean equals = false;
        try {
            equals = data.get(position).sender.equals(user.id.toString());
        } catch (Exception e) {
            equals = data.get(position).sender.equals(user.id.toString());
            if (equals) {
                return VIEW_TYPE_TEXT_MY;
            } else
                return VIEW_TYPE_TEXT_FRIEND;
        }
        if (equals) {
            return VIEW_TYPE_TEXT_MY;
        } else
            return VIEW_TYPE_TEXT_FRIEND;
    }

    /**
     * Wraps the single URL in a list for the ImageViewer builder; the formatter returns each entry
     * unchanged because the entries are already URLs.
     */
    public void showImage(String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        new ImageViewer.Builder<>(activity, urls)
                .setFormatter(new ImageViewer.Formatter<String>() {
                    @Override
                    public String format(String customImage) {
                        return customImage;
                    }
                })
                .show();
    }
}
