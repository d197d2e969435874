/*
 * Makes a seek bar act as a two-state switch that snaps to an end when released.
 */
package com.norvedor.g1app.activity;

import android.widget.SeekBar;

/**
 * 拖动开关：松手后按拖动方向置为最大值或零。
 */
class CommonSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActCommon common;

    /**
     * Progress at the start of a touch, compared with the value at release.
     */
    private int startProgress;

    CommonSeekBarListener(ActCommon common) {
        this.common = common;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 进度变化中不处理
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 记录初始进度
        startProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 根据新值设置开关（拖动方向决定）
        if (seekBar.getProgress() > startProgress) {
            seekBar.setProgress(seekBar.getMax());
        } else {
            seekBar.setProgress(0);
        }

    }
}
