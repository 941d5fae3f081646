/*
 * Collects a new mobile-line order and uploads it to the server. The user picks a mobile company,
 * which loads that company's line operations. Picking an operation then decides whether a number
 * comes from a server list, is typed in, or isn't needed, and whether a SIM barcode must be
 * scanned. Choices arrive through callbacks stored on Data and are kept in string fields (line_id,
 * company_id, type, number_id, barCode) that the send button reads later. Photos chosen in
 * permission-gated bottom pickers fill Uri lists, and storeLine posts every field and file as one
 * multipart request, opening SendRequestActivity when the server answers status "true"; a second
 * path through WebService fills the SptypeLine spinner and reacts to its selection in
 * onResponding.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.LineItemAdapter;
import com.zenvirex.tmarket.Adapter.SelectImgAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.MobileAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.TypeAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Dialog.SelectLineV2Dialog;
import com.zenvirex.tmarket.Dialog.SelectMobilCompanyDialog;
import com.zenvirex.tmarket.Dialog.SelectNumberDialog;
import com.zenvirex.tmarket.Model.Company;
import com.zenvirex.tmarket.Model.LinesOperation;
import com.zenvirex.tmarket.Model.MobileCompany;
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.Model.Operation;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import cz.msebera.android.httpclient.Header;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebService.OnResponding so that the requests started with (WebService.OnResponding)
 * getActivity() report their answers back to onResponding in this class.
 */
public class LineActivity extends BActivity implements WebService.OnResponding {

    private Spinner Sptype;


    private LinearLayout img_liner, img_liner_back_photo;
    private LinearLayout imgLinerCart;
    private TextView txtPhoto, txtPhotoCart;
    private EditText mobileEdit, editComment;
    private ImageView imgSelect;
    private ImageView imgSelectCart;
    LineItemAdapter adapter;
    RecyclerView rv;
    RecyclerView mImgRV, mImgRVCard;

    RecyclerView imgRVsignature,imgRVimgback_photo;
    TextView txt_signature;
    ImageView img_signature;
    LinearLayout signature_liner;
    private Spinner SptypeLine, SptypeMobile;
    private TextView titleTxt, type_line, mobile_line, line_name, company_name;
    private Button sendBtn;

    ProgressBar progress;

    /**
     * Rebuilt whenever numbersArrayList is refilled, either by getNumbers or by a
     * LineOperationData answer, and then set on SptypeMobile.
     */
    MobileAdapter mobileAdapter;
    TypeAdapter lineAdapter;
    /**
     * Filled from the "linesOperations" array of a LineOperations answer and shown through
     * lineAdapter in the SptypeLine spinner.
     */
    ArrayList<LinesOperation> LinesArrayList;

    /**
     * One field shared by all three photo pickers: each pick builds a new adapter for its own
     * RecyclerView and stores it here, so the field holds only the adapter built last.
     */
    SelectImgAdapter selectImgAdapter;

    /**
     * Selection state read by the send button. "0" means nothing chosen yet. line_id and type come
     * from the chosen operation, company_id from the chosen company, and number_id from a number
     * picked in the list.
     */
    String line_id = "0";
    String number_id = "0";
    String company_id = "0";
    String type = "0";
    /**
     * Empty until ScanActivity returns a result. While the barcode section is visible, send
     * refuses to go on with an empty value.
     */
    String barCode = "";

    /**
     * Each list stays null until its picker returns. The front-photo list is replaced on every
     * multi-pick, while the signature and back-photo lists grow by one Uri per pick. Send requires
     * both the front and the back list to be non-empty.
     */
    ArrayList<Uri> selectedPhotoUriList = null;
    ArrayList<Uri> selectedsignatureUriList = null;
    ArrayList<Uri> selectedPhotoCardUriList = null;
    ArrayList<Uri> selectedPhotoback_photo = null;
    /**
     * mobileCompanies is filled by getMobileCompanies and handed to the company dialog. operations
     * and numbersArrayList are cleared and refilled on each successful fetch, so their list
     * objects stay the same.
     */
    ArrayList<MobileCompany> mobileCompanies = new ArrayList<>();
    ArrayList<Operation> operations = new ArrayList<>();
    ArrayList<Numbers> numbersArrayList = new ArrayList<>();
    /**
     * Four labels: index 0 is the Select_type prompt, followed by normal, silver and gold.
     */
    ArrayList<String> typs = new ArrayList<>();

    /**
     * Binds the views, sets up the lists and starts two fetches: mobile companies through Volley
     * and line operations through WebService. It then wires the selection callbacks, the pickers
     * and the send button. Nothing is sent until the button is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        isMainActivity = true;
        setTitle(R.string.line);
        rv = findViewById(R.id.rv);
        imgRVsignature = findViewById(R.id.imgRVsignature);
        txt_signature= findViewById(R.id.txt_signature);
        img_signature= findViewById(R.id.img_signature);
        signature_liner= findViewById(R.id.signature_liner);

        img_liner = findViewById(R.id.img_liner);
        img_liner_back_photo = findViewById(R.id.img_liner_back_photo);

        imgRVimgback_photo = findViewById(R.id.imgRVimgback_photo);

        SptypeLine = (Spinner) findViewById(R.id.Sptype_line);
        SptypeMobile = (Spinner) findViewById(R.id.Sptype_mobile);
        company_name = findViewById(R.id.company_name);
        Sptype = (Spinner) findViewById(R.id.Sptype);
        line_name = findViewById(R.id.line_name);
        mobileEdit = findViewById(R.id.mobile_edit);
        imgSelect = findViewById(R.id.img_select);
        txtPhoto = findViewById(R.id.txt_photo);

        imgLinerCart = findViewById(R.id.img_liner_cart);
        imgSelectCart = findViewById(R.id.img_select_cart);
        txtPhotoCart = findViewById(R.id.txt_photo_cart);

        editComment = findViewById(R.id.edit_comment);
        titleTxt = findViewById(R.id.title_txt);

        type_line = findViewById(R.id.type_line);
        mobile_line = findViewById(R.id.mobile_line);
        sendBtn = findViewById(R.id.send_btn);

        //SelectedPhoto
        mImgRV = findViewById(R.id.imgRV);
        mImgRVCard = findViewById(R.id.imgRV1);

        //ProgressBar
        progress = findViewById(R.id.progress);

        // The main list scrolls with the page because nested scrolling is off. It starts with an
        // adapter that is given no data here.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        adapter = new LineItemAdapter(getActivity());
        rv.setAdapter(adapter);

        // Each photo strip is a horizontal list. Its adapter is set only once the matching picker
        // returns Uris.
        mImgRV.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mImgRV.setNestedScrollingEnabled(true);
        mImgRV.setHasFixedSize(true);

        imgRVsignature.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        imgRVsignature.setNestedScrollingEnabled(true);
        imgRVsignature.setHasFixedSize(true);

        mImgRVCard.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mImgRVCard.setNestedScrollingEnabled(true);
        mImgRVCard.setHasFixedSize(true);

        imgRVimgback_photo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        imgRVimgback_photo.setNestedScrollingEnabled(true);
        imgRVimgback_photo.setHasFixedSize(true);

        // Companies are fetched first. The operations list used by the line dialog stays empty
        // until a company is chosen.
        getMobileCompanies();

        // Reads obj as an Operation. Choosing a line resets any earlier number: the label goes
        // back to select_number and number_id to "0", so a number picked for a previous line can't
        // be sent with the new one.
        Data.dCallSelectLine = new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                if (IsSuccess) {
                    Operation operation = (Operation) obj;
                    line_id = operation.getId() + "";
                    type = operation.getNumber_type();
                    type_line.setText(operation.getName() + "");


                    // is_barcode_req 1 shows the barcode section, which makes a scanned barcode
                    // mandatory on send. Any other value hides the section.
                    if (operation.is_barcode_req == 1) {
                        imgLinerCart.setVisibility(View.VISIBLE);

                    } else {
                        imgLinerCart.setVisibility(View.GONE);

                    }

                    mobile_line.setText(getText(R.string.select_number));
                    number_id = "0";
                    // getIsNeededNumber decides how the number is given. "0" means no number, "1"
                    // means picking from a list fetched for this operation's number type and
                    // company, and "2" means typing it into mobileEdit. Any other value leaves the
                    // visibility as it was.
                    switch (operation.getIsNeededNumber()) {
                        case "0":
                            mobileEdit.setVisibility(View.GONE);
                            mobile_line.setVisibility(View.GONE);
                            break;
                        case "1":
                            // getNumbers fills numbersArrayList asynchronously. Until it answers,
                            // tapping mobile_line finds an empty list and does nothing.
                            getNumbers(type, operation.getMobileCompanyId());
                            mobileEdit.setVisibility(View.GONE);
                            mobile_line.setVisibility(View.VISIBLE);
                            break;
                        case "2":

                            mobileEdit.setVisibility(View.VISIBLE);
                            mobile_line.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        };

        typs.add(getString(R.string.Select_type));
        typs.add(getString(R.string.normal));
        typs.add(getString(R.string.silver));
        typs.add(getString(R.string.gold));

        // Reads obj as Numbers. number_id takes the picked id and the label shows the fun string;
        // for example, id 12 sets number_id to "12".
        Data.dCallSelectNumber = new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                if (IsSuccess) {
                    Numbers numbers = (Numbers) obj;
                    number_id = numbers.id + "";
                    mobile_line.setText(fun + "");

                }
            }
        };

        // Runs without checking IsSuccess and reads obj as a MobileCompany. Switching company
        // starts loading that company's operations and clears the earlier line, type and number,
        // so they can't be mixed with the new company.
        Data.dCallSelectCompany = new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {

                MobileCompany company = (MobileCompany) obj;
                company_name.setText(company.getName());
                company_id = company.getId() + "";

                getLineOprationsByCompany(company.getId());

                type_line.setText(getText(R.string.select_line));
                mobile_line.setText(getText(R.string.select_number));
                number_id = "0";

                // line_id and type become empty strings rather than "0" until a line is chosen for
                // the new company.
                line_id = "";
                type = "";

            }
        };

        // The line dialog needs the company's operations. When none are loaded yet, a not_line
        // toast is shown instead.
        type_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operations == null || operations.size() == 0) {

                    GlobalData.Toast(getActivity(), getString(R.string.not_line));
                    return;
                }
                new SelectLineV2Dialog(getActivity(), operations);
            }
        });


        // When no numbers have been fetched, a tap is ignored without any message.
        mobile_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numbersArrayList == null || numbersArrayList.size() == 0) {
                    return;
                }
                new SelectNumberDialog(getActivity(), numbersArrayList);
            }
        });

        // The company list is filled asynchronously by getMobileCompanies, so taps made before it
        // answers are ignored.
        company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobileCompanies == null || mobileCompanies.size() == 0) {
                    return;
                }
                new SelectMobilCompanyDialog(getActivity(), mobileCompanies);
            }
        });
        // Validates in a fixed order and stops at the first failure with a toast: number source,
        // front photos, back photo, then barcode. Signature photos are optional.
        sendBtn.setOnClickListener(view -> {
            String number = mobileEdit.getText().toString();
            String comment = editComment.getText().toString();

            // A number picked from the list replaces any typed mobile number
            if (mobile_line.getVisibility() == View.VISIBLE) {
                mobileEdit.setText("");
                number = mobileEdit.getText().toString();
                // With the list in use, a number must have been picked, meaning number_id is not
                // "0". The typed number is cleared and sent empty; for example, picking id 12
                // sends number "12" and mobile "".
                if (number_id.equals("0")) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_numbers));
                    return;
                }
                number = "";
            }

            // With the text field in use, number_id is forced to "0" so an earlier list pick isn't
            // sent, and the typed number must not be empty.
            if (mobileEdit.getVisibility() == View.VISIBLE) {
                number_id = "0";
                if (number.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_mobile));
                    return;
                }
            }

            // Null and empty lists are rejected alike. Both photo checks use the same Select_Photo
            // message.
            if (selectedPhotoUriList == null || selectedPhotoUriList.size() == 0) {
                GlobalData.Toast(getActivity(), getString(R.string.Select_Photo));
                return;
            }

            if (selectedPhotoback_photo == null || selectedPhotoback_photo.size() == 0) {
                GlobalData.Toast(getActivity(), getString(R.string.Select_Photo));
                return;
            }

            // The barcode counts as required only while the barcode section is visible, and the
            // chosen operation's is_barcode_req controls that.
            if (barCode.isEmpty() && imgLinerCart.getVisibility() == View.VISIBLE) {
                GlobalData.Toast(getActivity(), getString(R.string.Please_enter_the_barcode));
                return;
            }

            // The arguments map to form keys inside storeLine: line_id goes to type_line,
            // company_id to mobile_company_id, type to number_type, number_id to number, and the
            // typed number to mobile.
            storeLine(line_id, company_id, type, number_id, number, comment);
        });


        // Every picker first asks for the storage and camera permissions and opens only once they
        // are granted. A denial does nothing beyond the library's denied message.
        img_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The bottom sheet peeks at half the screen height, with the title,
                        // gallery tile and preview strip turned off. At most three front photos
                        // can be selected, and the current list is passed back in so earlier
                        // choices appear selected.
                        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getActivity())
                                .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                    @Override
                                    public void onImagesSelected(ArrayList<Uri> uriList) {
                                        // The multi-picker's result replaces the whole front-photo
                                        // list rather than adding to it.
                                        selectedPhotoUriList = uriList;
                                        if (selectedPhotoUriList != null && selectedPhotoUriList.size() > 0) {
                                            selectImgAdapter = new SelectImgAdapter(getActivity(), selectedPhotoUriList);
                                            mImgRV.setAdapter(selectImgAdapter);
                                        }
                                    }
                                })
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .showTitle(false)
                                .showGalleryTile(false)
                                .setPreviewMaxCount(0)
                                .setSelectMaxCount(3)
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText(getString(R.string.no_select))
                                .setSelectedUriList(selectedPhotoUriList)
                                .create();

                        tedBottomPicker.show(getSupportFragmentManager());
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
        // The signature picker selects one image each time it opens and appends it, so repeated
        // openings grow the list. The list is also passed back in as already selected.
        signature_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getActivity())
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        if(selectedsignatureUriList ==null){
                                            selectedsignatureUriList = new ArrayList<>();
                                        }
                                        selectedsignatureUriList.add(uri);
                                        if (selectedsignatureUriList != null && selectedsignatureUriList.size() > 0) {
                                            selectImgAdapter = new SelectImgAdapter(getActivity(), selectedsignatureUriList);
                                            imgRVsignature.setAdapter(selectImgAdapter);
                                        }
                                    }
                                })
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .showTitle(false)
                                .showGalleryTile(false)
                                .setPreviewMaxCount(0)
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText(getString(R.string.no_select))
                                .setSelectedUriList(selectedsignatureUriList)

                                .create();

                        tedBottomPicker.show(getSupportFragmentManager());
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
        // Uses the same single-image, append-per-pick flow as the signature picker, but fills the
        // back-photo list that send requires.
        img_liner_back_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getActivity())
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        if(selectedPhotoback_photo ==null){
                                            selectedPhotoback_photo = new ArrayList<>();
                                        }
                                        selectedPhotoback_photo.add(uri);
                                        if (selectedPhotoback_photo != null && selectedPhotoback_photo.size() > 0) {
                                            selectImgAdapter = new SelectImgAdapter(getActivity(), selectedPhotoback_photo);
                                            imgRVimgback_photo.setAdapter(selectImgAdapter);
                                        }
                                    }
                                })
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .showTitle(false)
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText(getString(R.string.no_select))
                                .showGalleryTile(false)
                                .setPreviewMaxCount(0)
                                .setSelectedUriList(selectedPhotoback_photo)

                                .create();

                        tedBottomPicker.show(getSupportFragmentManager());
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

        // Opens ScanActivity with request code 5. Its result is handled in onActivityResult.
        imgSelectCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ScanActivity.class);
                startActivityForResult(intent, 5);
            }
        });

        // An empty position, or an entry with id 0, starts no request. Any other entry records
        // line_id and asks the server for that line's data, which is answered in onResponding.
        SptypeLine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LinesOperation linesOperation = (LinesOperation) SptypeLine.getItemAtPosition(i);
                if (linesOperation == null || linesOperation.id == 0)
                    return;

                line_id = linesOperation.id + "";
                // The waiting dialog opened here is closed at the start of onResponding, whatever
                // the outcome.
                App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
                HashMap<String, String> map = new HashMap<>();
                map.put("Line_id", linesOperation.id + "");
                // The cast relies on getActivity() returning this activity, which implements
                // WebService.OnResponding.
                new WebService().startRequest(WebService.RequestAPI.LineOperationData, map, (WebService.OnResponding) getActivity());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The initial LineOperations request carries no parameters. Its answer fills the
        // SptypeLine spinner.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> map = new HashMap<>();
        new WebService().startRequest(WebService.RequestAPI.LineOperations, map, (WebService.OnResponding) getActivity());


    }

    /**
     * Handles the answers to both WebService requests. Any status other than SUCCESS shows the
     * no-connection alert. On success the JSON result is first read as a StatusResult, and a false
     * status toasts its error. Any parsing failure, such as a missing key, is caught and its
     * message shown in an alert.
     */
    @Override
    public void onResponding(WebService.RequestAPI req, WebService.StatusConnection statusConnection, HashMap<String, Object> result) {
        // Dismissed before the switch so that every outcome, failures included, closes the dialog
        // opened before the request.
        App.getInstance().dismissWaitingDialog();

        switch (statusConnection) {
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            case SUCCESS:
                try {
                    if (req == WebService.RequestAPI.LineOperations) {

                        JSONObject jsonObject = new JSONObject(result.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);

                        // getStatuss decides between reading the payload and showing the server's
                        // error.
                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type linesOperationListType = new TypeToken<ArrayList<LinesOperation>>() {
                            }.getType();
                            // "linesOperations" must be an array of LinesOperation objects. A new
                            // TypeAdapter is built for each answer, replacing the spinner's
                            // previous entries.
                            LinesArrayList = gson.fromJson(jsonObject.getJSONArray("linesOperations").toString(), linesOperationListType);

                            lineAdapter = new TypeAdapter(getActivity(), LinesArrayList);
                            SptypeLine.setAdapter(lineAdapter);

                        } else {

                            Toast.makeText(this, statusResult.getError(), Toast.LENGTH_SHORT).show();
                            // The "type" value is read, but the activate branch takes no action.
                            String type = "";
                            if (jsonObject.has("type")) {
                                type = jsonObject.getString("type");
                                if (type.equals("activate")) {

                                }
                            }


                        }
                    }

                    // LineOperationData answers carry "numbers", "company_name" and "operations".
                    // All three must be present, or the catch shows the error.
                    if (req == WebService.RequestAPI.LineOperationData) {

                        JSONObject jsonObject = new JSONObject(result.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);

                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type linesOperationType = new TypeToken<LinesOperation>() {
                            }.getType();
                            Type numbersListType = new TypeToken<ArrayList<Numbers>>() {
                            }.getType();
                            Type companyType = new TypeToken<Company>() {
                            }.getType();

                            // This replaces the numbersArrayList reference with a newly parsed
                            // list, unlike getNumbers, which refills the existing one.
                            numbersArrayList = gson.fromJson(jsonObject.getJSONArray("numbers").toString(), numbersListType);
                            Company company = gson.fromJson(jsonObject.getJSONObject("company_name").toString(), companyType);
                            LinesOperation linesOperation = gson.fromJson(jsonObject.getJSONObject("operations").toString(), linesOperationType);

                            company_name.setText(company.name);
                            // numberType sets a first layout. "0" shows the text field. "1" to "3"
                            // show the number list and set line_name to normal, silver or gold
                            // while keeping it hidden. Other values change nothing here.
                            if (linesOperation.numberType.equals("0")) {
                                mobile_line.setVisibility(View.GONE);
                                line_name.setVisibility(View.GONE);
                                mobileEdit.setVisibility(View.VISIBLE);

                            } else if (linesOperation.numberType.equals("1")) {
                                mobile_line.setVisibility(View.VISIBLE);
                                line_name.setVisibility(View.GONE);
                                mobileEdit.setVisibility(View.GONE);
                                line_name.setText(getString(R.string.normal));
                            } else if (linesOperation.numberType.equals("2")) {
                                mobile_line.setVisibility(View.VISIBLE);
                                line_name.setVisibility(View.GONE);
                                mobileEdit.setVisibility(View.GONE);
                                line_name.setText(getString(R.string.silver));
                            } else if (linesOperation.numberType.equals("3")) {
                                mobile_line.setVisibility(View.VISIBLE);
                                line_name.setVisibility(View.GONE);
                                mobileEdit.setVisibility(View.GONE);
                                line_name.setText(getString(R.string.gold));
                            }
                            // The numbers list then decides the final layout, whatever numberType
                            // was. A non-empty list shows mobile_line with the first number's text
                            // and a fresh spinner adapter; an empty one shows the text field.
                            if (numbersArrayList != null && numbersArrayList.size() != 0) {
                                mobile_line.setVisibility(View.VISIBLE);
                                mobileEdit.setVisibility(View.GONE);
                                mobile_line.setText(numbersArrayList.get(0).number);
                                mobileAdapter = new MobileAdapter(getActivity(), numbersArrayList);
                                SptypeMobile.setAdapter(mobileAdapter);
                            } else {

                                mobile_line.setVisibility(View.GONE);
                                mobileEdit.setVisibility(View.VISIBLE);

                            }


                        } else {

                            Toast.makeText(this, statusResult.getError(), Toast.LENGTH_SHORT).show();
                            String type = "";
                            if (jsonObject.has("type")) {
                                type = jsonObject.getString("type");
                                if (type.equals("activate")) {

                                }
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            // Any other connection status gets the same alert as NO_CONNECTION.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;

        }
    }

    /**
     * Posts an order for the line in line_id to WebService.OrderLineByLineId + "/" + line_id. It
     * attaches the comment, the typed mobile, number_id when it isn't "0", the indexed front
     * photos and the SIM-card photos. Headers, timeouts and answer handling match storeLine,
     * except that no files are deleted afterwards.
     */
    public void OrderLineByLineId(String number_id, String comment, String mobile) {
        progress.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.GONE);
        sendBtn.setEnabled(false);

        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        try {
            params.put("comment", comment);
            // number_id "0" means no number was picked from the list, so the key is left out.
            if (!number_id.equals("0"))
                params.put("number_id", number_id);

            params.put("mobile", mobile);

            if (selectedPhotoUriList != null) {
                Log.e("size", selectedPhotoUriList.size() + "");
                for (int i = 0; i < selectedPhotoUriList.size(); i++) {
                    String path = selectedPhotoUriList.get(i).getPath();
                    // Keys are indexed by position; for example, two photos go as photoId[0] and
                    // photoId[1]. Each Uri's path is used directly as a file path.
                    params.put("photoId[" + i + "]", (new File(path)));
                }
            }

            if (selectedPhotoCardUriList != null) {
                Log.e("sizeCart", selectedPhotoCardUriList.size() + "");
                for (int i = 0; i < selectedPhotoCardUriList.size(); i++) {
                    String path = selectedPhotoCardUriList.get(i).getPath();
                    // Every SIM-card photo uses the same photoSimCard key, without an index.
                    params.put("photoSimCard", (new File(path)));
                }
            }
        } catch (Exception e) {
            // A failure while adding params, such as a missing file, is only logged. The request
            // is still sent with whatever was added before it.
            Log.e("Exception", e.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();

        String url = WebService.OrderLineByLineId + "/" + line_id;
        Log.e("Line", url);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        // The bearer token comes from the stored user when Hawk holds one. Otherwise the header is
        // "Bearer " with no token.
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        // Both timeouts are 600000 ms, which is ten minutes.
        client.setConnectTimeout(600000);
        client.setResponseTimeout(600000);
        // The shared HUD field is cleared before the progress callbacks start calling
        // GlobalSettings.loading.
        GlobalSettings.kProgressHUD = null;

        client.post(url
                , params, new JsonHttpResponseHandler() {

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Computes the percent of bytes written, doing the long arithmetic before
                        // the int cast; 512 of 2048 bytes gives 25. At 100 the HUD switches to the
                        // form without a percent while the server answers.
                        int progress = (int) (100 * bytesWritten / totalSize);

                        GlobalSettings.loading(getActivity(), true, progress);
                        if (progress == 100) {
                            GlobalSettings.loading(getActivity(), true);
                        }
                        Log.e("loading", progress + "");

                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        GlobalSettings.loading(getActivity(), false);

                        App.getInstance().dismissWaitingDialog();
                        try {
                            // The server's "status" is compared as the string "true". Any other
                            // value toasts the "message" value and restores the button; a true
                            // value opens SendRequestActivity with type 0 and finishes this
                            // activity.
                            if (response.getString("status").equals("true")) {
                                progress.setVisibility(View.GONE);
                                sendBtn.setEnabled(true);

                                Intent intent = new Intent(getActivity(), SendRequestActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                finish();
                            } else {
                                progress.setVisibility(View.GONE);
                                sendBtn.setVisibility(View.VISIBLE);

                                sendBtn.setEnabled(true);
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
                        // Both failure overloads end here and restore the send button through
                        // showSendAgain.
                        super.onFailure(statusCode, headers, res, t);
                        Log.e("JSONObject11", "" + res);
                        showSendAgain();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                        // No answer at all, or an error answer in JSON, is handled as any other failure.
                        onFailure(statusCode, headers, "" + errorResponse, t);
                    }

                    // Exceptions raised inside this handler's own callbacks arrive here and are
                    // only logged. No UI state is restored here.
                    @Override
                    public void onUserException(Throwable error) {
                        Log.d("JSONObject11", "onFailure: " + "JSONO" + error.getMessage());
                    }
                });
    }


    /**
     * Deletes each given file in list order. The boolean result of delete is ignored, so a file
     * that can't be removed is skipped without notice; an empty list does nothing.
     */
    public void removeFile(ArrayList<File> files) {

        for (int i = 0; i < files.size(); i++) {
            File fileDeleted = files.get(i);
            fileDeleted.delete();
        }
    }

    /**
     * After a failed upload: closes the upload HUD and the waiting dialog, hides the progress bar
     * and gives the send button back.
     */
    private void showSendAgain() {
        GlobalSettings.loading(getActivity(), false);
        App.getInstance().dismissWaitingDialog();
        progress.setVisibility(View.GONE);
        sendBtn.setVisibility(View.VISIBLE);
        sendBtn.setEnabled(true);
    }

    /**
     * The parameters are named after their form keys, not after the fields the send button passes;
     * see that call for the mapping. The request goes to WebService.storeLine with the same
     * headers and ten-minute timeouts as OrderLineByLineId.
     */
    public void storeLine(String type_line, String mobile_company_id, String number_type, String number, String mobile, String comment) {
        // Uploads the order as multipart form data. The button is hidden and disabled for the
        // whole request. It comes back when the server refuses the order or can't be reached; on
        // status "true" the activity finishes instead. Every file attached here is also added to
        // files, so removeFile can delete the same set once the order is taken.
        progress.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.GONE);
        // Holds each File in the order it is attached, so removeFile later deletes exactly the set
        // that was uploaded.
        ArrayList<File> files = new ArrayList<File>();
        sendBtn.setEnabled(false);
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        try {
            params.put("type_line", type_line);
            params.put("mobile_company_id", mobile_company_id);
            params.put("number", number);
            params.put("number_type", number_type);
            params.put("mobile", mobile);
            params.put("comment", comment);
            // barCode is sent even when it is empty, as it is for operations that don't need a
            // barcode.
            params.put("sim_barcode", barCode);
            // Each Uri list adds keys indexed by position; three front photos become photoId[0] to
            // photoId[2], and one signature becomes signature[0]. A null list adds nothing.
            if (selectedPhotoUriList != null) {
                Log.e("size", selectedPhotoUriList.size() + "");
                for (int i = 0; i < selectedPhotoUriList.size(); i++) {
                    String path = selectedPhotoUriList.get(i).getPath();
                    File fileSave = new File(path);
                    params.put("photoId[" + i + "]", fileSave);
                    files.add(fileSave);
                }
            }
            if (selectedPhotoback_photo != null) {
                Log.e("sizeCart", selectedPhotoback_photo.size() + "");
                for (int i = 0; i < selectedPhotoback_photo.size(); i++) {
                    String path = selectedPhotoback_photo.get(i).getPath();
                    File fileSave = new File(path);
                    // back_photo, photoSimCard and signature get indexed keys too, like photoId.
                    params.put("back_photo[" + i + "]", fileSave);
                    // The File is recorded for deletion whether or not the upload later succeeds.
                    // Deletion itself happens only on status "true".
                    files.add(fileSave);

                }
            }
            if (selectedPhotoCardUriList != null) {
                Log.e("sizeCart", selectedPhotoCardUriList.size() + "");
                for (int i = 0; i < selectedPhotoCardUriList.size(); i++) {
                    String path = selectedPhotoCardUriList.get(i).getPath();
                    File fileSave = new File(path);
                    files.add(fileSave);

                    params.put("photoSimCard[" + i + "]", fileSave);

                }
            }

            if (selectedsignatureUriList != null) {
                Log.e("sizeCart", selectedsignatureUriList.size() + "");
                for (int i = 0; i < selectedsignatureUriList.size(); i++) {
                    String path = selectedsignatureUriList.get(i).getPath();
                    File fileSave = new File(path);
                    files.add(fileSave);

                    params.put("signature[" + i + "]", fileSave);
                }
            }
        } catch (Exception e) {
            // As in OrderLineByLineId, a failure while attaching files is only logged, and the
            // partial form is still posted.
            Log.e("Exception", e.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();

        String url = WebService.storeLine;
        Log.e("Line", url);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        client.setConnectTimeout(600000);
        client.setResponseTimeout(600000);
        GlobalSettings.kProgressHUD = null;

        client.post(url
                , params, new JsonHttpResponseHandler() {

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Same percent arithmetic as in OrderLineByLineId; for example, 1536 of
                        // 2048 bytes shows 75.
                        int progress = (int) (100 * bytesWritten / totalSize);

                        GlobalSettings.loading(getActivity(), true, progress);
                        if (progress == 100) {
                            GlobalSettings.loading(getActivity(), true);
                        }
                        Log.e("loading", progress + "");

                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The HUD and the waiting dialog close before the status is read, for
                        // accepted and refused orders alike.
                        GlobalSettings.loading(getActivity(), false);

                        App.getInstance().dismissWaitingDialog();
                        try {
                            Log.e("response", response.toString());

                            if (response.getString("status").equals("true")) {
                                progress.setVisibility(View.GONE);
                                sendBtn.setEnabled(true);

                                // Files are deleted only once the order is taken. A refused
                                // order keeps them, so the user can correct it and send again.
                                removeFile(files);
                                Intent intent = new Intent(getActivity(), SendRequestActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                finish();
                            } else {
                                progress.setVisibility(View.GONE);
                                sendBtn.setVisibility(View.VISIBLE);

                                sendBtn.setEnabled(true);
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
                        // Network errors and error answers both land here and call showSendAgain,
                        // so the user can send again with the same selections and files.
                        super.onFailure(statusCode, headers, res, t);
                        Log.e("JSONObject11", "" + res);
                        showSendAgain();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                        // No answer at all, or an error answer in JSON, is handled as any other failure.
                        onFailure(statusCode, headers, "" + errorResponse, t);
                    }

                    @Override
                    public void onUserException(Throwable error) {
                        Log.d("JSONObject11", "onFailure: " + "JSONO" + error.getMessage());
                    }
                });
    }

    /**
     * Sends a Volley GET to WebService.getMobileCompanies, using headers from
     * WebService.getheaderr(). On status "true", each element of the "mobileCompanies" array is
     * turned back into a string, parsed with JsonParser, read into a MobileCompany and appended to
     * mobileCompanies. The list isn't cleared first, so each call adds to the companies already
     * held.
     */
    public void getMobileCompanies() {
        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, WebService.getMobileCompanies, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                try {
                    if (response.getString("status").equals("true")) {

                        String mobileCompanies = response.getString("mobileCompanies");

                        JSONArray jsonArray = new JSONArray(mobileCompanies);

                        // Each element goes through a string and a JsonElement before Gson maps
                        // it, so any element that isn't a valid company object throws. That sends
                        // control to the catch, keeping the companies already added.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String str = jsonArray.getString(j);
                            JsonElement jsonElement = new JsonParser().parse(str);
                            MobileCompany mobileCompany = new Gson().fromJson(jsonElement, MobileCompany.class);
                            LineActivity.this.mobileCompanies.add(mobileCompany);
                        }

                    }
                    else {
                        // A refusal shows the server's message and leaves the list as it was.
                        Toast.makeText(getActivity(), response.getString("message") + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    // A parsing failure also tries to show "message". If that key is missing too,
                    // the second JSONException is only printed.
                    Log.e("Exception", e.toString());
                    try {
                        Toast.makeText(getActivity(), response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.getMessage() + "", Toast.LENGTH_SHORT).show();
                try {
                    // With no network response the ternary yields null and the String constructor
                    // throws. The empty catch absorbs that, so only the toast remains.
                    Log.e("error123123", new String(error.networkResponse != null ? error.networkResponse.data : null) + "");
                } catch (Exception ex) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebService.getheaderr();
            }

            // Returns an empty map, so the request carries no form parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        App.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the operations of one company; company 4 gives WebService.getLineOprationsByCompany
     * + "/4". The loading HUD opened here is closed by both the response listener and the error
     * listener.
     */
    public void getLineOprationsByCompany(int company_id) {
        GlobalSettings.loading(getActivity(), true);
        String url = WebService.getLineOprationsByCompany + "/" + company_id;

        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GlobalSettings.loading(getActivity(), false);
                Log.e("response", response.toString());
                try {
                    if (response.getString("status").equals("true")) {

                        String operationsJson = response.getString("operations");

                        JSONArray jsonArray = new JSONArray(operationsJson);
                        // The list is cleared only after status "true" is read, so a refused
                        // request keeps the previous company's operations. A failure partway
                        // through the loop leaves only the operations parsed so far.
                        operations.clear();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String str = jsonArray.getString(j);
                            JsonElement jsonElement = new JsonParser().parse(str);
                            Operation operation = new Gson().fromJson(jsonElement, Operation.class);
                            operations.add(operation);
                        }

                    }
                    else {
                        Toast.makeText(getActivity(), response.getString("message") + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                    try {
                        Toast.makeText(getActivity(), response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalSettings.loading(getActivity(), false);

                Toast.makeText(getActivity(), error.getMessage() + "", Toast.LENGTH_SHORT).show();
                try {
                    Log.e("error123123", new String(error.networkResponse != null ? error.networkResponse.data : null) + "");
                } catch (Exception ex) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebService.getheaderr();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        App.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the numbers available for a number type and a company; type "2" and company "5" give
     * WebService.numbers + "/2/5". On status "true", numbersArrayList is cleared, refilled and
     * wrapped in a new MobileAdapter for SptypeMobile.
     */
    public void getNumbers(String type, String mobileCompanyId) {
        GlobalSettings.loading(getActivity(), true);
        String url = WebService.numbers + "/" + type + "/" + mobileCompanyId;

        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GlobalSettings.loading(getActivity(), false);
                Log.e("response", response.toString());
                try {
                    if (response.getString("status").equals("true")) {

                        String numbers = response.getString("numbers");

                        JSONArray jsonArray = new JSONArray(numbers);
                        // Clearing in place keeps the same list object, which is the one the
                        // number dialog receives when mobile_line is tapped.
                        numbersArrayList.clear();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String str = jsonArray.getString(j);
                            JsonElement jsonElement = new JsonParser().parse(str);
                            Numbers number = new Gson().fromJson(jsonElement, Numbers.class);
                            numbersArrayList.add(number);
                        }
                        // The spinner adapter is rebuilt only after the whole array has been read.
                        // A failure partway through leaves the earlier adapter on SptypeMobile.
                        mobileAdapter = new MobileAdapter(getActivity(), numbersArrayList);
                        SptypeMobile.setAdapter(mobileAdapter);
                    }
                    else {
                        Toast.makeText(getActivity(), response.getString("message") + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                    try {
                        Toast.makeText(getActivity(), response.getString("message") + "", Toast.LENGTH_SHORT).show();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalSettings.loading(getActivity(), false);

                Toast.makeText(getActivity(), error.getMessage() + "", Toast.LENGTH_SHORT).show();
                try {
                    Log.e("error123123", new String(error.networkResponse != null ? error.networkResponse.data : null) + "");
                } catch (Exception ex) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebService.getheaderr();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        App.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Handles only request code 5, the barcode scan started from imgSelectCart. Other codes are
     * passed to the superclass alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns early and keeps any earlier barcode.
        if (requestCode == 5) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // The scanned text comes from the "result" extra. It is stored in barCode for
            // storeLine and shown in txtPhotoCart.
            barCode = data.getStringExtra("result");
            txtPhotoCart.setText(barCode);
        }
    }

}
