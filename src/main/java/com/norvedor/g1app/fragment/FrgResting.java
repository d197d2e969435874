/*
 * Fragment whose only work is to inflate the act_conn_phone layout and log its class name when the
 * view is created.
 */
package com.norvedor.g1app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.Log4jUtil;

import org.apache.log4j.Logger;

public class FrgResting extends Fragment {

    private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLog4j.info("onCreateView:" + getClass().getName());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.act_conn_phone, container, false);
    }
}
