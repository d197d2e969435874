/*
 * Background job that measures a path in bytes and hands the result to the callback. A directory
 * is summed recursively through FileUtil.calcDirSize, and a single file is read with
 * FileUtil.getFileLength.
 */
package com.norvedor.g1app.basefunc;

import java.io.File;

final class FileSizeTask implements Runnable
{
    final String path;
    final FileSizeCallback callback;

    FileSizeTask(String path, FileSizeCallback callback)
    {
        this.path = path;
        this.callback = callback;
    }



    @Override
    public void run()
    {
        try
        {
            File file = new File(path);
            // A missing path is only logged and the callback is never invoked, so callers must not
            // wait on it.
            if(!file.exists())
            {
                LogUtil.information("FileUtil", path + " 不存在");
            }else
            {
                long size;
                if(file.isDirectory())
                {
                    size = FileUtil.calcDirSize(file);
                    callback.onResult(size);

                } else
                {
                    size = FileUtil.getFileLength(file);
                    callback.onResult(size);
                }
            }
        } catch (Exception e)
        {
            // Any exception, including one thrown inside the callback, is swallowed and logged.
            LogUtil.errorMessage("FileUtil", "getFilesByDirectory异常 " + e.toString());
        }
    }
}
