/*
 * Immutable event with one flag, set only in the constructor.
 */
package com.norvedor.g1app.data;

/**
 * 升级事件：已开始更新时，主界面去掉设置和菜单上的更新提示
 */
public class DataUpdate {

    private boolean mStartUpdate;

    public DataUpdate(boolean startUpdate) {
        this.mStartUpdate = startUpdate;
    }

    public boolean isStartUpdate() {
        return mStartUpdate;
    }

}
