/*
 * Static helpers that decode bitmaps from file paths, write bitmaps into the directory at
 * DataCommon.IMAGE_CACHE_PATH, and hand network image loads to a new GlideImageLoader built on the
 * application context. loadBitmap delegates to decodeFile, and saveBitmap builds its target file
 * path through getCachePath.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.GlideImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache {

	
	/**
	 * Shared static state that every saveBitmap call rewrites before use, so the initial JPEG
	 * value never reaches a compress call.
	 */
	private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	private static BitmapCache instance;
	private BitmapCache(){
	}
	
	/**
	 * Decodes with default options. A null path, "" or the text "null" gives null without touching
	 * the file system.
	 */
	public static Bitmap loadBitmap(String path){
		Bitmap bmap = null;
		if(path != null && !path.equals("") && !path.equals("null")){
			bmap = decodeFile(path, null, false);
		}
		return bmap;
	}
	
	
	/**
	 * opts is used only when hasOpts is true. A missing file or undecodable data leaves the result
	 * null, and once the stream is opened it is always closed.
	 */
	public static Bitmap decodeFile(String path, BitmapFactory.Options opts, boolean hasOpts){
		Bitmap mb = null;
		FileInputStream fis = null;
		if(path != null && !path.equals("") && !path.equals("null")){
			try {
				fis = new FileInputStream(path);
				if(hasOpts){
					mb = BitmapFactory.decodeStream(fis, null, opts);
				}else{
					mb = BitmapFactory.decodeStream(fis);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			LogUtil.info2("CacheUtils", "cache===  Bitmap loadimg加载:"+path+" bitmap:"+(mb==null));
		}
		return mb;
	}
	

	public static BitmapCache getInstance(){
		if(null == instance){
			instance = new BitmapCache();
		}
		return instance;
	}
	
	public static void init(){
	}
	
	
	
	public static void release(){
	}

	/**
	 * The context argument is not read. The directory is created if absent, and the name is
	 * appended with the platform separator.
	 */
	public static String getCachePath(Context context, String name) {
		File file = new File(DataCommon.IMAGE_CACHE_PATH);
			if (file != null) {
				boolean sucess = file.mkdirs();
				if (sucess){
					file.mkdirs();
				}
			}
			return file.getAbsolutePath() + File.separator + name;
	}

	/**
	 * The bitmap is recycled after writing, so the caller gives it up and must not use it
	 * afterwards. f is never null, so the path is returned even when the write failed.
	 */
	public  static String saveBitmap(String filename, Bitmap bitmap) {
		String filepath=null;
		LogUtil.info2("CacheUtils", "cache===   savaimg:" + filename);
		File f = new File(getCachePath(AppBmap.getInstance().getApplicationContext(), filename));
		FileOutputStream fos = null;
		try {
			f.createNewFile();
			fos = new FileOutputStream(f);
			// The format is chosen from the last path segment. "a/photo.png" uppercases to
			// "PHOTO.PNG" and selects PNG, while "a/pic.jpg" selects JPEG. The quality of 70
			// affects only JPEG, because PNG ignores it.
			String tempName = filename.substring(filename.lastIndexOf("/")+ 1);
			if (!tempName.toUpperCase().contains("PNG")) {
				compressFormat = Bitmap.CompressFormat.JPEG;
				LogUtil.info2("CacheUtils", "writeBitmapToFile -JPEG  file:"+filename);
			} else {
				compressFormat = Bitmap.CompressFormat.PNG;
				LogUtil.info2("CacheUtils", "writeBitmapToFile -PNG file:"+filename);
			}
			bitmap.compress(compressFormat, 70, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if(fos != null){
					fos.close();
				}
				if(bitmap != null){
					bitmap.recycle();
				}
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(f != null){
			filepath = f.getAbsolutePath();
		}
		LogUtil.info2("CacheUtils", "cache===   savaimg: path "+filepath);
		return filepath;
	}

	/**
	 * Each loader method builds a new GlideImageLoader. loadImageWithCallback is load2 with
	 * R.drawable.imageload as the resource.
	 */
	public static void loadImage(int itemResourceId, String imageurl, ImageView img,ImageLoadCallback callback) {
		new GlideImageLoader(AppBmap.getInstance().getApplicationContext()).load2(img,itemResourceId,imageurl,callback);
	}

	public static void loadImageWithPath(int itemResourceId, String imageurl, String path, ImageView img,ImageLoadCallback callback) {
		new GlideImageLoader(AppBmap.getInstance().getApplicationContext()).loadThumbnail(img,itemResourceId,imageurl,path,callback);
	}

	public static void loadImageView(String imgUrl, ImageView img) {
		new GlideImageLoader(AppBmap.getInstance().getApplicationContext()).load3(img,imgUrl);
	}

	public static void loadImageWithCallback(String imgUrl, ImageView img, ImageLoadCallback callback){
		new GlideImageLoader(AppBmap.getInstance().getApplicationContext()).load2(img,R.drawable.imageload,imgUrl,callback);
	}
}
