/*
 * Wraps a loading Dialog with a text label that outside taps cannot close; the view is built in
 * each constructor, so the dialog and label exist before any other method runs. Cancelling the
 * dialog, e.g. with the back key, first calls loadSuccess on the optional NettyUtil and then the
 * registered dismiss callback, while dismiss() closes it without calling either.
 */
package com.norvedor.g1app.basefunc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

import org.apache.log4j.Logger;

/**
 * Dialog加载类
 */
public class LoadDialogView {
    private Context mContext;
    private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
    private Dialog mDialog;
    private TextView mNameTv;
    private NettyUtil mNettyUtil;
    private onDialogDismissCallback mCallback;

    public LoadDialogView(Context pContext) {
        mContext = pContext;
        createView();
    }

    /**
     * The NettyUtil passed here is told loadSuccess when the user cancels the dialog.
     */
    public LoadDialogView(Context pContext, NettyUtil pNettyUtil) {
        mContext = pContext;
        mNettyUtil = pNettyUtil;
        createView();
    }

    private void createView() {
        mDialog = new Dialog(mContext, R.style.dialog_no_title);
        View lView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        mNameTv = (TextView) lView.findViewById(R.id.tv_load_name);
        // Only outside taps are blocked; the dialog stays cancelable, so the back key still fires
        // the cancel listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Both listeners are optional and read at cancel time, so the callback may be
                // registered after the dialog is shown.
                if (null != mNettyUtil){
                    mNettyUtil.loadSuccess();
                }
                if (mCallback != null){
                    mCallback.onDismiss();
                }
            }
        });
        mDialog.setContentView(lView);
    }

    public void setLoadText(String str) {
        mNameTv.setText(str);
    }

    public void setLoadText(int res) {
        mNameTv.setText(res);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        try {
            // Does nothing if the dialog isn't showing; any exception from dismiss is logged
            // instead of thrown.
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        } catch (Exception e) {
            mLog4j.error(e.toString());
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Called only when the dialog is cancelled, not when dismiss() closes it.
     */
    public interface onDialogDismissCallback {
        void onDismiss();
    }

    public void setonDialogDismissCallback(onDialogDismissCallback pCallback){
        mCallback = pCallback;
    }
}
