/*
 * Maps clicks in ActCommon by view id. The title-bar left button closes the page, and each of five
 * setting rows passes its own bar to toggleBar.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * 通用按钮点击监听器，处理返回按钮和各设置开关的切换。
 */
class CommonClickListener implements View.OnClickListener {

    final ActCommon common;

    CommonClickListener(ActCommon common) {
        this.common = common;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to the default branch and are ignored. A new setting row needs its
        // own case that pairs the row id with its bar field in ActCommon.
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                // 返回按钮：关闭当前页。
                common.finish();
                break;

            case R.id.llyt_common_receiveurgentcall:
                // 接收紧急呼叫。
                common.toggleBar(common.urgentCallBar);
                break;

            case R.id.llyt_common_receivehistoryshare:
                // 接收历史分享。
                common.toggleBar(common.historyShareBar);
                break;

            case R.id.llyt_common_receivenews:
                // 接收消息推送。
                common.toggleBar(common.newsBar);
                break;

            case R.id.llyt_common_voice:
                // 设置声音。
                common.toggleBar(common.voiceBar);
                break;

            case R.id.llyt_common_shock:
                // 设置震动提醒。
                common.toggleBar(common.shockBar);
                break;
            default:
                break;
        }

    }

}
