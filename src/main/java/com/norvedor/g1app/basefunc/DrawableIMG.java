/*
 * Lazily loads and keeps the app's load_in image as a Drawable and as a Bitmap, and its load_err
 * image as a Bitmap, using application-context resources. Each getter decodes on its first call
 * and then hands every caller the same cached object from a static field.
 */
package com.norvedor.g1app.basefunc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;

public class DrawableIMG
{

    static DrawableIMG dimg;
    static Drawable drawable;
    static Bitmap bitmapin;
    static Bitmap bitmaperr;

    private DrawableIMG()
    {

    }

    public static DrawableIMG getDrawableIMG()
    {
        if (dimg == null)
        {
            dimg = new DrawableIMG();
        }
        return dimg;
    }

    public static Drawable getDrawable()
    {
        if (drawable == null)
        {
            drawable = AppBmap.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.load_in);
        }
        return drawable;
    }

    public static Bitmap getDrawableBitmap()
    {
        if (bitmapin == null)
        {
            bitmapin = BitmapFactory.decodeResource(AppBmap.getInstance().getApplicationContext().getResources(), R.drawable.load_in);
        }
        return bitmapin;
    }


    public static Bitmap getBitmap()
    {
        if (bitmaperr == null)
        {
            bitmaperr = BitmapFactory.decodeResource(AppBmap.getInstance().getApplicationContext().getResources(), R.drawable.load_err);
        }
        return bitmaperr;
    }
}
