/*
 * Loads notifications for the stored user from the server and shows them in a vertical list.
 * onCreate sets up the RecyclerView and then calls getnotfi once, which queues a Volley GET on the
 * app's shared request queue. The response listener turns each JSON item into a Notifications
 * object with Gson, appends it to the objects field and attaches a new notfiAdapter. A false
 * status or a parse error shows the server's message instead.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvirex.tmarket.Adapter.notfiAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Notifications;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotfiActivity extends BActivity {

    /**
     * Filled only by the response listener. Because getnotfi runs once from onCreate, the list
     * starts empty for each activity instance.
     */
    List<Notifications>objects=new ArrayList<>();
    RecyclerView  rv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notfi);
        isMainActivity= true;
        setTitle(getString(R.string.Notifications));

        rv=(RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        // rv and its layout manager are set above before the request is queued, so the response
        // listener always has a view to attach the adapter to.
        getnotfi();
    }

    public void getnotfi() {
        // The loading indicator is hidden when the response or the error arrives.
        GlobalSettings.loading(getActivity(),true);

        JSONObject json = new JSONObject();
        JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET,
                WebService.notifications, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GlobalSettings.loading(getActivity(),false);

                        Log.e("response", response.toString());
                        try {
                            // getString returns the text true for a JSON string "true" and for a
                            // JSON boolean true, so either form counts as success. Any other value
                            // shows the message instead.
                            if (response.getString("status").equals("true")){
                                JSONArray array=response.getJSONArray("notifications");
                                for (int i=0;i<array.length();i++){
                                    JSONObject object=array.getJSONObject(i);
                                    // Each item is turned back into text and parsed into a Gson
                                    // tree so Gson can map its fields onto Notifications.
                                    JsonElement jsonElement = new JsonParser().parse(object.toString());
                                    Notifications notification= new Gson().fromJson(jsonElement, Notifications.class);

                                    objects.add(notification);
                                }
                                // The adapter is built once, after every item has been added, so
                                // the whole list appears in one step.
                                notfiAdapter adapter=new notfiAdapter(getActivity(),objects);
                                rv.setAdapter(adapter);
                            }else {
                                Toast.makeText(getActivity(), ""+response.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // If a key is missing or an item fails to map, the server's message is
                            // shown if there is one. If the message key is missing too, only a
                            // stack trace is printed.
                            Log.e("Exception",e.toString());

                            try {
                                Toast.makeText(getActivity(), ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalSettings.loading(getActivity(),false);
                try {
                    // The raw error body is logged only when a network response exists; otherwise
                    // the exception is ignored.
                    Log.e("error123123",new String(error.networkResponse != null ? error.networkResponse.data : null) + "");

                } catch (Exception e) {

                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Accept-Language",UserAuth.getLang());
                // Without a stored user under Constants.KEY_User, the header is sent as the bare
                // word Bearer with no token.
                headers.put("Authorization",  Hawk.contains(Constants.KEY_User)
                        ? ("Bearer " + UserAuth.getUser().accessToken) : "Bearer ");

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // The map is empty, so no form fields are added to the request.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Queued on the app-wide queue; the listeners above run when the call completes.
        App.getInstance().addToRequestQueue(mRequest);
    }
}
