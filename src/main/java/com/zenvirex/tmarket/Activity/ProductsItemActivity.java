/*
 * Lists the products for the id passed as "Product_id" and lets the user filter them by category,
 * search them by text or add one to the cart. onResume requests the unfiltered list with
 * Category_id 0. A category pick arrives through Data.dCallProductsTitele, a search through the
 * editor action, and an add-to-cart through Data.dCallProductsAddToCart; each one shows a progress
 * dialog and starts a WebService request. Every reply comes back to onResponding, which dismisses
 * the dialog and, depending on the request type, rebuilds the adapters or shows a message.
 */
package com.zenvirex.tmarket.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.ProductsItemAdapter;
import com.zenvirex.tmarket.Adapter.ProductsTiteleAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Category;
import com.zenvirex.tmarket.Model.Product;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProductsItemActivity extends BActivity implements WebService.OnResponding {
    RecyclerView rv,rv_title;
    ProductsItemAdapter productsAdapter;
    ProductsTiteleAdapter productsTiteleAdapter;
    ImageView cart;
    /**
     * Sent as "Product_id" in both the list request and the search request; it is 1 when the
     * intent carries no such extra.
     */
    int Product_id;
    private EditText searchEdit;
    /**
     * The first category pick sets this to true and nothing here resets it. From then on every
     * list reply, including the one from onResume, replaces only the product list.
     */
    boolean categoryChosen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_item);
        isMainActivity=true;
        setTitle(R.string.products);

        rv_title=findViewById(R.id.rv_title);
        rv=findViewById(R.id.rv);
        cart=findViewById(R.id.cart);
        searchEdit = (EditText) findViewById(R.id.search_edit);

        Product_id=getIntent().getIntExtra("Product_id",1);

        rv_title.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_title.setNestedScrollingEnabled(true);
        rv_title.setHasFixedSize(true);

        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);

        categoryChosen=false;

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("type","5");
            startActivity(intent);
            }
        });

        // Published through the static Data field and replaced each time onCreate runs. The caller
        // passes a Product as obj and a price code as fun; nothing is sent when IsSuccess is
        // false.
        Data.dCallProductsAddToCart =new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                if (IsSuccess==true){
                    Product product=(Product) obj;

                    App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
                    HashMap<String, String> perams = new HashMap();
                    perams.put("product_id",""+product.id);
                    // "O" sends price1, "S" sends price2, and any other code sends price3.
                    // type_price always echoes the code, so for fun "S" the request carries price
                    // = product.price2 and type_price = "S".
                    if(fun.equals("O"))
                    {
                        perams.put("price",""+product.price1);
                        perams.put("type_price",""+fun);
                    }
                    else  if(fun.equals("S"))
                    {
                        perams.put("price",""+product.price2);
                        perams.put("type_price",""+fun);
                    }
                    else
                    {
                        perams.put("price",""+product.price3);
                        perams.put("type_price",""+fun);
                    }
                    new WebService().startRequest(WebService.RequestAPI.AddToCart, perams,(WebService.OnResponding) getActivity());
                }
            }
        };

        Data.dCallProductsTitele =new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                if (IsSuccess==true){
                    // obj must be a boxed int, because the cast unboxes it. The flag is raised
                    // before the request so that the reply leaves the category strip in place.
                    int Category_id=(int)obj;
                    categoryChosen=true;
                    App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
                    HashMap<String, String> perams = new HashMap();
                    perams.put("Product_id",""+Product_id);
                    perams.put("Category_id",""+Category_id);
                    new WebService().startRequest(WebService.RequestAPI.ProductsByCompanyId, perams,(WebService.OnResponding) getActivity());

                }
            }
        };

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key=searchEdit.getText().toString();
                    // The field is cleared before the request, so the entered text survives only
                    // in key.
                    searchEdit.setText("");

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
                    HashMap<String, String> perams = new HashMap();
                    perams.put("Product_id",""+Product_id);
                    perams.put("text",""+key);
                    new WebService().startRequest(WebService.RequestAPI.SearchProduct, perams,(WebService.OnResponding) getActivity());

                }
                // Returns true for every editor action, not only search, so other actions are
                // consumed as well and do nothing.
                return true;
            }
        });

    }
    @Override
    public void onResponding(WebService.RequestAPI api, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Dismissed before the status is checked, so the dialog closes on success, on failure and
        // on connection errors alike.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection){
            case SUCCESS:
                try {

                    if (api == WebService.RequestAPI.ProductsByCompanyId) {

                        // The raw RESULT is parsed as a JSONObject and read again by Gson into
                        // StatusResult for the status flag and the messages. A missing RESULT or
                        // malformed JSON throws, and the catch below handles it.
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            Gson gson = new Gson();
                            Type typeProducts = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            Type typeCategory = new TypeToken<ArrayList<Category>>() {
                            }.getType();
                            ArrayList<Product> products = gson.fromJson(
                                    jsonObject.getJSONArray("products").toString(), typeProducts);
                            ArrayList<Category> categories =new ArrayList<>();
                            // Inserted before the server's categories, so the "all" entry is
                            // always first in the strip.
                            categories.add(new Category(0,getString(R.string.all)));
                            categories.addAll( gson.fromJson(
                                    jsonObject.getJSONArray("categories").toString(), typeCategory));
                            productsAdapter = new ProductsItemAdapter(getActivity(), products);
                            productsTiteleAdapter = new ProductsTiteleAdapter(getActivity(), categories);
                            // The product list is replaced in both branches. The category adapter
                            // is set only while categoryChosen is false, so a filtered load keeps the strip
                            // as it is.
                            if(categoryChosen==true) {
                                rv.setAdapter(productsAdapter);
                            }
                            else{
                                rv.setAdapter(productsAdapter);
                                rv_title.setAdapter(productsTiteleAdapter);
                            }
                        }else {
                            Toast.makeText(this, result.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type") && jsonObject.getString("type").equals("activate")) {

                            }
                        }
                    }
                    // These checks are separate ifs, but a reply carries a single api value, so
                    // only one branch runs.
                    if (api == WebService.RequestAPI.SearchProduct) {

                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            Gson gson = new Gson();
                            Type typeProducts = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            // The old adapter is detached first, then a fresh one holding only the
                            // matching products is attached; the category strip is left untouched.
                            rv.setAdapter(null);
                            ArrayList<Product> products = gson.fromJson(
                                    jsonObject.getJSONArray("products").toString(), typeProducts);
                            productsAdapter = new ProductsItemAdapter(getActivity(), products);
                            rv.setAdapter(productsAdapter);
                        }else {
                            Toast.makeText(this, result.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type") && jsonObject.getString("type").equals("activate")) {

                            }
                        }
                    }
                    if (api == WebService.RequestAPI.AddToCart) {

                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {

                            GlobalData.Toast(getActivity(),result.getMsg());
                        }else {
                            Toast.makeText(this, result.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type") && jsonObject.getString("type").equals("activate")) {

                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case NO_CONNECTION:

                GlobalData.alertDialog(getActivity(),getString(R.string.no_interner));
                break;
            // Every status other than SUCCESS shows the same no-connection alert as NO_CONNECTION.
            default:
                GlobalData.alertDialog(getActivity(),getString(R.string.no_interner));
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to the screen. The list is reloaded unfiltered
        // each time, which replaces any category or search result shown before leaving.
        App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
        HashMap<String, String> perams = new HashMap();
        perams.put("Product_id",""+Product_id);
        perams.put("Category_id",""+0);
        new WebService().startRequest(WebService.RequestAPI.ProductsByCompanyId, perams,(WebService.OnResponding) getActivity());

    }
}
