/*
 * Global static slots for callbacks and the drawer. One component registers a DCallBack here and
 * another, such as the messaging service, invokes it. Each slot holds one listener and stays null
 * until set.
 */
package com.zenvirex.tmarket.Class;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvirex.tmarket.Api.DCallBack;

public class Data {

    public static DCallBack dCallHome;
    public static DCallBack dCallRefreshNav;
    public static DCallBack dCallServicerId;
    public static DCallBack dCallProductsAddToCart;
    public static DCallBack dCallProductsTitele;
    public static DCallBack dCallTotol;
    public static DCallBack dCallSelectCategory;
    public static DCallBack dCallSelectLine;
    public static DCallBack dCallSelectLang;
    public static DCallBack dCallSelectNumber;
    public static DCallBack dCallNotifi;
    public static DCallBack dCallSelectCompany;
    public static DrawerLayout drawerLayout;
    public static DCallBack dCallRefreshDAta;
    public static DCallBack dCallSelectAddCompany;


}
