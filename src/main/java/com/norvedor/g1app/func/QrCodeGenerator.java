/*
 * Encodes text as a QR code bitmap of the requested size with ZXing, colors it pixel by pixel, and
 * can draw a logo in the middle, scaled to a fifth of the code's width.
 */
package com.norvedor.g1app.func;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    /**
     * 在 二维码 上叠加中心logo位图
     * */
    private Bitmap overlayLogo(Bitmap qr, Bitmap logo) {
        Bitmap outMap = null;
        // A null or zero-sized code gives null; a missing or zero-sized logo returns the code
        // unchanged.
        if (qr == null) return null;
        if (logo == null) return qr;
        int qr_width = qr.getWidth();//二维码宽度
        int qr_height = qr.getHeight();
        int logo_width = logo.getWidth();//logo宽度
        int logo_height = logo.getHeight();
        if (qr_width == 0 || qr_height == 0) return null;
        if (logo_width == 0 || logo_height == 0) return qr;
        // logo大小为二维码整体大小的1/5
        float oriBitRation = (qr_width * 1.0f / 5f) / logo_width;
        outMap = Bitmap.createBitmap(qr_width, qr_height, Bitmap.Config.ARGB_8888);// 颜色编码
        try {
            Canvas canvas = new Canvas(outMap);
            canvas.drawBitmap(qr, 0, 0, null);// 二维码主体填充背景
            // Scaling about the center and then drawing the logo centered at its own size keeps it
            // centered; with the numbers above it spans 200 to 300.
            canvas.scale(oriBitRation, oriBitRation, qr_width / 2, qr_height / 2);// 按比例缩放logo
            canvas.drawBitmap(logo, (qr_width - logo_width) / 2, (qr_height - logo_height) / 2, null);// logo居中显示
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            outMap = null;
            e.getStackTrace();
        }
        return outMap;
    }
    /**
     * 生成二维码图形
     * @param content //二维码包含内容
     * @param logo //设置的logo
     * @param w //二维码大小：宽
     * @param h //高度
     * @return
     */
    public Bitmap createQrCode(String content, Bitmap logo, int w, int h) {
        Bitmap bitmap = null;
        try {
            // Null or empty content returns null before any encoding.
            if(content == null||"".equals(content) ) return null;
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置纠错等级 L(7%) M(15%) Q(25%) H(30%) 纠错等级越高,图形越大,干扰就越大
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN,0); //边框空白区域的宽度
            // ZXing returns a matrix at least w by h, so the reads below stay in range.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h,hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // 有码点的填充前景色,否则为白色
                    if (matrix.get(x, y)) {
                        // Row-major index: with w of 200, the point at x 3, y 2 goes to index 403.
                        pixels[y * w + x] = 0x00A7A6;
                    } else {
                        pixels[y * w + x] = 0xffffff;
                    }
                }
            }
            // The pixel ints carry no alpha byte, and RGB_565 has no alpha channel, so only their
            // color bits matter.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                bitmap = overlayLogo(bitmap, logo);
            }
        } catch (WriterException e) {
            // Any encoding failure makes the method return null.
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

}
