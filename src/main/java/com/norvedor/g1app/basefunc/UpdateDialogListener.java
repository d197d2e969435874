/*
 * Upgrade dialog callback: the right ("upgrade now") button starts downloadApk; the other actions
 * do nothing.
 */
package com.norvedor.g1app.basefunc;

class UpdateDialogListener implements DialogCallback {
    final AppUpdater updater;
    
    UpdateDialogListener(AppUpdater updater) {
        this.updater = updater;
    }
    
    @Override
    public void onSure() {}
    
    @Override
    public void onRight() {
        updater.downloadApk();
    }
    
    @Override
    public void onLeft() {
    
    }
}
