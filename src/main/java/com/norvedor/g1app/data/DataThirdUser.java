package com.norvedor.g1app.data;

/**
 * A user signed in through another platform (QQ, Sina, WeChat, eSurfing), as sent to the server's
 * thirdLogin/thirdRegister. Strings start as "", like DataUser, because callers hex-encode their
 * bytes without null checks.
 */
public class DataThirdUser {
    /**
     * The "" defaults mean an unset field hex-encodes to an empty string instead of throwing.
     */
    private String Gender = "";
    private String NickName = "";
    private String City = "";
    private String Logo = "";
    private String Type = "";
    private String Province = "";
    private String mOpenID = "";
    private String UserName = "";
    private String KeyCode = "";

    public String getGender() {
        return Gender;
    }

    /**
     * Setters store what they get; passing null brings back the null checks the "" defaults avoid.
     */
    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        this.Logo = logo;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        this.Province = province;
    }

    public String getmOpenID() {
        return mOpenID;
    }

    public void setmOpenID(String mOpenID) {
        this.mOpenID = mOpenID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    /** The verification code sent as "checkcode"; nothing sets it yet, so it stays "". */
    public String getKeyCode() {
        return KeyCode;
    }
}
