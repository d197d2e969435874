/*
 * Draws the QR code on the QR code screen from a message whose data bundle carries an "apkurl"
 * string. A null or empty value leaves the image unchanged. Otherwise a square code is generated,
 * 300 dp per side as converted to pixels by DensityUtil, with the logo bitmap, and shown in
 * qrImage.
 */
package com.norvedor.g1app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.func.QrCodeGenerator;

/**
 * @desc : 主线程生成二维码图片
 */
class QRCodeHandler extends Handler{

    final ActQRCode code;
    QRCodeHandler(ActQRCode code){
        this.code = code;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String apkUrl = data.getString("apkurl");
        if (apkUrl!=null && !"".equals(apkUrl)){
            int heightWidth = DensityUtil.dip2px(code.context, 300.0f);
            QrCodeGenerator generator = new QrCodeGenerator();
            // The logo is decoded from resources again for every message.
            Bitmap logoBitmap = BitmapFactory.decodeResource(code.getResources(), R.drawable.qrlogo);
            code.qrImage.setImageBitmap(generator.createQrCode(apkUrl, logoBitmap, heightWidth, heightWidth));
        }
    }
}
