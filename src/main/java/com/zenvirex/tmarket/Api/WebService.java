/*
 * Sends HTTP requests to the shop API through the app-wide Volley queue and reports each outcome
 * to the caller's OnResponding callback. startRequest stores the callback and resets the shared
 * result map, then hands off to getConnection. getConnection shapes the URL from the RequestAPI
 * constant and its parameters, attaches bearer and language headers, and queues a StringRequest.
 * Both listeners record the status and body, then call sendRequest, which turns the status into a
 * StatusConnection. sendFcm separately posts a push message to Firebase Cloud Messaging.
 */
package com.zenvirex.tmarket.Api;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.UserAuth;
import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebService {

    /**
     * Base URL for every endpoint, read once at class load from the system property
     * tmarket.api.url, with a built-in default. All URL strings below and in RequestAPI are this
     * base plus an endpoint name.
     */
    private static final String DOMAIN_URL = System.getProperty("tmarket.api.url", "https://api.shop.example/api/");

    /**
     * Full endpoint URLs as plain strings for callers that build their own requests; they share
     * DOMAIN_URL with RequestAPI, so changing the base moves both.
     */
    public final static String addProduct = DOMAIN_URL  + "addProduct";
    public final static String AddPointOfSale = DOMAIN_URL  + "addPointOfSale";
    public final static String EditPointOfSale = DOMAIN_URL  + "editPointOfSale";
    public final static String OrderLineByLineId = DOMAIN_URL  + "orderLineByLineId";
    public final static String getGovernorate = DOMAIN_URL  + "getGovernorate";
    public final static String getLineOprationsByCompany = DOMAIN_URL  + "getLineOprationsByCompany";
    public final static String getMobileCompanies = DOMAIN_URL  + "getMobileCompanies";
    public final static String getCompanies = DOMAIN_URL  + "getCompany";
    public final static String EditUserProfile = DOMAIN_URL  + "editUserProfile";
    public final static String getCategores = DOMAIN_URL  + "getCategores";

    public final static String EditOrder = DOMAIN_URL  + "editOrder";
    public final static String OrderBalance = DOMAIN_URL  + "orderBalance";

    public final static String OrderServiceByServiceTypeId = DOMAIN_URL  + "orderServiceByServiceTypeId";
    public final static String SendMsg = DOMAIN_URL  + "sendMsg";
    public final static String notifications = DOMAIN_URL  + "notifications";
    public final static String orderSpecialNumber = DOMAIN_URL  + "orderSpecialNumber";
    public final static String storeLine = DOMAIN_URL  + "storeLine";
    public final static String numbers = DOMAIN_URL  + "numbers";


    private final static String TAG = "webService";
    /**
     * Keys of the map handed to OnResponding. RESULT holds the body String on success, the raw
     * NetworkResponse after a ServerError that carried a response, and null otherwise.
     * RESPONSE_CODE holds the HTTP status as an Integer, or 0 when none was received.
     */
    public static String RESULT = "result";
    public static String RESPONSE_CODE = "status_code";

    /**
     * Callback of the request in flight; each start call overwrites it, so one instance serves one
     * request at a time.
     */
    private OnResponding onResponding;

    /**
     * Result map for the current request; every start call replaces it, and the Volley listeners
     * fill it before sendRequest reads it.
     */
    private HashMap<String, Object> objectHashMap;

    /**
     * Entry point for plain requests. A null params map becomes empty, so getConnection can call
     * size() and keySet() without checks.
     */
    public void startRequest(final RequestAPI url, HashMap<String, String> params, OnResponding onResponding) {
        this.onResponding = onResponding;
        objectHashMap = initializeHashMap();
        if (params == null)
            params = new HashMap<String, String>();
        Log.d(TAG + ":DataRequest", params.toString());

        getConnection(url, params);
    }

    public void startRequestWithFile(final RequestAPI url, HashMap<String, String> params, HashMap<String, byte[]> attachment, OnResponding onResponding) {
        this.onResponding = onResponding;
        objectHashMap = initializeHashMap();
        if (params != null)
            Log.d(TAG + ":DataRequest", params.toString());
        else
            params = new HashMap<>();
    }

    /**
     * Builds the final URL, then queues a StringRequest whose listeners record the status and body
     * and call sendRequest. GET requests with parameters get them either as one query parameter or
     * as path segments. SearchProduct and OrderServiceByServiceTypeId get a trailing product id
     * segment.
     */
    private void getConnection(final RequestAPI url, final HashMap<String, String> dataRequest) {
        String newURL = url.getValue();
        // Parameters go into the URL only for GET; POST parameters travel in the body through
        // getParams.
        if (dataRequest.size() > 0 && url.getRequestMethod() == Request.Method.GET) {
            // LineOperationData sends only the value under key Line_id, as query parameter
            // line_id; for example {Line_id=7} gives getLineOperationData?line_id=7. Other keys
            // are dropped.
            if (url.name().equals(RequestAPI.LineOperationData.name())) {
                StringBuilder parmas = new StringBuilder();
                parmas.append("?").append("line_id=");
                for (String param_key : dataRequest.keySet()) {
                    if (param_key.equals("Line_id")) {
                        parmas.append(dataRequest.get(param_key));
                    }
                }
                newURL += parmas.toString();
            } else if (url.name().equals(RequestAPI.FinancialMovementsers.name())) {
                StringBuilder parmas = new StringBuilder();
                parmas.append("?").append("filter=");
                for (String param_key : dataRequest.keySet()) {
                    if (param_key.equals("filter")) {
                        parmas.append(dataRequest.get(param_key));
                    }
                }
                newURL += parmas.toString();
            } else{
                // other GET requests take their parameter values as path segments
                StringBuilder parmas = new StringBuilder();
                parmas.append("/");
                // Values come in HashMap iteration order, which need not match insertion order, so
                // with several keys the segment order can vary. For example {id=3} on Orders gives
                // getOrders/3/ with a trailing slash.
                for (String param_key : dataRequest.keySet()) {
                    parmas.append(dataRequest.get(param_key) + "/");
                }
                newURL += parmas.toString();
            }
        }

        // Both constants are POST, so the GET branch above is skipped and only this runs. The
        // Product_id value becomes a path segment, for example {Product_id=12} gives
        // searchProduct/12. getParams still sends every parameter, Product_id included, as the
        // form body. Without Product_id the URL just ends in a slash.
        if (url.name().equals(RequestAPI.SearchProduct.name()) || url.name().equals(RequestAPI.OrderServiceByServiceTypeId.name())) {
            StringBuilder parmas = new StringBuilder();
            parmas.append("/");
            for (String param_key : dataRequest.keySet()) {
                if (param_key.equals("Product_id")) {
                    parmas.append(dataRequest.get(param_key));
                }
            }
            newURL += parmas.toString();
        }

        Log.d(TAG + ":newURL ", newURL);
        StringRequest request = new StringRequest(url.getRequestMethod(), newURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG + ":Result", response.toString());
                // Success path: store the body, then let sendRequest read the status that
                // parseNetworkResponse has already recorded.
                objectHashMap.put(RESULT, response);
                sendRequest(url);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This message is only logged; callers see the status and RESULT, never this text.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                VolleyLog.d(TAG, "Error Message: " + message);
                // When no response arrived, networkResponse is null and the exception is
                // swallowed. RESPONSE_CODE then keeps its initial 0, and sendRequest reports
                // NO_CONNECTION.
                try {
                    objectHashMap.put(RESPONSE_CODE, error.networkResponse.statusCode);
                }catch (Exception e){
                }

                NetworkResponse networkResponse = error.networkResponse;
                // For server errors that carry a body, the body is decoded for the log only, with
                // the charset from the response headers and utf-8 as the default. RESULT gets the
                // NetworkResponse object, not the decoded text.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.d(TAG + "Result Error:", res);
                        objectHashMap.put(RESULT, networkResponse);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Every error outcome still reaches the callback through sendRequest.
                sendRequest(url);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (dataRequest != null)
                    return dataRequest;
                else
                    return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
                headers.put("Accept-Language", Hawk.contains(Constants.KEY_LANG) ? (String) Hawk.get(Constants.KEY_LANG) : "en");
                Log.w(TAG, "getHeaders: Accept-Language " + headers.get("Accept-Language"));
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                objectHashMap.put(RESPONSE_CODE, response.statusCode);
                Log.w(TAG, "parseNetworkResponse response " + response.toString());
                Log.w(TAG, "parseNetworkResponse statusCode " + response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // A negative retry count means the request is sent once and never retried. Volley's
        // default timeout bounds the connect and the wait for an answer.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
        // The App singleton owns the queue. The request runs asynchronously and this method
        // returns at once.
        App.getInstance().addToRequestQueue(request);
    }


    /**
     * Maps the recorded status to a StatusConnection and hands the whole map to the callback. For
     * example, 201 gives SUCCESS, 409 gives NO_PRIVILEGE, 500 gives OTHER, and 0 (no status
     * recorded) gives NO_CONNECTION.
     */
    private void sendRequest(final RequestAPI requestAPI) {
        Log.w(TAG, "sendRequest: RESPONSE_CODE " + (int) objectHashMap.get(RESPONSE_CODE));
        // The cast never meets null, because initializeHashMap seeds RESPONSE_CODE with 0.
        switch ((int) objectHashMap.get(RESPONSE_CODE)) {
            case 200:// OK
            case 201:// Created
                onResponding.onResponding(requestAPI, StatusConnection.SUCCESS, objectHashMap);
                break;
            case 400:// Bad Request
                onResponding.onResponding(requestAPI, StatusConnection.NO_PRIVILEGE, objectHashMap);
                break;
            case 401:// Unauthorized
                onResponding.onResponding(requestAPI, StatusConnection.NO_PRIVILEGE, objectHashMap);
                break;
            case 404:
                onResponding.onResponding(requestAPI, StatusConnection.NO_PRIVILEGE, objectHashMap);
                break;
            case 409://Conflict
                onResponding.onResponding(requestAPI, StatusConnection.NO_PRIVILEGE, objectHashMap);
                break;
            case 410: //gone
                onResponding.onResponding(requestAPI, StatusConnection.NO_PRIVILEGE, objectHashMap);
                break;

            default:
                if ((Integer) objectHashMap.get(RESPONSE_CODE) != 0)
                    onResponding.onResponding(requestAPI, StatusConnection.OTHER, objectHashMap);
                else
                    onResponding.onResponding(requestAPI, StatusConnection.NO_CONNECTION, objectHashMap);
        }
    }

    /**
     * Seeds both keys so the callback always finds them; RESPONSE_CODE 0 means no HTTP status has
     * arrived yet.
     */
    private HashMap<String, Object> initializeHashMap() {
        HashMap<String, Object> newMap = new HashMap<String, Object>();
        newMap.put(RESPONSE_CODE, 0);
        newMap.put(RESULT, null);
        return newMap;
    }


    /**
     * Each constant pairs a full endpoint URL with its Volley method. getConnection compares
     * name() to choose URL shaping, so renaming LineOperationData, FinancialMovementsers,
     * SearchProduct or OrderServiceByServiceTypeId changes how their parameters are sent.
     */
    public enum RequestAPI {
        // GET
        ADS(DOMAIN_URL + "getWorkThrow", Request.Method.GET),
        Sliders(DOMAIN_URL + "getSliders", Request.Method.GET),
        Additional_Services(DOMAIN_URL + "getServicesTypes", Request.Method.GET),
        Company(DOMAIN_URL + "getCompany", Request.Method.GET),
        ServicesByServiceTypeId(DOMAIN_URL + "getServicesByServiceTypeId", Request.Method.GET),
        ProductsByCompanyId(DOMAIN_URL + "getProductsByCompanyId", Request.Method.GET),
        Pages(DOMAIN_URL + "getPages", Request.Method.GET),
        FAQ(DOMAIN_URL + "getFAQ", Request.Method.GET),
        Logout(DOMAIN_URL + "logout", Request.Method.GET),
        Prices(DOMAIN_URL + "getPrices", Request.Method.GET),
        Orders(DOMAIN_URL + "getOrders", Request.Method.GET),
        getMuProduct(DOMAIN_URL + "myProduct", Request.Method.GET),
        goldenNumbers(DOMAIN_URL + "goldenNumbers", Request.Method.GET),
        Wallet(DOMAIN_URL + "getWallet", Request.Method.GET),
        ServicePrices(DOMAIN_URL + "getServicePrices", Request.Method.GET),
        BankAccounts(DOMAIN_URL + "getBankAccounts", Request.Method.GET),
        DeleteProductCart(DOMAIN_URL + "deleteProductCart", Request.Method.GET),
        FinancialMovementsers(DOMAIN_URL + "getFinancialMovements", Request.Method.GET),
        LineOperations(DOMAIN_URL + "getLineOperations", Request.Method.GET),
        LineOperationData(DOMAIN_URL + "getLineOperationData", Request.Method.GET),
        OrderDetails(DOMAIN_URL + "getOrderDetails", Request.Method.GET),
        AllMessage(DOMAIN_URL + "getAllMessage", Request.Method.GET),
        MyCart(DOMAIN_URL + "getMyCart", Request.Method.GET),
        PointOfSale(DOMAIN_URL + "getPointOfSale", Request.Method.GET),
        OrdersProduct(DOMAIN_URL + "getOrdersProduct", Request.Method.GET),
        // POST
        LOGIN(DOMAIN_URL + "login", Request.Method.POST),
        ForgotPassword(DOMAIN_URL + "forgotPassword", Request.Method.POST),
        SearchProduct(DOMAIN_URL + "searchProduct", Request.Method.POST),
        OrderServiceByServiceTypeId(DOMAIN_URL + "orderServiceByServiceTypeId", Request.Method.POST),
        ContactUs(DOMAIN_URL + "contactUs", Request.Method.POST),
        ChangePassword(DOMAIN_URL + "changePassword", Request.Method.POST),
        AddToCart(DOMAIN_URL + "addToCart", Request.Method.POST),
        ChangeQuantity(DOMAIN_URL + "changeQuantity", Request.Method.POST),
        CheckOut(DOMAIN_URL + "checkOut", Request.Method.POST)
        ;
        private int requestMethod;
        private String value;

        RequestAPI(String value, int requestMethod) {
            this.value = value;
            this.requestMethod = requestMethod;
        }

        public String getValue() {
            return value;
        }

        public int getRequestMethod() {
            return requestMethod;
        }

        @Override
        public String toString() {
            return getValue();
        }

    }

    /**
     * Builds the same Authorization and Accept-Language headers as the StringRequest in
     * getConnection, for code that creates its own requests.
     */
    public static HashMap<String, String> getheaderr() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        headers.put("Accept-Language", Hawk.contains(Constants.KEY_LANG) ? (String) Hawk.get(Constants.KEY_LANG) : "en");
        Log.w(TAG, "getHeaders: Accept-Language " + headers.get("Accept-Language"));
        return (HashMap<String, String>) headers;
    }

    /**
     * Receives the request kind, the classified outcome and the result map filled for that
     * request.
     */
    public interface OnResponding {
        void onResponding(final RequestAPI requestAPI, final StatusConnection statusConnection, final HashMap<String, Object> objectHashMap);
    }

    /**
     * SUCCESS covers 200 and 201; NO_PRIVILEGE covers 400, 401, 404, 409 and 410; NO_CONNECTION
     * means no status was received; OTHER covers any other status.
     */
    public enum StatusConnection {
        SUCCESS, NO_PRIVILEGE, NO_CONNECTION, OTHER
    }

    /**
     * Posts a push message to Firebase Cloud Messaging for one device token. The data part marks
     * it as type message, and the visible notification body is name, a colon, then the message;
     * for example name shop and message hi gives "shop: hi". The response and any error are
     * ignored, and JSON build errors are only printed.
     */
    public void sendFcm(String name, String message, String fcmToken) {
        try {
            //create body for data
            JSONObject data = new JSONObject();
            data.put("type", "message");
            data.put("isMessage", false);

            //create body for notification
            JSONObject notification = new JSONObject();
            notification.put("body", name + ": " + message);
            notification.put("sound", "default");

            //put both body to json object
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("data", data);
            jsonBody.put("notification", notification);
            jsonBody.put("to", fcmToken);

            //making json object request
            JsonObjectRequest request = new JsonObjectRequest("https://fcm.googleapis.com/fcm/send", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/json");
                    header.put("Authorization", "Key=" + "YOUR_FCM_SERVER_KEY");
                    header.put("Accept-Language", "en");
                    return header;
                }
            };
            App.getInstance().getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
