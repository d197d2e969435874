/*
 * Static helpers over Android SharedPreferences, grouped by file. The main file holds the
 * signed-in user as Gson JSON and the auto-login flag; separate files hold car types, address
 * text, advert text, cached strings keyed by request code, and a list of logged-in user names.
 * Every write uses commit, which writes to disk before returning. Readers fall back to an empty
 * string, false, zero or a new empty object when nothing is stored. logout wipes the main file but
 * keeps the user name, then clears the advert, cached-response, address and car-type files; the
 * logged-user list is kept.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norvedor.g1app.data.DataAllCarType;
import com.norvedor.g1app.data.DataUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePreferUtil {
    private static final String SHARE_PREFER_CARTYPE = "shareprefer_cartype";

    /**
     * Public key for the advert string, which is kept in its own file, not in the main one.
     */
    public static final String ADVERT_KEY = "advert";
    private static final String SHARE_PREFER_ADVERT_DATA = "shareprefer_advert_data";

    private static final String SHARE_PREFER_MAIN = "shareprefer_main";

    /**
     * Used both as the key of the entry count and as the prefix of the indexed entries, such as
     * logged_users0 and logged_users1, inside the file that LOGIN_USERS names.
     */
    private static final String LOGGED_USERS = "logged_users";
    private static final String LOGIN_USERS = "sp_logged_users";

    /**
     * File of cached strings whose keys are request codes written as decimal text.
     */
    private static final String COMM_DATA = "shareprefer_comm_data";
    private static final String ADDRESS_DATA = "shareprefer_address_data";


    private static final String TAG = "SharePreferUtil";

    /**
     * 保存自动登录标记
     */
    public static void saveAutoLogin(final Context context, final String isAuto) {
        // Stored as a string under auto_login in the main file, not as a boolean; logout clears it
        // along with everything else in that file.
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFER_MAIN, Context.MODE_PRIVATE).edit();
        editor.putString("auto_login", isAuto);
        editor.commit();
    }

    /**
     * 保存用户信息
     */
    public static void saveUser(final Context context, final DataUser mDataUser) {
        // A null user is ignored and leaves any stored user as it is.
        if (mDataUser != null) {
            LogUtil.info2(TAG, "++++++保存用户数据+++++++");
            putString(context, SHARE_PREFER_MAIN, "user", new Gson().toJson(mDataUser));
        }
    }

    public static void saveCarType(final Context context, final DataAllCarType mDataCartype) {
        if (mDataCartype != null) {
            putString(context, SHARE_PREFER_CARTYPE, "cartype", new Gson().toJson(mDataCartype));
        }
    }
    //保存地址数据
    public static void saveAddressData(final Context context, final String content) {
        // Null or empty content is skipped, so it cannot overwrite stored address data; only
        // clearAddressData removes it.
        if (content != null&&!content.equals("")) {
            putString(context, ADDRESS_DATA, "AddressData", content);
        }
    }

    /**
     * 获取用户信息
     */
    public static DataUser loadUser(Context context) {
        String userJsonData = context.getSharedPreferences(SHARE_PREFER_MAIN,
                Context.MODE_PRIVATE).getString("user", "");
        DataUser dataUser = null;
        // When nothing is stored, this returns a fresh empty DataUser. JSON that Gson cannot parse
        // is logged and leaves null, so callers can still receive null.
        if (TextUtils.isEmpty(userJsonData)) {
            LogUtil.info2(TAG, "获取用户数据为空");
            dataUser = new DataUser();
        } else {
            try {
                dataUser = new Gson().fromJson(userJsonData, DataUser.class);
            } catch (Exception e) {
                LogUtil.error2(TAG, "获取用户数据" + e.toString());
            }
        }
        return dataUser;
    }

    public static DataAllCarType loadCarType(Context context) {
        String cartypeJsonData = context.getSharedPreferences(SHARE_PREFER_CARTYPE,
                Context.MODE_PRIVATE).getString("cartype", "");
        // Same pattern as loadUser: empty storage gives a new object, and a parse failure is
        // swallowed without logging and returns null.
        DataAllCarType dataCartype = null;
        if (TextUtils.isEmpty(cartypeJsonData)) {
            dataCartype = new DataAllCarType();
        } else {
            try {
                dataCartype = new Gson().fromJson(cartypeJsonData, DataAllCarType.class);
            } catch (Exception e) {

            }
        }
        return dataCartype;
    }

    /*
     *获取地址数据
     */
    public static String getAddressData(Context context) {
        // Returns an empty string when nothing has been saved.
        return context.getSharedPreferences(ADDRESS_DATA,
                Context.MODE_PRIVATE).getString("AddressData", "");
    }

    /**
     * Shared writer behind saveUser, saveCarType, saveAddressData and updateDeviceName; shareName
     * picks the preferences file, which Android creates on first use.
     */
    public static void putString(final Context context,
                                 final String shareName, final String key, final String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(shareName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(final Context context,
                                  final String shareName, final String key, final boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(shareName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String shareName, String key,
                              int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                shareName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string for a null context or a missing key. A value of another type stored
     * under the key makes getString throw ClassCastException, which this catch absorbs, also
     * returning an empty string.
     */
    public static String getString2(Context context, String shareName,
                                    String key) {
        String str = "";
        if (context != null) {
            try {
                str = context
                        .getSharedPreferences(shareName, Context.MODE_PRIVATE)
                        .getString(key, "");
            } catch (Exception e) {
                Log.d("APPClientNetty", e.toString());
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Same fallbacks as getString2, with false as the default.
     */
    public static boolean getBoolean2(Context context, String shareName,
                                      String key) {
        boolean bool = false;
        if (context != null) {
            try {
                bool = context
                        .getSharedPreferences(shareName, Context.MODE_PRIVATE)
                        .getBoolean(key, false);
            } catch (Exception e) {
                Log.d("APPClientNetty", e.toString());
                e.printStackTrace();
            }
        }
        return bool;
    }

    /**
     * Returns 0 for a null context or a missing key; unlike the two getters above it has no catch,
     * so a non-int value under the key throws to the caller.
     */
    public static int getInt2(Context context, String shareName, String key) {
        int n = 0;
        if (context != null) {
            n = context.getSharedPreferences(shareName, Context.MODE_PRIVATE)
                    .getInt(key, 0);
        }
        return n;
    }

    // 增加保存用户
    public static void addLoggedUser(Context context, String user) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Appends only when the name is not already listed: with [a, b] stored, adding c writes
        // logged_users2=c and sets the count to 3, while adding a again writes nothing.
        int n = sp.getInt(LOGGED_USERS, 0);
        if (indexOfLoggedUser(context, user) == -1) {
            editor.putString(LOGGED_USERS + n, user);
            editor.putInt(LOGGED_USERS, n + 1);
        }
        editor.commit();
    }
    //按请求码保存数据
    public static void saveCommData(final Context context, final String content, int requestCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMM_DATA, Context.MODE_PRIVATE).edit();
        // The request code becomes the key as decimal text, so 12 is stored under "12"; saving
        // again with the same code overwrites the earlier content.
        editor.putString(requestCode + "", content);
        editor.commit();
    }
    //按请求码获取数据
    public static String getCommData(Context context, int requestCode) {
        // Returns an empty string when nothing is stored for that code.
        return context.getSharedPreferences(COMM_DATA, Context.MODE_PRIVATE).getString(requestCode + "", "");
    }

    //保存广告
    public static void saveAdvert(final Context context, final String content) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFER_ADVERT_DATA, Context.MODE_PRIVATE).edit();//注意：是SHARE_PREFER_ADVERT_DATA
        editor.putString(ADVERT_KEY, content);
        editor.commit();
    }

    //获得广告
    public static String getAdvert(Context context) {
        return context.getSharedPreferences(SHARE_PREFER_ADVERT_DATA, Context.MODE_PRIVATE).getString(ADVERT_KEY, "");
    }

    //清空advert
    public static void clearAdvert(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFER_ADVERT_DATA, Context.MODE_PRIVATE).edit();
        // clear removes every key in this file, not only ADVERT_KEY.
        editor.clear();
        editor.commit();
    }

    //清空车型
    public static void clearCarType(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFER_CARTYPE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    //清空地址数据
    public static void clearAddressData(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ADDRESS_DATA, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    //清空COMM_DATA
    public static void clearCommData(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMM_DATA, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Clears two separate files, each committed on its own.
     */
    public static void clearAdvertAndCommData(Context context)
    {
        clearAdvert(context);
        clearCommData(context);
    }



    /**
     * Scans the committed entries from index 0 up to the count and returns the first matching
     * slot, or -1. A null user throws at equals.
     */
    private static int indexOfLoggedUser(Context context, String user) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERS, Context.MODE_PRIVATE);
        int nCount = sp.getInt(LOGGED_USERS, 0);
        for (int index = 0; index < nCount; index++) {
            if (user.equals(sp.getString(LOGGED_USERS + index, ""))) {
                return index;
            }
        }
        return -1;
    }

    // 删除保存用户
    public static void removeLoggedUser(Context context, String user) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int nCount = sp.getInt(LOGGED_USERS, 0);
        int index = indexOfLoggedUser(context, user);
        if (index != -1) {
            // Shifts the entries after the match down by one: removing b from [a, b, c] writes
            // slot1=c, and the count then drops from 3 to 2.
            for (int i = index + 1; i < nCount; i++) {
                String temp = sp.getString(LOGGED_USERS + i, "");
                editor.putString(LOGGED_USERS + (i - 1), temp);
            }
            // Readers stop at the count, and the next addLoggedUser overwrites the slot at the
            // count, so the copy left in the old last slot is never read.
            editor.remove(LOGGED_USERS + nCount);
            editor.putInt(LOGGED_USERS, nCount - 1);
        }
        editor.commit();
    }

    /**
     * Returns names in stored slot order, with removals closing the gaps; the list is empty when
     * none are stored.
     */
    public static List<String> getLoggedUsers(Context context) {
        List<String> us = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERS, Context.MODE_PRIVATE);
        int nCount = sp.getInt(LOGGED_USERS, 0);
        for (int i = 0; i < nCount; i++) {
            us.add(sp.getString(LOGGED_USERS + i, ""));
        }
        return us;
    }

    @SuppressWarnings("unchecked")
    public static void updateDeviceName(Context context, String imei, String imeiNickName) {
        LogUtil.info2(TAG, "修改设备名称到缓存:" + imeiNickName);
        DataUser mDataUser = SharePreferUtil.loadUser(context);
        ArrayList<Map<String, String>> devic = mDataUser.getmDeviceinfo();
        for (int i = 0; i < devic.size(); i++) {
            String mKey = devic.get(i).get("keyCode");
            LogUtil.info2(TAG, "key:" + mKey + "  imei:" + imei);
            // A device map without keyCode makes this equals call throw.
            if (mKey.equals(imei)) {
                devic.get(i).put("imeiName", imeiNickName);
            }
        }
        // The log reads device 0, so this method needs at least one device in the list to reach
        // the save below.
        LogUtil.info2(TAG, "最新设备缓存为:" + mDataUser.getmDeviceinfo().get(0).get("imeiName"));
        // The literal names the same file as SHARE_PREFER_MAIN, so this replaces the user that
        // saveUser stored.
        SharePreferUtil.putString(context, "shareprefer_main", "user", new Gson().toJson(mDataUser));
    }

    public static void logout(Context context) {
        DataUser mDataUser = SharePreferUtil.loadUser(context);
        // The name is read before the main file is wiped, so it can be written back afterwards.
        String username = mDataUser.getUserName();
        final SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFER_MAIN, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        // A new DataUser holding only the old name replaces the stored user, and later loadUser
        // calls return it.
        DataUser mDataUser1 = new DataUser();
        mDataUser1.setUserName(username);
        saveUser(context, mDataUser1);
        clearAdvertAndCommData(context);
        clearAddressData(context);
        clearCarType(context);
    }

}
