/*
 * Builds a product from a form and uploads it with its image. onCreate fetches categories and
 * companies through getList into the fields categories and companies, which are handed to the
 * selection dialogs. The dialogs report back through static callbacks in Data that set category,
 * company and their labels. The image picker fills selectedUriList. The add button reads all of
 * this state, checks it in a fixed order and calls addProduct. addProduct hides the button and
 * posts the form, and its response handlers or failed() bring the button back when the screen
 * stays open.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Dialog.SelectCategoryDialog;
import com.zenvirex.tmarket.Dialog.SelectCompanyDialog;
import com.zenvirex.tmarket.Model.Category;
import com.zenvirex.tmarket.Model.Company;
import com.zenvirex.tmarket.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import cz.msebera.android.httpclient.Header;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one of the user's products: name, category, company, the three prices and an image,
 * posted as multipart to addProduct. The screen closes on success, and MyProductFragment reloads
 * in onResume.
 */
public class AddProductActivity extends BActivity {
    private FrameLayout framImg;
    private ImageView productImg;
    private EditText nameEdit;
    private TextView categoryTxt;
    private TextView companyTxt;
    private EditText price1Edit;
    private EditText price2Edit;
    private EditText price3Edit;
    private Button addBtn;
    private ProgressBar progress;
    /**
     * Holds at most one Uri, because each pick clears it first; the add button treats an empty
     * list as "no image chosen".
     */
    ArrayList<Uri> selectedUriList = new ArrayList<Uri>();
    ArrayList<Category> categories = new ArrayList<>();
    ArrayList<Company> companies = new ArrayList<>();
    /**
     * Stays null until the category dialog reports a choice through Data.dCallSelectCategory; the
     * add button refuses to submit while it or company is null.
     */
    Category category;
    Company company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        isMainActivity = true;
        setTitle(getString(R.string.add_product));

        framImg = findViewById(R.id.fram_img);
        productImg = findViewById(R.id.product_img);
        nameEdit = findViewById(R.id.name_edit);
        categoryTxt = findViewById(R.id.category_txt);
        companyTxt = findViewById(R.id.company_txt);
        price1Edit = findViewById(R.id.price1_edit);
        price2Edit = findViewById(R.id.price2_edit);
        price3Edit = findViewById(R.id.price3_edit);
        addBtn = findViewById(R.id.add_btn);
        progress = findViewById(R.id.progress);

        // The TypeToken keeps the full generic type, so Gson builds Category and Company objects
        // instead of maps; both lists are filled in place when each answer arrives, so they stay
        // empty until then.
        getList(WebService.getCategores, "categories", new TypeToken<ArrayList<Category>>() {}.getType(), categories);
        getList(WebService.getCompanies, "companies", new TypeToken<ArrayList<Company>>() {}.getType(), companies);

        // Data holds a single static callback per dialog, so assigning it here points the dialog's
        // result at this screen and replaces any earlier listener; msg is the label shown in place
        // of the prompt.
        Data.dCallSelectCategory = new DCallBack() {
            @Override
            public void Result(Object obj, String msg, boolean status) {
                category = (Category) obj;
                categoryTxt.setText(msg);
            }
        };
        Data.dCallSelectAddCompany = new DCallBack() {
            @Override
            public void Result(Object obj, String msg, boolean status) {
                company = (Company) obj;
                companyTxt.setText(msg);
            }
        };

        categoryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the same list object that getList fills, not a snapshot taken at
                // this moment.
                new SelectCategoryDialog(getActivity(), categories);
            }
        });
        companyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectCompanyDialog(getActivity(), companies);
            }
        });

        framImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only from onPermissionGranted, so it runs only after storage
                // and camera are granted; on denial the listener does nothing.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        new TedBottomPicker.Builder(getActivity())
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        // One image: each pick replaces the previous one.
                                        selectedUriList.clear();
                                        selectedUriList.add(uri);
                                        // Glide shows the picked image in the frame as a preview;
                                        // the upload later reads the Uri kept in selectedUriList,
                                        // not this view.
                                        Glide.with(getActivity()).load(uri).into(productImg);
                                    }
                                })
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText(getString(R.string.no_select))
                                .create()
                                .show(getSupportFragmentManager());
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }

                };
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .check();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read as typed and not trimmed, so only a zero-length field counts as
                // empty; prices are sent as text without a number check.
                String name = nameEdit.getText().toString();
                String price1 = price1Edit.getText().toString();
                String price2 = price2Edit.getText().toString();
                String price3 = price3Edit.getText().toString();
                // The first failing check shows its message and stops the submit.
                if (name.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_name));
                } else if (category == null) {
                    GlobalData.Toast(getActivity(), getString(R.string.select_category));
                } else if (company == null) {
                    GlobalData.Toast(getActivity(), getString(R.string.select_company));
                } else if (price1.isEmpty() || price2.isEmpty() || price3.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_price));
                } else if (selectedUriList.size() == 0) {
                    GlobalData.Toast(getActivity(), getString(R.string.select_image));
                } else {
                    addProduct(name, price1, price2, price3);
                }
            }
        });
    }

    /**
     * Posts the form as multipart, with the image under "image".
     */
    public void addProduct(String name, String price1, String price2, String price3) {
        // The button is hidden while the request runs, so it cannot be pressed twice.
        progress.setVisibility(View.VISIBLE);
        addBtn.setVisibility(View.GONE);
        // Both the inline progress bar and the modal wait dialog are shown; every outcome
        // dismisses the dialog.
        App.showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        try {
            params.put("name", name);
            // Ids are sent as strings through "" + concatenation; category and company are
            // non-null here because the button checked them.
            params.put("category_id", "" + category.id);
            params.put("company_id", "" + company.id);
            params.put("price1", price1);
            params.put("price2", price2);
            params.put("price3", price3);
            // The image is sent as a File built from the Uri's path, so the upload reads whatever
            // file sits at that path.
            params.put("image", new File(selectedUriList.get(0).getPath()));
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        // The bearer token is added only when a user is stored under Constants.KEY_User in Hawk;
        // otherwise the header is the bare word "Bearer ".
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        client.post(WebService.addProduct, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                App.getInstance().dismissWaitingDialog();
                progress.setVisibility(View.GONE);
                try {
                    GlobalData.Toast(getActivity(), response.getString("message"));
                    // The server's message is toasted in both cases. A status of exactly the
                    // string "true" closes the screen; anything else shows the button again so the
                    // user can retry.
                    if (response.getString("status").equals("true")) {
                        finish();
                    } else {
                        addBtn.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // No answer or a JSON error body.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                failed();
            }

            // An answer that is not JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                failed();
            }
        });
    }

    /**
     * Puts the form back in its retry state (dialog closed, bar hidden, button shown) and shows
     * the no-connection alert, whatever the status code was.
     */
    private void failed() {
        App.getInstance().dismissWaitingDialog();
        progress.setVisibility(View.GONE);
        addBtn.setVisibility(View.VISIBLE);
        GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
    }

    /**
     * Loads the array under key of the url's answer into list, for the category and company
     * dialogs.
     */
    public <T> void getList(String url, final String key, final Type type, final List<T> list) {
        // The request goes through the app-wide Volley queue, with headers from
        // WebService.getheaderr, so it carries the same headers as the other Volley calls.
        App.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("true")) {
                                // The decoded items are appended to the list, not swapped in, so a
                                // second call would duplicate entries; the unchecked cast relies
                                // on type matching T.
                                list.addAll((List<T>) new Gson().fromJson(response.getJSONArray(key).toString(), type));
                            } else {
                                // Any answer whose status is not "true" leaves the list unchanged
                                // and toasts the server's message.
                                Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged under key as the tag, so the list stays empty and
                // the dialog has nothing to offer.
                Log.e(key, "" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebService.getheaderr();
            }
        });
    }
}
