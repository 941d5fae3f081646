/*
 * Stand-in for the class TedPermission of the library TedPermission 2.x, written for this project from the
 * way its code calls it; no registry serves that version. It sits on the served tedpermission 3.3.0, whose
 * PermissionBuilder does the permission work (TedPermissionActivity asks, PermissionListener hears back).
 */
package com.gun0912.tedpermission;

import android.content.Context;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

public class TedPermission {

    /**
     * PermissionBuilder takes its context from TedPermissionProvider, which the system creates at start
     * with the application's context. The given context's application is put there, so that the builder
     * works where the provider was not created (and after the application was replaced).
     */
    public static Builder with(Context context) {
        TedPermissionProvider.context = context.getApplicationContext();
        return new Builder();
    }

    public static class Builder extends PermissionBuilder<Builder> {

        /** Asks for the permissions set, then calls the listener's onPermissionGranted or onPermissionDenied. */
        public void check() {
            checkPermissions();
        }
    }
}
