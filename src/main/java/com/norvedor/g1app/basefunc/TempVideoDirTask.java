/*
 * Background job that creates a video folder inside the app's cache directory. It then publishes
 * the folder's absolute path in the static DataCommon.Temp_Video_Path, which FileUtil's temp-video
 * lookups and trimming read.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.os.Environment;

import com.norvedor.g1app.data.DataCommon;

import java.io.File;

final class TempVideoDirTask implements Runnable
{
    final Context context;
    TempVideoDirTask(Context context)
    {
        this.context = context;
    }
    @Override
    public void run()
    {
        try
        {
            // Same storage choice as FileUtil.getCacheDirPath.
            String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                    context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
            File file = new File(cachePath, "video");
            if (!file.exists())
            {
                file.mkdirs();
            }

            // The path is published even if mkdirs failed. An exception before this line, such as
            // a null external cache directory, leaves the earlier value in place.
            DataCommon.Temp_Video_Path = file.getAbsolutePath();
            LogUtil.information("FileUtil", "创建临时文件夹成功 " + DataCommon.Temp_Video_Path);
        } catch (Exception e)
        {
            LogUtil.information("FileUtil", "创建临时文件夹失败");
        }
    }
}
