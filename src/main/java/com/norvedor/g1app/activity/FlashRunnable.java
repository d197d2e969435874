/*
 * When run, calls ActFlash.checkLogin on whichever thread executes it.
 */
package com.norvedor.g1app.activity;

class FlashRunnable implements Runnable {

    final ActFlash flash;

    FlashRunnable(ActFlash flash) {
        this.flash = flash;
    }

    @Override
    public void run() {
        flash.checkLogin();
    }
}
