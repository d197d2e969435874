/*
 * Loads, saves and caches images for display. Two hand-off methods pass a URL and a CustomView to
 * the shared image helpers, and loadimg decodes a local file into a Bitmap and can set it on a
 * view. savaimg writes a Bitmap into the load directory, choosing PNG or JPEG from the name, and
 * then recycles the bitmap. getBitmapUtils lazily builds one shared xUtils BitmapUtils with a
 * failure image and RGB_565 display. Every working member is static, so the singleton instance
 * carries no state.
 */
package com.norvedor.g1app.basefunc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.cacheimg.DowBitmapUtil;
import com.norvedor.g1app.basefunc.cacheimg.DowLoadBitmapUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class CacheUtils
{
    private static Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private static Logger mLog4j = Log4jUtil.getLogger("CacheUtils");

    private static CacheUtils cacheUtils;

    private CacheUtils()
    {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CacheUtils getCacheUtils()
    {
        if (cacheUtils == null)
        {
            cacheUtils = new CacheUtils();
        }
        return cacheUtils;
    }

    /*--------------------------------------------------------------cache--*/
    public static void cacheimg(String url, CustomView imgview)
    {
        // Hands the URL and view to DowBitmapUtil's helper, which is obtained with the application
        // context.
        mLog4j.info("cache==   cacheimg缓存:" + url);
        DowBitmapUtil.getDowBitmapUtil(AppBmap.getInstance().getApplicationContext()).setImageBitmap(imgview, url);
    }

    /**
     * Same hand-off as cacheimg, but to DowLoadBitmapUtil's helper.
     */
    public static void cachedowimg(String url, CustomView imgview)
    {
        mLog4j.info("cache===   cachedowimg保存:" + url);
        DowLoadBitmapUtil.getDowBitmapUtil(AppBmap.getInstance().getApplicationContext()).setImageBitmap(imgview, url);
    }

    /**
     * Decodes through loadimg(String) and sets the bitmap on the view only when decoding
     * succeeded; on null the view keeps whatever it already shows.
     */
    public static void loadimg(String path, CustomView imgview)
    {
        mLog4j.info("cache===   loadimg加载:" + path);
        Bitmap bitmap = loadimg(path);
        if (bitmap != null)
        {
            mLog4j.info("cache===   bitmap!=null");
            imgview.setImageBitmap(bitmap);
        }
        else
        {
            mLog4j.info("cache===   bitmap=null");
        }
    }

    /**
     * Returns null for a null path, an empty path or the literal text "null", for a missing file,
     * or when BitmapFactory cannot decode the stream. The stream is closed whenever it was opened.
     */
    public static Bitmap loadimg(String  path)
    {
        Bitmap bitmap = null;

        if (path != null && !path.equals("") && !path.equals("null"))
        {
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(fis);

            }
            catch (FileNotFoundException fnfe)
            {
                fnfe.printStackTrace();
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                    }
                }
            }
            // The logged flag is true when decoding gave no bitmap.
            mLog4j.info("cache===  Bitmap loadimg加载:" + path + " bitmap:" + (bitmap == null));
        }
        return bitmap;
    }

    /**
     * Returns the absolute path of the target file. Because f is never null here, that path is
     * returned even when writing failed and the exception was only printed.
     */
    public static String savaimg(String bitName, Bitmap mBitmap)
    {
        mLog4j.info("cache===   savaimg:" + bitName);
        File f = new File(DowLoadBitmapUtil.getLoadDir(AppBmap.getInstance().getApplicationContext(), bitName));
        FileOutputStream fOut = null;
        try
        {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // The format comes from the last path segment. For example, "a/b/photo.png" gives
            // "photo.png", whose upper case contains PNG, so PNG is used, while "a/b/pic.jpg"
            // gives JPEG. PNG anywhere in the segment selects PNG, not only as the extension.
            String imgName = bitName.substring(bitName.lastIndexOf("/") + 1);
            if (!imgName.toUpperCase().contains("PNG"))
            {
                mCompressFormat = Bitmap.CompressFormat.JPEG;
                mLog4j.info("writeBitmapToFile -JPEG  file:" + bitName);
            }
            else
            {
                mCompressFormat = Bitmap.CompressFormat.PNG;
                mLog4j.info("writeBitmapToFile -PNG file:" + bitName);
            }
            // Quality 100 is the highest JPEG setting; PNG output is lossless either way.
            mBitmap.compress(mCompressFormat, 100, fOut);
            fOut.flush();

        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        finally
        {
            try
            {
                if (fOut != null)
                {
                    fOut.close();
                }
                // Recycling frees the pixel memory, so callers must not draw or reuse mBitmap
                // after this call.
                if (mBitmap != null)
                {
                    mBitmap.recycle();
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
        mLog4j.info("cache===   savaimg: path " + (f == null ? null : f.getAbsolutePath()));
        return (f == null ? null : f.getAbsolutePath());

    }

    /*---------------------------------------imgCache--------------------------------*/
    private static BitmapUtils bitmapUtils = null;

    /**
     * Built once, with its disk cache in the "load" directory and its memory and disk limits taken
     * from DowBitmapUtil. Later calls return the same object, so these settings apply only on the
     * first build.
     */
    public static BitmapUtils getBitmapUtils()
    {
        if (bitmapUtils == null)
        {
            String path = DowLoadBitmapUtil.getLoadDir(AppBmap.getInstance().getApplicationContext(), "load");
            mLog4j.info("cache===   getBitmapUtils: path " + path);

            bitmapUtils = new BitmapUtils(AppBmap.getInstance().getApplicationContext(), path, DowBitmapUtil.getMEM_MAX_SIZE(), DowBitmapUtil.getDISK_MAX_SIZE());//图片缓存目录
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_err);
            BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory at
            // the cost of alpha.
            bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);//显示为565格式
            bitmapUtils.configDefaultDisplayConfig(bigPicDisplayConfig);
        }
        return bitmapUtils;
    }
}
