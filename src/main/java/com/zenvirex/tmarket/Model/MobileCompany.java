package com.zenvirex.tmarket.Model;


/**
 * A mobile company as listed by getMobileCompanies, read through getters.
 */
public class MobileCompany extends Company {

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
