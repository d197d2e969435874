/*
 * Radio group listener for ActCommon whose callback is empty, so selection changes have no effect
 * beyond the group's own checked state.
 */
package com.norvedor.g1app.activity;

import android.widget.RadioGroup;

/**
 * 单选组选中变化监听，不做处理。
 */
class CommonCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final ActCommon common;

    CommonCheckedChangeListener(ActCommon common) {
        this.common = common;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
