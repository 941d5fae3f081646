/*
 * Shows one order's details and, when the intent's status is "3", lets the user pick up to three
 * new photos for each of two image lists, edit the comment and resend the order. onCreate reads
 * the intent extras (status, id and the earlier photos), sets up three horizontal image lists, and
 * wires the pickers only for status "3". onResume asks WebService for the order details, and the
 * answer arrives in onResponding, which fills the text fields and decides whether the details
 * block is shown. The send button calls EditOrder, which posts the comment and the picked files as
 * a multipart request to the edit endpoint for this order id, and the screen closes once the
 * server answers with a "true" status.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.SelectImgAdapter;
import com.zenvirex.tmarket.Adapter.SelectImgOldAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.OrderDetails;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebService.OnResponding so the details request started in onResume can hand its
 * answer back to this screen.
 */
public class DetilesOrderActivity extends BActivity implements WebService.OnResponding {
     private LinearLayout imgLiner,imgLinerCart,liner_detiles,mobileLiner;
     private ImageView imgSelect,imgSelectCart;
     private TextView editPhoto,editPhotoCart,txtPhotoCart,txtPhoto,mobileEdit,mobileNoTxt;
     private Button sendBtn;
    private TextView  date;
    private EditText txtt;
     private TextView name,namepakcge,txt;
     private TextView prisePakcge;
     /**
      * Order id from the intent, 0 when absent. It is sent as "servicesid" in onResume and
      * appended to the edit URL in EditOrder.
      */
     int id;
    ProgressBar progress;
    private CircleImageView Img;

    RecyclerView mImgRV,mImgRVCard,imgRVold;
    /**
     * Both lists stay null until a picker returns. Each picker result replaces its list as a
     * whole, and EditOrder skips a null list.
     */
    ArrayList<Uri> selectedPhotoUriList = null;
    ArrayList<Uri> selectedPhotoCardUriList = null;

    SelectImgAdapter selectImgAdapter;
    /**
     * One field is shared by both old-photo lists, so after onCreate it points at whichever
     * adapter was created last.
     */
    SelectImgOldAdapter selectImgOldAdapter;
    /**
     * Status string from the intent, compared with "0" and "3". The extra is required: a null
     * value would throw on the first equals call below.
     */
    String status;
    public List<String> photos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detiles_order);
        Img =   findViewById(R.id.Img);
        name =   findViewById(R.id.name);
        date =   findViewById(R.id.date);
        txt =   findViewById(R.id.txt);
        mobileLiner =   findViewById(R.id.mobile_liner);
        mobileNoTxt =   findViewById(R.id.mobile_no_txt);
        mobileEdit =   findViewById(R.id.mobile_edit);
        imgLiner =   findViewById(R.id.img_liner);
        imgSelect =   findViewById(R.id.img_select);
        editPhoto =   findViewById(R.id.edit_photo);
        txtPhoto =   findViewById(R.id.txt_photo);
        imgLinerCart =   findViewById(R.id.img_liner_cart);
        liner_detiles =   findViewById(R.id.liner_detiles);
        imgSelectCart =   findViewById(R.id.img_select_cart);
        editPhotoCart =   findViewById(R.id.edit_photo_cart);
        txtPhotoCart =   findViewById(R.id.txt_photo_cart);
        txtt = findViewById(R.id.txtt);
        namepakcge = findViewById(R.id.namepakcge);
        prisePakcge = findViewById(R.id.prise_pakcge);
        sendBtn = findViewById(R.id.send_btn);
        imgRVold = findViewById(R.id.imgRVold);
        mImgRV = findViewById(R.id.imgRV);
        mImgRVCard = findViewById(R.id.imgRV1);
        progress = findViewById(R.id.progress);

        // All three lists scroll sideways and keep a fixed size, so adding items does not resize
        // the list.
        imgRVold.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        imgRVold.setNestedScrollingEnabled(true);
        imgRVold.setHasFixedSize(true);

        mImgRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImgRV.setNestedScrollingEnabled(true);
        mImgRV.setHasFixedSize(true);

        mImgRVCard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImgRVCard.setNestedScrollingEnabled(true);
        mImgRVCard.setHasFixedSize(true);

        status = getIntent().getStringExtra("status");
          id = getIntent().getIntExtra("id",0);
         photos = getIntent().getStringArrayListExtra("photos");
        // The details block starts hidden. onResponding decides whether to show it once the order
        // type is known.
        liner_detiles.setVisibility(View.GONE);
        // getExtras() is used directly, so the intent must carry at least one extra. The SIM card
        // photo arrives as a single string, not a list.
        String photoSimCard = getIntent().getExtras().getString("photoSimCard");
        isMainActivity=true;

        // Earlier photos are shown only when the list exists and has entries. An empty list leaves
        // the view without an adapter.
        if (photos != null && photos.size() != 0) {
            selectImgOldAdapter = new SelectImgOldAdapter(getActivity(), photos);
            imgRVold.setAdapter(selectImgOldAdapter);
        }
        // The single SIM card photo is wrapped in a one-element list so the same old-photo adapter
        // can show it.
        if (photoSimCard != null){
            ArrayList<String> photoCardList = new ArrayList<>();
            photoCardList.add(photoSimCard);
            selectImgOldAdapter = new SelectImgOldAdapter(getActivity(), photoCardList);
            mImgRVCard.setAdapter(selectImgOldAdapter);
        }

        setTitle(R.string.detiles_order);
        // For "0" the else branch below also runs, because "0" is not "3", so the button ends up
        // INVISIBLE and still takes up its space.
        if (status.equals("0")) {
            sendBtn.setVisibility(View.GONE);
        }
        // Only this status wires the two pickers. In every other status the image views do nothing
        // when tapped.
        if (status.equals("3")) {
            sendBtn.setVisibility(View.VISIBLE);
            imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens only after storage and camera permissions are all granted.
                    // On denial the library shows its message and nothing else happens.
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // The sheet peeks at half the screen height, allows at most three
                            // images, and is seeded with the previous selection so reopening keeps
                            // those images ticked.
                            new TedBottomPicker.Builder(getActivity())
                                    .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                        @Override
                                        public void onImagesSelected(ArrayList<Uri> uriList) {
                                            // The new selection replaces the old one even if it is
                                            // empty. The shown images change only when something
                                            // was picked.
                                            selectedPhotoUriList = uriList;
                                            if (selectedPhotoUriList != null && selectedPhotoUriList.size() > 0) {
                                                selectImgAdapter = new SelectImgAdapter(getActivity(), selectedPhotoUriList);
                                                // The picked photos take the place of the earlier
                                                // photos in the same list, so the old ones are no
                                                // longer displayed.
                                                imgRVold.setAdapter(selectImgAdapter);
                                            }
                                        }
                                    })
                                    .setPeekHeight(getResources().getDisplayMetrics().heightPixels/2)
                                    .showTitle(false)
                                    .setSelectMaxCount(3)
                                    .showGalleryTile(false)
                                    .setPreviewMaxCount(0)
                                    .setCompleteButtonText(getString(R.string.done))
                                    .setEmptySelectionText(getString(R.string.no_select))
                                    .setSelectedUriList(selectedPhotoUriList)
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
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .check();
                }
            });

            imgSelectCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Same picker setup as the first one, but its result feeds the SIM
                            // card list.
                            new TedBottomPicker.Builder(getActivity())
                                    .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                        @Override
                                        public void onImagesSelected(ArrayList<Uri> uriList) {
                                            // The result replaces the card selection. A non-empty
                                            // pick replaces the SIM card photo shown in this list.
                                            selectedPhotoCardUriList = uriList;
                                            if (selectedPhotoCardUriList != null && selectedPhotoCardUriList.size() > 0) {
                                                selectImgAdapter = new SelectImgAdapter(getActivity(), selectedPhotoCardUriList);
                                                mImgRVCard.setAdapter(selectImgAdapter);
                                            }
                                        }
                                    })
                                    .setPeekHeight(getResources().getDisplayMetrics().heightPixels/2)
                                    .showTitle(false)
                                    .showGalleryTile(false)
                                    .setPreviewMaxCount(0)
                                    .setSelectMaxCount(3)
                                    .setCompleteButtonText(getString(R.string.done))
                                    .setEmptySelectionText(getString(R.string.no_select))
                                    .setSelectedUriList(selectedPhotoCardUriList)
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
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .check();
                }
            });
        }else {
            sendBtn.setVisibility(View.INVISIBLE);
            liner_detiles.setVisibility(View.GONE);

        }
        // The click handler is set in every status, but the button is only visible for "3" or
        // after onResponding shows it.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = txtt.getText().toString();
                  EditOrder(comment);
            }
        });
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();

        switch (statusConnection) {
            case SUCCESS:
                try {
                    if (requestAPI == WebService.RequestAPI.OrderDetails) {
                        // The raw result is parsed once as JSON and then read twice: as a
                        // StatusResult for the flag and, on success, for its "order" object.
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss() == true) {
                            Gson gson = new Gson();
                            final Type orderType = new TypeToken<OrderDetails>() {
                            }.getType();
                            // The "order" object is mapped onto OrderDetails by Gson. A missing
                            // "order" key throws JSONException, which the catch below shows in an
                            // alert.
                            OrderDetails orderDetails = gson.fromJson(jsonObject.getJSONObject("order").toString(), orderType);
                            date.setText(GlobalData.convertDate(orderDetails.createdAt));
                            txt.setText(orderDetails.commentCanceled);
                            txtt.setText(orderDetails.comment);
                            // Only types "0" to "3" set a title. Any other value leaves the name
                            // view unchanged, and a null type throws into the catch below.
                            if (orderDetails.typeOrder.equals("0")) {
                                name.setText(getString(R.string.orderLine));
                            }else if (orderDetails.typeOrder.equals("1")){
                                name.setText(getString(R.string.orderService));
                            }else if (orderDetails.typeOrder.equals("2")){
                                name.setText(getString(R.string.orderBalance));
                            }else if (orderDetails.typeOrder.equals("3")){
                                name.setText(getString(R.string.orderProduct));
                            }

                            // This runs after onCreate. Types "1" and "2" hide the details block
                            // and the button. Every other type shows the details, and the button
                            // only for a canceled order, as onCreate set it.
                            if (orderDetails.typeOrder.equals("1") || orderDetails.typeOrder.equals("2")){
                                liner_detiles.setVisibility(View.GONE);
                                sendBtn.setVisibility(View.GONE);
                            }else {
                                liner_detiles.setVisibility(View.VISIBLE);
                                sendBtn.setVisibility(status.equals("3") ? View.VISIBLE : View.INVISIBLE);
                            }
                            // With no typeNumber the package name keeps its layout text. "0" hides
                            // the view, and "1" to "3" choose the tier label.
                            if (orderDetails.typeNumber != null) {
                                if (orderDetails.typeNumber.equals("0")) {
                                    namepakcge.setVisibility(View.GONE);
                                }else if (orderDetails.typeNumber.equals("1")){
                                    namepakcge.setText(R.string.normal);
                                }else if (orderDetails.typeNumber.equals("2")){
                                    namepakcge.setText(R.string.silver);
                                }else if (orderDetails.typeNumber.equals("3")){
                                    namepakcge.setText(R.string.gold);
                                }
                            }
                            // When the order has no number object the field is cleared. Otherwise
                            // the inner number is turned into text through string concatenation.
                            mobileEdit.setText(orderDetails.number != null ? "" + orderDetails.number.number : "");
                            // A null or empty photo id becomes "none", which is not a loadable
                            // image, so the error color fills the avatar.
                            String photoUrl = orderDetails.photoId != null && !orderDetails.photoId.equals("") ? orderDetails.photoId : "none";
                          Picasso.get().load(photoUrl).error(R.color.hinttext).into(Img);
                        } else {
                            Toast.makeText(this, statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                String type_msg = jsonObject.getString("type");
                                if (type_msg.equals("activate")) {

                                }
                            }

                        }
                    }
                    // A successful answer to this request shows the server message and closes the
                    // screen. A refusal only shows the error text.
                    if (requestAPI == WebService.RequestAPI.OrderServiceByServiceTypeId) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss() == true) {
                            GlobalData.Toast(getActivity(), statusResult.getMsg());
                            finish();
                        } else {
                            Toast.makeText(this, statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                String type_msg = jsonObject.getString("type");
                                if (type_msg.equals("activate")) {

                                }
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            // The no-connection case and every other non-success status show the same no-internet
            // alert.
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;


        }
    }
    /**
     * Hides the button and shows progress before anything is built, so the user cannot send twice
     * while the upload runs.
     */
    public void EditOrder(String comment) {
        sendBtn.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        App.showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        try {
            // The comment is always sent, even when it is empty.
            params.put("comment", comment);
            if (selectedPhotoUriList != null) {
                Log.e("size", selectedPhotoUriList.size() + "");
                for ( int i = 0; i < selectedPhotoUriList.size(); i++){
                    // Each URI's path is used directly as a local file path.
                    File photoFile  = new File (selectedPhotoUriList.get(i).getPath());
                    // Files are keyed by index. Two photos give "photoId[0]" and "photoId[1]".
                    params.put("photoId["+i +"]", photoFile);
                }
            }

            if (selectedPhotoCardUriList != null) {
                Log.e("sizeCart", selectedPhotoCardUriList.size() + "");
                for ( int i = 0; i < selectedPhotoCardUriList.size(); i++){
                    File photoFile  = new File (selectedPhotoCardUriList.get(i).getPath());
                    params.put("photoSimCard[" + i + "]", photoFile);
                }
            }

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient();

        // The order id goes into the path. For id 42 the URL is the edit endpoint followed by
        // "/42".
        String url = WebService.EditOrder + "/" + id;
        Log.e("EditOrder",url);
        client.addHeader("Accept-Language", UserAuth.getLang() + "");
        // A stored user adds its access token. Without one the header is just "Bearer " with
        // nothing after it.
        if (Hawk.contains(Constants.KEY_User)) {
            client.addHeader("Authorization", "Bearer " + UserAuth.getUser().accessToken
            );
        } else {
            client.addHeader("Authorization", "Bearer "
            );
        }
        // Both timeouts are in milliseconds: 600000 ms is ten minutes, which allows room for large
        // photo uploads.
        client.setConnectTimeout(600000);
        client.setResponseTimeout(600000);
        GlobalSettings.kProgressHUD = null;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Multiplying before dividing keeps the percentage exact in long arithmetic:
                // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25, whereas dividing first
                // would give 0.
                int num = (int) (bytesWritten * 100 / totalSize);
                GlobalSettings.loading(getActivity(),true,num);
                // Once the whole body has been written, the loading indicator switches to the form
                // without a percentage while the server answer is awaited.
                if (num == 100){
                    GlobalSettings.loading(getActivity(),true);
                }
                Log.e("loading",""+num);
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                GlobalSettings.loading(getActivity(),false);
                Log.e("response", response.toString());
                App.getInstance().dismissWaitingDialog();

                try {
                    // This local status hides the field of the same name. A missing "status" key
                    // throws JSONException, which is only printed.
                    String status = response.getString("status");
                    // getString returns the value as text, so a boolean true and the string "true"
                    // both match. Only that value closes the screen; a refusal is shown.
                    if (status.equals("true")){
                        progress.setVisibility(View.GONE);
                        finish();

                    } else {
                        progress.setVisibility(View.GONE);
                        sendBtn.setVisibility(View.VISIBLE);
                        // On a refusal the button comes back so the user can change the input and
                        // send again.
                        GlobalData.Toast(getActivity(), response.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.e("JSONObject11", res.toString());
                // A failure closes the waiting dialog and shows the button again. The screen
                // stays open.
                GlobalSettings.loading(getActivity(),false);
                App.getInstance().dismissWaitingDialog();
                progress.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
            }

            // The error body is turned into text by concatenation, so a null body arrives as the
            // string "null".
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No answer at all, or an error answer in JSON, is handled as any other failure.
                onFailure(statusCode, headers, "" + errorResponse, throwable);
            }

            @Override
            public void onUserException(Throwable error) {
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
            }



        });
    }

    @Override
    public void onResume() {
        super.onResume();
        App.showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> param = new HashMap();
        param.put("servicesid",id + "");
        // The callback target is this activity, cast to OnResponding, so the result arrives in
        // onResponding above.
        new WebService().startRequest(WebService.RequestAPI.OrderDetails, param, (WebService.OnResponding)getActivity());
    }

    // Scales the image so its shorter side is 400px and saves it as a PNG in Downloads.
    public File compressImage(Uri imageUri) throws IOException {
        InputStream input= null;
        try {
            // If the URI cannot be opened, the error is only printed and decoding receives a null
            // stream.
            input = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        int dimns = 400;

        Bitmap scaled;
        // Landscape images get height 400 and a width that keeps the ratio: 1200x800 gives f = 1.5
        // and 600x400.
        if (bitmap.getWidth() > bitmap.getHeight()){
            double f = (double)bitmap.getWidth()/(double)bitmap.getHeight();
            Log.e("getWidth",bitmap.getWidth()+"");
            Log.e("getHeight",bitmap.getHeight()+"");
            Log.e("dimns",f+"");
            Log.e("dimns*d",(dimns*f)+"");
            scaled = Bitmap.createScaledBitmap(bitmap, (int) (dimns*f), dimns, true);
        }
        else{
            // Portrait and square images get width 400: 800x1200 gives 400x600, and 500x500 gives
            // 400x400.
            double f = (double)bitmap.getHeight()/(double)bitmap.getWidth();
            scaled = Bitmap.createScaledBitmap(bitmap, dimns, (int) (dimns*f), true);
        }
        // This value is computed from the original width and only logged. It does not affect the
        // saved file.
        int compressedBitmap = (int) (bitmap.getWidth()*0.2);
        Log.e("compressedBitmap",""+compressedBitmap);

        // The millisecond timestamp in the name keeps successive saves from overwriting each other
        // in the public Downloads folder.
        String strMyImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/image_tekno"+new Date().getTime()+".png";
        File imageFile = new File(strMyImagePath);
        // createNewFile and the stream below throw IOException to the caller if Downloads cannot
        // be written.
        imageFile.createNewFile();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored and the whole scaled bitmap is
        // encoded into memory before it is written.
        scaled.compress(Bitmap.CompressFormat.PNG, 100,stream);
        byte[] byteArray = stream.toByteArray();
        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
        fileOutputStream.write(byteArray);
        fileOutputStream.flush();
        fileOutputStream.close();
        return imageFile;
    }

}
