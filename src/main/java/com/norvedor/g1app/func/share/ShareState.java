/*
 * Holds process-wide static state for the photo sharing screens, mainly the list of selected paths
 * that the grid and viewer screens read and change, and offers bitmap loading helpers.
 * loadSampledBitmap reads the image bounds first, then decodes again with a power-of-two sample
 * size so that neither side is larger than the requested size.
 */
package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.norvedor.g1app.data.DataAlbumInfos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareState {
	
	/**
	 * Set from the viewer's selected count on confirm, and set to 0 when the last photo is
	 * deleted.
	 */
	public static int position = 0;
	public static boolean isFresh = true; //是否刷新标记
	
	public static List<String> selectedPaths = new ArrayList<String>(); 	//选中的照片路径，最多9张
	
	public static List<DataAlbumInfos> albumList = new ArrayList<DataAlbumInfos>(); // 相册集合的list
	public static SparseArray<String> thumbnailPaths = new SparseArray<String>();
	public static SparseArray<String> imageNames = new SparseArray<String>();
	public static SparseArray<String> bucketNames = new SparseArray<String>();
	public static List<String> allPaths = new ArrayList<String>();
	public static List<String> selectedNames = new ArrayList<String>();
	public static List<String> folderNames = new ArrayList<String>();
	public static StringBuffer logBuffer = new StringBuffer();
	public static StringBuffer tempBuffer = new StringBuffer();
	
	/**
     * 获取指定路径下的Bitmap
     * */
    public static Bitmap loadBitmap(String path) {
    	
    	BitmapFactory.Options options= new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[12*1024];
		options.inJustDecodeBounds=true;
		
		Bitmap bitmap = null;
		// An exception from the load is printed and the method returns null.
		try {
			bitmap = com.norvedor.g1app.basefunc.BitmapCache.loadBitmap(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return bitmap;
    }
	
	/**
     * 获取指定路径下的按比例压缩的Bitmap
     * */
    public static Bitmap loadSampledBitmap(String path, int size) {      
        
    	File file = new File(path);
    	// A missing path or a directory returns null before any decode is tried.
    	if (!file.exists() || file.isDirectory()) {
    		return null;
    	}
    	
    	Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;

	        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and decodes
	        // no pixels.
	        com.norvedor.g1app.basefunc.BitmapCache.decodeFile(path, options, true);

	        int outWidth = options.outWidth;
	        int outHeight = options.outHeight;
	        int inSampleSize = 0;
	        // Finds the smallest shift that brings both sides within size. For example, 4000x3000
	        // with size 1000 needs a shift of 2, so inSampleSize is 4 and the result is about
	        // 1000x750.
	        while (true) {
	            if ((outWidth >> inSampleSize) <= size && (outHeight >> inSampleSize) <= size){
	                break;
	            }
	            inSampleSize++;
	        }
	        float realScale = (float) Math.pow(2, inSampleSize);

	        options.inSampleSize = (int) realScale;
	        
	        // The second pass decodes the pixels at the chosen sample size.
	        options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
	        b = com.norvedor.g1app.basefunc.BitmapCache.decodeFile(path, options, true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
    }
    
    public static void reset(){
    }
}
