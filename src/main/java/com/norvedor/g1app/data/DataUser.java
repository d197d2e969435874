/*
 * Holds the profile of the logged-in user: ids, name, password, phone, avatar, gender, signature,
 * location, car model and login type. It also keeps the device list, the followed list and the
 * last chosen province, city and login city. Each field has a getter and a setter, except
 * mAttentionList, which has only a setter. Under Gson's default naming the field names are the
 * stored JSON keys, so renaming a field makes a saved user lose that value on the next read.
 */
package com.norvedor.g1app.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user, stored as Gson JSON in prefs "shareprefer_main" under "user". Strings start
 * as "" and the device list as an empty list, so a new DataUser can be read without null checks;
 * the last chosen province and city are -1 until one is chosen.
 */
public class DataUser {
    private String UserID = "";
    private String UserName = "";
    /**
     * The password is stored in the same prefs JSON as the rest of the profile.
     */
    private String UserPassword = "";
    private String UserPhone = "";
    private String UserPic = "";
    private String UserNink = "";
    private String UserGender = "";
    private String UserSignature = "";
    private String UserCity = "";
    private String UserProv = "";
    private String UserCarModel = "";
    private String UserCarModelUrl = "";
    private String UserLoginType = "";
    private String OpenID = "";
    /** One map per device: g1Key, activationCode, imeiName, keyCode, status. */
    private ArrayList<Map<String, String>> mDeviceinfo = new ArrayList<Map<String, String>>();
    /**
     * This list has a setter but no getter, so inside this class it is only written and saved.
     */
    private List<Map<String, String>> mAttentionList = new ArrayList<Map<String, String>>();
    /**
     * Starts at -1, and so does mLastCityNum; a reader must handle -1 before using either value.
     */
    private int mLastProvinceNum = -1;
    private int mLastCityNum = -1;
    private String mLastLoginCity = "";

    public String getUserID() {
        return UserID;
    }

    /**
     * The setters accept null, which replaces the "" default; after that, the matching getter
     * returns null.
     */
    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public void setUserPassword(String userPassword) {
        this.UserPassword = userPassword;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        this.UserPhone = userPhone;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        this.UserPic = userPic;
    }

    public String getUserNink() {
        return UserNink;
    }

    public void setUserNink(String userNink) {
        this.UserNink = userNink;
    }

    public String getUserGender() {
        return UserGender;
    }

    public void setUserGender(String userGender) {
        this.UserGender = userGender;
    }

    public String getUserSignature() {
        return UserSignature;
    }

    public void setUserSignature(String userSignature) {
        this.UserSignature = userSignature;
    }

    public String getUserCity() {
        return UserCity;
    }

    public void setUserCity(String userCity) {
        this.UserCity = userCity;
    }

    public String getUserProv() {
        return UserProv;
    }

    public void setUserProv(String userProv) {
        this.UserProv = userProv;
    }

    public String getUserCarModel() {
        return UserCarModel;
    }

    public void setUserCarModel(String userCarModel) {
        this.UserCarModel = userCarModel;
    }

    public String getUserCarModelUrl() {
        return UserCarModelUrl;
    }

    public void setUserCarModelUrl(String userCarModelUrl) {
        this.UserCarModelUrl = userCarModelUrl;
    }

    public String getUserLoginType() {
        return UserLoginType;
    }

    public void setUserLoginType(String userLoginType) {
        this.UserLoginType = userLoginType;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        this.OpenID = openID;
    }

    /**
     * Returns the list itself, so adding or removing a device map changes the user directly.
     */
    public ArrayList<Map<String, String>> getmDeviceinfo() {
        return mDeviceinfo;
    }

    /**
     * Replaces the whole list; passing null makes getmDeviceinfo() return null instead of the
     * empty default.
     */
    public void setmDeviceinfo(ArrayList<Map<String, String>> mDeviceinfo) {
        this.mDeviceinfo = mDeviceinfo;
    }

    public void setmAttentionList(List<Map<String, String>> mAttentionList) {
        this.mAttentionList = mAttentionList;
    }

    public int getmLastProvinceNum() {
        return mLastProvinceNum;
    }

    /**
     * Accepts any int; there is no check that the value is -1 or within any range.
     */
    public void setmLastProvinceNum(int mLastProvinceNum) {
        this.mLastProvinceNum = mLastProvinceNum;
    }

    public int getmLastCityNum() {
        return mLastCityNum;
    }

    public void setmLastCityNum(int mLastCityNum) {
        this.mLastCityNum = mLastCityNum;
    }

    public String getmLastLoginCity() {
        return mLastLoginCity;
    }

    public void setmLastLoginCity(String mLastLoginCity) {
        this.mLastLoginCity = mLastLoginCity;
    }
}
