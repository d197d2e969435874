/*
 * Runnable that deletes one regular file through FileUtil.deleteFile on whatever thread runs it.
 */
package com.norvedor.g1app.basefunc;

final class DeleteFileTask implements Runnable
{
    final String path;

    DeleteFileTask(String path)
    {
        this.path = path;
    }
    @Override
    public void run()
    {
        FileUtil.deleteFile(path);
    }
}
