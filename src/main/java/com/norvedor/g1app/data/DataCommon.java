package com.norvedor.g1app.data;

import android.os.Environment;

/**
 * Paths, timings and states shared by the whole app.
 */
public class DataCommon {

    /** App folder on external storage; the log folder (FileUtil.getLogFilePath) lives here too. */
    public static final String Root_Path = Environment.getExternalStorageDirectory().getPath() + "/.azhlt/";
    /** Photos and videos downloaded from the car camera. */
    public static final String Image_Path = Root_Path + "image/";
    /**
     * Ends with "/" like the other folders, so file names can be appended directly.
     */
    public static final String Video_Path = Root_Path + "video/";
    /** Cached community images; file names are appended directly, so it ends with "/". */
    public static final String Image_Community_Path = Root_Path + "community/";
    /** Avatar and other cropped images; used as a prefix and as a directory. */
    public static final String IMAGE_CACHE_PATH = Root_Path + "cache/";
    /** Car-model logos. */
    public static final String CarImage_Path = Root_Path + "carimage/";
    /** Temporary videos for playback; TempVideoDirTask replaces it with the cache folder. */
    public static String Temp_Video_Path = Root_Path + "temp";
    /** Most temporary videos kept before the oldest is deleted. */
    public static final int MAX_TEMP_VIDEO = 10;

    /** Id of the next download notification; each download takes one and increments it. */
    public static int NOTIFICATION_ID = 1;

    /** Timeout of a request to the car over the long connection, in ms. */
    public static final long Connect_Time = 15000;
    /** Timeout of a location request, in ms. */
    public static final long LOCATION_Time = 20000;
    /** A locate within this time of the last one reuses the last fix, in ms. */
    public static final long LOCATION_OFFSET_Time = 10000;
    /** Timeout of taking a photo or a short video, in ms. */
    public static final long TAKE_PICTURE_Time = 30000;
    /** Least time between two re-logins on network changes, in seconds. */
    public static final long NETTY_RELOGIN_Time = 10;
    public static final long NETTY_LOGIN_Time = 10;

    /** Set while the long connection is being re-established. */
    public static boolean isReConnect = false;

    /**
     * State of the app and the car, stored in prefs ("car_state") as the ordinal. An empty prefs
     * file reads as 0, so the first value is the state before the app is online.
     */
    public enum CarState {
        DISSERVER,
        /**
         * Reordering or inserting values changes how stored ordinals read back, so add new states
         * at the end.
         */
        APP_ONLINE,
        CAR_WEAKING,
        CAR_CONNECTED,
        CAR_DISCONNECTED,
        CAR_OFFLINE,
        NO_DEVICE
    }

    /** Pay state of an order row, compared by ordinal with the row type. */
    public enum PayState {
        /**
         * Keep this order: DataPayList.mType stores the ordinal, 0 unpaid and 1 paid.
         */
        UNPAYED,
        PAYED
    }
}
