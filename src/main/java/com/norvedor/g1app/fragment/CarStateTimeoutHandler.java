/*
 * On a request timeout, logs it and closes the fragment's loading dialog. The dialog must exist
 * here because it is not null-checked.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;

class CarStateTimeoutHandler implements TimeoutListener
{
    final FrgCarState state;

    CarStateTimeoutHandler(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onTimeout()
    {
        LogUtil.info2("FrgCarState", "请求超时了");
        state.loadingDialog.dismiss();
    }
}
