/*
 * Static helpers for the app's local files. They find or create the image, video, cache and log
 * folders, map a URL to a saved local copy by its last path segment, save bitmaps to the album,
 * and size, trim and delete files. Slow work such as sizing, single-file deletion and temp-folder
 * creation goes to AppBmap's executor as FileSizeTask, DeleteFileTask or TempVideoDirTask.
 * Temp-video lookups and trimming read DataCommon.Temp_Video_Path, which points at the created
 * folder only after createTempVideoDir's task has run.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.share.ShareState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtil
{
    /** 从社区图片缓存目录中读取已保存的图片，不存在时返回null */
    public static Bitmap loadCachedBitmap(String imgUrl)
    {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgUrl))
        {
            // The name is the text after the last '/', or the whole string when there is none, so
            // a/b/c.jpg gives c.jpg. It is appended directly to Image_Community_Path, which
            // therefore needs a trailing separator.
            File file = new File(DataCommon.Image_Community_Path + imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
            if (file.exists())
            {
                Log.d("FileUtil",DataCommon.Image_Community_Path + imgUrl.substring(imgUrl.lastIndexOf("/") + 1)+" exists");
                bitmap = ShareState.loadBitmap(file.getAbsolutePath());
            }
        }

        // Null when the URL is empty or no cached file exists.
        return bitmap;
    }


    public static String getLogFilePath()
    {
        String fileStr = "";


        String sdPath;

        // Without mounted external storage this returns an empty string and creates nothing.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            sdPath = Environment.getExternalStorageDirectory().getPath();
        } else
        {
            return fileStr;
        }
        File file = null;
        // The stored api_url preference picks the folder: a match with the fixed URL logs under
        // test/log, anything else under web/log, both beneath a per-app-version directory.
        if("http://test.example:8080/".equals(SharePreferUtil.getString2(AppBmap.getInstance().getApplicationContext(), "api_url", "apiurl")))
        {
            file = new File(sdPath + "/.azhlt/"+AppUtils.getVersionName(AppBmap.getInstance().getApplicationContext())+"/test/log");
        }else
        {
            file = new File(sdPath + "/.azhlt/"+AppUtils.getVersionName(AppBmap.getInstance().getApplicationContext())+"/web/log");
        }

        if (!file.exists() && !file.isDirectory())
        {
            file.mkdirs();
        }
        // The name depends only on DateUtil.getDate(), so calls that get the same date value share
        // one log file.
        fileStr = new File(file.getPath() + "/G1APP_log" + DateUtil.getDate() + ".log").getAbsolutePath();

        return fileStr;
    }

    public static String formatFileSize(long flow, DecimalFormat df)
    {
        String flowStr = "";
        // A null format or zero bytes gives an empty string; negative values fall through to the
        // KB branch.
        if (df != null && flow!=0)
        {
            LogUtil.information("FileUtil","flow:"+flow+"");
            float kb;
            // Thresholds use binary units and are tested from largest down, so exactly 1073741824
            // bytes is shown in GB. 3145728 bytes is 3 in MB, with the digits set by df.
            if(flow>=1024 * 1024 * 1024)
            {
                kb = flow*1.0f / (1024 * 1024 * 1024);
                LogUtil.information("FileUtil","mb:"+kb+"");
                flowStr = df.format(kb) + "GB";
            }else if(flow>=1024 * 1024 && flow<=1024 * 1024 * 1024)
            {
                kb = flow*1.0f / (1024 * 1024);
                flowStr = df.format(kb) + "MB";
            }else
            {
                // Anything under 1 MiB lands here: 1536 bytes is 1.5KB and 512 bytes is 0.5KB.
                kb = flow*1.0f / (1024);
                flowStr = df.format(kb) + "KB";
            }

        }
        return flowStr;
    }

    public static void trimDirectory(String directory)
    {
        File folder = new File(directory);

        if (folder.exists() && folder.isDirectory())
        {
            File[] files = folder.listFiles();

            // Only one file, the oldest, is removed per call, so a folder several files over
            // MAX_TEMP_VIDEO needs repeated calls to get back under it.
            if (files.length > DataCommon.MAX_TEMP_VIDEO)
            {
                List<File> fileList = Arrays.asList(files);
                // Arrays.asList is a view over the array, so this sorts the listing in place,
                // oldest first.
                Collections.sort(fileList, new FileModifiedComparator());
                // deleteFile skips directories, so when the oldest entry is a folder nothing is
                // removed.
                deleteFile(fileList.get(0).getAbsolutePath());
            } else
            {
                LogUtil.information("FileUtil", "容量够用，不删除");
            }

        }
    }

    public static void createTempVideoDir(Context context)
    {
        // The Thread is never started. The executor just calls its run, which runs
        // TempVideoDirTask on a pooled thread.
        AppBmap.getExecutor().submit(new Thread(new TempVideoDirTask(context)));
    }

    public static void saveBitmapToAlbum(Context context,String fileName, Bitmap bitmap,boolean isScreenShot)
    {
        LogUtil.info2("FileUtil","保存到本地相册"+fileName);
        // An empty name is only logged: nothing is written and no toast appears.
        if(TextUtils.isEmpty(fileName))
        {
            LogUtil.info2("FileUtil","文件名null");
        }else
        {
            // The suffix check is case-sensitive, so x.JPG becomes x.JPG.jpg. The data is always
            // JPEG at quality 100, whatever the suffix.
            if(!fileName.endsWith(".jpg")&&!fileName.endsWith(".bmp")&&!fileName.endsWith(".JPEG"))
            {
                fileName = fileName+".jpg";
            }
            String directory = FileUtil.getImageDir();
            // getImageDir returns empty when storage is not mounted; that path ends in the storage
            // toast below.
            if(TextUtils.isEmpty(directory))
            {
                LogUtil.info2("FileUtil","directory =null");
            }else
            {
                File sharefile = new File(directory,fileName);
                try {
                    FileOutputStream out = new FileOutputStream(sharefile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // The media scanner broadcast lets gallery apps see the new file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(sharefile);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    if(isScreenShot)
                    {
                        Toast.makeText(context, "画面截图已保存到相册!",Toast.LENGTH_SHORT).show();
                        LogUtil.info2("FileUtil","画面截图已保存到相册");
                    }else
                    {
                        Toast.makeText(context, "已保存到相册!",Toast.LENGTH_SHORT).show();
                        LogUtil.info2("FileUtil","已保存到相册");
                    }

                    // Success returns here. An empty directory or any caught I/O failure falls
                    // through to the insufficient-storage toast.
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(context,"存储空间不足",Toast.LENGTH_SHORT).show();
        }

    }

    public static void getFileSizeAsync(String path,FileSizeCallback callback)
    {
        // Bad arguments are only logged, and the callback is never called.
        if(TextUtils.isEmpty(path)||callback==null)
        {
            LogUtil.information("FileUtil", "getFilesByDirectory param error");
        }
        else
        {
            // The callback fires later on an executor thread, not the caller's.
            AppBmap.getExecutor().submit(new Thread(new FileSizeTask(path,callback)));
        }
    }

    /**
     * Sums the lengths of all files below dir, recursing into subfolders; folders add nothing, and
     * null or an empty folder gives 0. dir must be a readable directory so that listFiles returns
     * an array.
     */
    static long calcDirSize(File dir)
    {
        if(dir==null)
        {
            return 0;
        }
        long size = 0;

        File files[] = dir.listFiles();

        for (int i = 0; i < files.length; i++)
        { // 遍历目录下面的所有文件
            if (files[i].isDirectory())
            { // 如果是个文件夹递归计算此目录的文件
                size += calcDirSize(files[i]);
            } else
            { // 是文件累加求值
                size += getFileLength(files[i]);
            }
        }
        return size;
    }

    static long getFileLength(File file)
    {
        // Null counts as 0, and File.length itself gives 0 for a missing file.
        return file==null?0:file.length();
    }

    public static String getImageDir()
    {
        LogUtil.info2("FileUtil", "Environment.getExternalStorageState()" + Environment.getExternalStorageState());
        String imageDir ="";
        // Empty string when external storage is not mounted; otherwise Image_Path, created if
        // absent.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            File file = new File(DataCommon.Image_Path);

            if (!file.exists() && !file.isDirectory())
            {
                file.mkdirs();
            }
            imageDir = DataCommon.Image_Path;

        }
        return imageDir;
    }

    public static boolean hasLocalImage(String fileUrl)
    {
        // True only when a file named after the URL's last segment exists in Image_Path.
        return !TextUtils.isEmpty(getLocalImagePath(fileUrl));
    }

    public static String getCacheDirPath(Context context)
    {
        // The external cache is used when storage is mounted or built in; only removable,
        // unmounted storage falls back to the internal cache. TempVideoDirTask makes the same
        // choice.
        String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();

        return cachePath;
    }

    public static String getVideoDir()
    {
        // Creates Video_Path without checking the mount state, unlike getImageDir.
        File file = new File(DataCommon.Video_Path);

        if (!file.exists() && !file.isDirectory())
        {
            file.mkdirs();
        }

        return DataCommon.Video_Path;
    }



    public static String getVideoPath(String fileUrl)
    {
        String videoPath = "";
        if(TextUtils.isEmpty(fileUrl))
        {
            return videoPath;
        }
        // The permanent folder is searched before the temp folder, so a file present in both
        // resolves to Video_Path.
        File file = new File(DataCommon.Video_Path,fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
        if(file.exists())
        {
            LogUtil.info2("FileUtil",file.getAbsolutePath()+"存在");
            videoPath = file.getAbsolutePath();
            return videoPath;
        }
        File tempVideoFile = new File(DataCommon.Temp_Video_Path,fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
        if(tempVideoFile.exists())
        {
            LogUtil.info2("FileUtil",tempVideoFile.getAbsolutePath()+"存在");
            videoPath = tempVideoFile.getAbsolutePath();
        }
        // Empty string when neither folder holds the file.
        return videoPath;
    }

    public static void clearTempVideos()
    {
        try
        {
            // Exceptions from trimming are only logged, so callers never see them.
            FileUtil.trimDirectory(DataCommon.Temp_Video_Path);
        }catch (Exception e)
        {
            LogUtil.info2("FileUtil","删除失败:"+e.toString());
        }
    }

    public static boolean hasLocalVideo(String fileUrl)
    {
        // Unlike getVideoPath this ignores the temp folder, so a file only in Temp_Video_Path
        // reports false.
        return !TextUtils.isEmpty(getLocalVideoPath(fileUrl));
    }
    public static String getLocalImagePath(String fileUrl)
    {
        String videoPath = "";
        if(TextUtils.isEmpty(fileUrl))
        {
            return videoPath;

        }
        // Same last-segment rule as getVideoPath, but only Image_Path is searched.
        File file = new File(DataCommon.Image_Path,fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
        if(file.exists())
        {
            LogUtil.info2("FileUtil",file.getAbsolutePath()+"存在");
            videoPath = file.getAbsolutePath();
        }
        return videoPath;
    }
    public static String getLocalVideoPath(String fileUrl)
    {
        String videoPath="";
        if(TextUtils.isEmpty(fileUrl))
        {
            return videoPath;
        }
        File file = new File(DataCommon.Video_Path,fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
        if(file.exists())
        {
            LogUtil.info2("FileUtil",file.getAbsolutePath()+"存在");
            videoPath = file.getAbsolutePath();
        }
        return videoPath;
    }
    public static String getFileNameFromUrl(String url)
    {
        // Only http and https URLs are accepted; anything else returns empty. A URL ending in
        // /clip.mp4 gives clip.mp4, and one ending in '/' gives an empty string.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")))
        {
            try
            {
                return url.substring(url.lastIndexOf("/") + 1);
            } catch (Exception e)
            {
            }
        }

        return "";
    }
    public static boolean isImageUrl(String url)
    {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")))
        {
            // Endings are case-sensitive and must be at the very end, so .JPG, .jpeg or a trailing
            // query string all give false.
            if(url.endsWith(".jpg")||url.endsWith(".bmp")||url.endsWith(".JPEG"))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isVideoUrl(String url)
    {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")))
        {
            // Same rules as isImageUrl, with .mp4 and .3gp as the accepted endings.
            if(url.endsWith(".mp4")||url.endsWith(".3gp"))
            {
                return true;
            }
        }

        return false;
    }

    public static void deleteFileAsync(String path)
    {
        // As in createTempVideoDir, the Thread only serves as a Runnable, and the outcome of the
        // deletion is not reported.
        AppBmap.getExecutor().submit(new Thread(new DeleteFileTask(path)));
    }

    public static boolean deleteFile(String path)
    {
        File file = new File(path);
        // Missing paths and directories give false; true only when File.delete succeeds.
        if (file.isFile() && file.exists())
        {
            return file.delete();
        } else
        {
            return false;
        }
    }


    /**
     * Deletes every file beneath path recursively but keeps all directories, including path
     * itself, so a tree becomes empty folders. It stops at the first failure and returns false. An
     * empty directory returns true, and a non-directory returns false.
     */
    public static boolean deleteDirectoryContents(String path)
    {
        boolean result = false;
        String dir = path;

        if (!dir.endsWith(File.separator))
        {
            dir = dir + File.separator;
        }

        File file = new File(dir);

        if (file.exists() && file.isDirectory())
        {
            File[] fileList = file.listFiles();
            boolean isDeleteSucc = true;

            for (int index = 0; index < fileList.length; index++)
            {
                if (fileList[index].isFile())
                {
                    isDeleteSucc = deleteFile(fileList[index].getAbsolutePath());

                    if (!isDeleteSucc)
                    {
                        break;// 删文件失败
                    }
                } else
                {
                    isDeleteSucc = deleteDirectoryContents(fileList[index].getAbsolutePath());

                    if (!isDeleteSucc)
                    {
                        break;// 递归删目录失败
                    }
                }
            }

            if (isDeleteSucc)
            {
                result = true;
            }
        }

        return result;
    }

    public static boolean deleteFileOrDirectory(String path)
    {
        boolean result = false;

        try
        {
            File file = new File(path);

            if (file.exists())
            {
                // A file is deleted, but a directory is only emptied through
                // deleteDirectoryContents, so its folders remain.
                if (file.isFile())
                {
                    result = deleteFile(path);
                } else
                {
                    result = deleteDirectoryContents(path);
                }
            }
        } catch (Exception e)
        {
            // Exceptions such as a null path are logged, and the result stays false.
            LogUtil.errorMessage("FileUtil", "deleteFilesByDirectory异常 " + e.toString());
        }

        return result;
    }
}
