/*
 * Runs the QR code screen's version check on whatever thread executes it.
 */
package com.norvedor.g1app.activity;

/**
 * @desc : 执行版本检查
 */
class QRCodeRunnable implements Runnable{

    final ActQRCode code;

    QRCodeRunnable(ActQRCode code){
        this.code = code;
    }

    @Override
    public void run() {
        code.checkVersion();//检查版本更新
    }
}
