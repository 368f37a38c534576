/*
 * Click handler that, when its view is tapped, asks the given fragment to request the stored
 * permissions with the stored request code; results come back through that fragment.
 */
package com.helpshift.support.helpers;

import android.app.Fragment;
import android.view.View;

final class PermissionClickListener implements View.OnClickListener {
    final Fragment fragment;
    final String[] permissions;
    final int requestCode;

    PermissionClickListener(Fragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
