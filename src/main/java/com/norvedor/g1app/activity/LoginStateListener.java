/*
 * Update-check callback tied to the login screen; onCheckFinished leaves the screen unchanged
 * whatever the needUpdate value is.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.UpdateCheckCallback;

class LoginStateListener implements UpdateCheckCallback {
    LoginStateListener(ActLogin context) {
        this.login = context;
    }

    final ActLogin login;

    @Override
    public void onCheckFinished(boolean needUpdate) {

    }


}
