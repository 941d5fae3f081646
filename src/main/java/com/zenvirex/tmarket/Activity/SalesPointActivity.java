/*
 * Shows one point of sale, passed in the intent as the Serializable extra "obj", and offers to
 * edit it. onCreate fills the fields from that object, then getGovernorate sends a Volley GET. The
 * reply fills governorates and sets the city field to the name of the governorate whose id matches
 * the point's countryId. The edit button hands the same object and the list gathered so far to
 * AddSalesPointActivity.
 */
package com.zenvirex.tmarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Governorate;
import com.zenvirex.tmarket.Model.PointOfSale;
import com.zenvirex.tmarket.R;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesPointActivity extends BActivity {
    private FrameLayout framImg;
    private CircleImageView userImg;
    private EditText nameEdit,mobileEdit,emailEdit,cityEdit,addressEdit;
    private Button editprofileBtn;
    PointOfSale pointOfSale;
    /**
     * Filled only by the governorate reply, and passed on as-is by the edit button.
     */
    ArrayList<Governorate> governorates=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_point);
        isMainActivity=true;
        setTitle(getString(R.string.sales_point));
        pointOfSale=(PointOfSale)getIntent().getSerializableExtra("obj");
        framImg=(FrameLayout)findViewById(R.id.fram_img);
        userImg=(CircleImageView) findViewById(R.id.userImg);
        nameEdit=(EditText)findViewById(R.id.name_edit);
        mobileEdit=(EditText)findViewById(R.id.mobile_edit);
        emailEdit=(EditText)findViewById(R.id.email_edit);
        cityEdit=(EditText)findViewById(R.id.city_edit);
        addressEdit=(EditText)findViewById(R.id.address_edit);
        editprofileBtn=(Button)findViewById(R.id.editprofile_btn);

        // Without an "obj" extra the fields keep their layout content, and the city match below is
        // skipped as well.
        if(pointOfSale!=null){
        // A null profileImage is replaced by a fixed string, so load() always gets a non-null
        // argument.
        Picasso.get().load(pointOfSale.profileImage!=null?pointOfSale.profileImage:"data").into(userImg);
        // String concatenation turns a null field into the text "null" instead of throwing.
        nameEdit.setText(""+pointOfSale.name);
        mobileEdit.setText(""+pointOfSale.mobile);
        emailEdit.setText(""+pointOfSale.email);
        addressEdit.setText(""+pointOfSale.address);
        }


        editprofileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddSalesPointActivity.class);
                intent.putExtra("add",1);
                intent.putExtra("obj",pointOfSale);
                // The list is read at click time, so a click before the reply arrives passes it
                // empty or only partly filled.
                intent.putExtra("list",governorates);
                startActivity(intent);
            }
        });

        getGovernorate();
    }

    public  void getGovernorate() {

        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                WebService.getGovernorate, jsonObject , new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("response",""+response);
                try {
                    // Only a status that reads exactly "true" counts as success; any other value
                    // shows the server's "message" as a toast.
                    if (response.getString("status").equals("true")) {
                        JSONArray jsonArrayList=response.getJSONArray("Governorate");
                        for (int i=0;i<jsonArrayList.length();i++){
                            JSONObject jsonData=jsonArrayList.getJSONObject(i);
                            JsonElement jsonElement = new JsonParser().parse(jsonData.toString());
                            // Each entry is parsed again from its JSON text by Gson and appended
                            // in server order. If several entries match countryId, the last one's
                            // name stays in the city field.
                            Governorate governorate = new Gson().fromJson(jsonElement, Governorate.class);
                            governorates.add(governorate);
                            if(pointOfSale!=null && governorate.getId().equals(pointOfSale.countryId)){
                                cityEdit.setText(""+governorate.getName());
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.e("Exception",""+e.toString());
                    try {
                        Toast.makeText(getActivity(), ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network or HTTP error shows the same no-connection toast, and the response
                // body, when there is one, is only logged.
                Toast.makeText(getActivity(), getString(R.string.no_interner), Toast.LENGTH_SHORT).show();
                try {
                    String jsonError = new String(error.networkResponse != null ? error.networkResponse.data : null);
                    Log.e("error123123", jsonError + "");
                } catch (Exception e2) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Accept-Language", UserAuth.getLang());
                // When Hawk holds Constants.KEY_User, the stored user's token follows "Bearer ";
                // otherwise the header is "Bearer " with no token.
                headers.put("Authorization", (Hawk.contains(Constants.KEY_User) == true) ? ("Bearer "+UserAuth.getUser().accessToken) : ("Bearer "));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();

                // Returns an empty map, so no form parameters are added.
                return params;
            }
        };
        // The request runs asynchronously on the app's shared queue, and the listeners above run
        // when it completes.
        App.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
