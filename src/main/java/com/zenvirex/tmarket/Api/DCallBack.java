/*
 * Callback taking a result object, a message and a success flag.
 */
package com.zenvirex.tmarket.Api;

public interface DCallBack {
    void Result(final Object obj, final String msg, final boolean status);
}
