/*
 * Downloads an image over HTTP and decodes it into a Bitmap, returning null instead of throwing on
 * any failure. getImageUrl builds a URL that cycles over fifty numbered JPEG names.
 * loadBitmapFromNet opens the connection and passes the response stream to readStream, which
 * buffers it fully into a byte array and closes the stream before decoding.
 */
package com.norvedor.g1app.basefunc.cacheimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvedor.g1app.basefunc.Log4jUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * 从网络获取指定图片
 */
public class ImageHelper {
	private final static String TAG = "ImageHelper";
	private static Logger mLog4j = Log4jUtil.getLogger(TAG);
	public static String getImageUrl(String webServerStr, int position) {
		return "http://"+ webServerStr + "/" + (position % 50) + ".jpg";
	}

	public static Bitmap loadBitmapFromNet(String imageUrlStr) {
		Bitmap result = null;
		if(imageUrlStr!=null&&imageUrlStr.length()!=0){
		try {
			final URL imageUrl = new URL(imageUrlStr);
			final HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20*1000);
			conn.connect();
			
			final InputStream is = conn.getInputStream();
			// getContentLength returns -1 when the response length is not known, and such
			// responses are left undecoded.
			int length = conn.getContentLength();
			mLog4j.info(" =======length:"+length);
				// 未知长度的响应不解码
				if (-1 != length) {
					byte[] result1 = readStream(is);
					if (result1 != null) {
						// Decoding happens inside the try, so an OutOfMemoryError on a large image
						// is caught below and the method returns null.
						result = BitmapFactory.decodeByteArray(result1, 0, result1.length,DiskLruCache.getARGB());
					} else {
						result = null;
					}
				}
			
		} catch (IOException e) {
			mLog4j.info(" imageUrlStr:"+imageUrlStr);
			mLog4j.info(e.toString());
			result = null;
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			mLog4j.info(" imageUrlStr:"+imageUrlStr);
			mLog4j.info(e.toString());
			result = null;
		}}
		return result;
	}


	public static byte[] readStream(InputStream inStream) {
		byte[] results = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			// read returns -1 only at end of stream, and each pass appends exactly the len bytes
			// just read.
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			results = outStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(outStream!=null){
					outStream.close();
				}
				if(inStream!=null){
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return results;
	}
	
}
