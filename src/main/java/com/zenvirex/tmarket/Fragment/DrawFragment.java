/*
 * Builds the navigation drawer panel: a header with the user's name and picture, a list of menu
 * entries, a close button and a link row. The entries come from getDrawarList, which picks one of
 * two lists by the user's type. The close button closes the shared Data.drawerLayout at its start
 * edge. Tapping the picture opens EditProfileActivity, and the link row opens a web address
 * through ACTION_VIEW.
 */
package com.zenvirex.tmarket.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.EditProfileActivity;
import com.zenvirex.tmarket.Adapter.NavAdapter;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.NavModel;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DrawFragment extends Fragment {
    private ImageView close;
    private CircleImageView userImg;
    private TextView usernameTV;
    private RecyclerView navRV;
    /**
     * The row opens an external web address when tapped.
     */
    LinearLayout TV_hexa;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_draw, container, false);
        close=view.findViewById(R.id.close);
        userImg=view.findViewById(R.id.userImg);
        usernameTV=view.findViewById(R.id.usernameTV);
        navRV=view.findViewById(R.id.navRV);
        TV_hexa=view.findViewById(R.id.TV_hexa);

        // The header is skipped when there is no user; getDrawarList then gives the second list.
        if (UserAuth.getUser()!=null){
            usernameTV.setText(UserAuth.getUser().name);
            Log.e("UserAuth.getUser()",String.valueOf(UserAuth.getUser().profileImage));

          // A null or empty image path is replaced by "none", because Picasso refuses an empty
          // path string; "none" then fails to load, and the hinttext colour is shown as the error
          // image.
          Picasso.get().load(UserAuth.getUser().profileImage!=null&&!UserAuth.getUser().profileImage.equals("")?UserAuth.getUser().profileImage:"none").error(R.color.hinttext).into(userImg);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        navRV.setLayoutManager(manager);
        // With nested scrolling off, the list does not scroll on its own when it sits inside a
        // scrolling parent.
        navRV.setNestedScrollingEnabled(false);
        navRV.setHasFixedSize(true);
        // The list is built once, when the view is created, so a change of user or type shows only
        // once a new view is created.
        NavAdapter adapter = new NavAdapter(getActivity(), getDrawarList());
        navRV.setAdapter(adapter);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data.drawerLayout is a static field set outside this fragment, and it must be
                // non-null before the close button is tapped.
                Data.drawerLayout.closeDrawer(Gravity.START);

            }
        });
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile editor whether or not a user is signed in.
                Intent intent=new Intent(getActivity(),EditProfileActivity.class);
                startActivity(intent);

            }
        });

        TV_hexa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent with an http URI is handed to whatever app handles web
                // links, usually the browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://developer.example"));
                startActivity(intent);            }
        });

        return view;
    }
    private List<NavModel> getDrawarList() {
        List<NavModel> list = new ArrayList<>();
        // The type is compared as a string. No user, or any value other than "2", gets the second
        // list, and a null type throws.
        if (UserAuth.getUser()!=null && UserAuth.getUser().type.equals("2")){
            list.add(new NavModel(1, R.drawable.ic_home, getString(R.string.home)));
            list.add(new NavModel(2, R.drawable.ic_cart, getString(R.string.my_cart)));
            list.add(new NavModel(3, R.drawable.ic_chat, getString(R.string.chat)));
            list.add(new NavModel(4, R.drawable.ic_order, getString(R.string.order)));
            list.add(new NavModel(10, R.drawable.ic_products, getString(R.string.add_product)));
            list.add(new NavModel(8, R.drawable.ic_order_products, getString(R.string.order_requests)));
            list.add(new NavModel(5, R.drawable.ic_coin, getString(R.string.additional_servicess)));
            list.add(new NavModel(6, R.drawable.ic_about, getString(R.string.about_us)));
            list.add(new NavModel(7, R.drawable.ic_settings, getString(R.string.setting)));
        }else {
            list.add(new NavModel(1, R.drawable.ic_home, getString(R.string.home)));
            list.add(new NavModel(2, R.drawable.ic_cart, getString(R.string.my_cart)));
            list.add(new NavModel(3, R.drawable.ic_chat, getString(R.string.chat)));
            list.add(new NavModel(4, R.drawable.ic_order, getString(R.string.order)));
            list.add(new NavModel(8, R.drawable.ic_order_products, getString(R.string.order_requests)));
            list.add(new NavModel(5, R.drawable.ic_coin, getString(R.string.additional_servicess)));
            list.add(new NavModel(9, R.drawable.ic_sales_point, getString(R.string.sales_point)));
            list.add(new NavModel(6, R.drawable.ic_about, getString(R.string.about_us)));
            list.add(new NavModel(7, R.drawable.ic_settings, getString(R.string.setting)));
        }

        // Always returns a new list of nine entries.
        return list;
    }

}
