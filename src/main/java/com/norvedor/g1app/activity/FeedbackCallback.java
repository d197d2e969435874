/*
 * Result of sending feedback from the settings screen. On success it shows a confirmation toast
 * and closes the feedback dialog.
 */
package com.norvedor.g1app.activity;

import android.widget.Toast;

import com.norvedor.g1app.func.ResultCallback;

class FeedbackCallback implements ResultCallback{

    final ActSysManger activity;
    FeedbackCallback(ActSysManger input){
        activity = input;
    }

    @Override
    public void onSuccess(String data) {
        Toast.makeText(activity, "反馈成功，我们将尽快为您解决", Toast.LENGTH_SHORT).show();
        activity.feedbackDialog.dismiss();
    }
    /**
     * Errors and network failures leave the dialog open and show nothing.
     */
    @Override
    public void onError(String errorMsg) {}
    @Override
    public void onNetworkError(String exceptionMsg) {}

}
