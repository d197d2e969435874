package com.norvedor.g1app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子(博客)对象, 由Gson按服务器返回的字段解析
 */
public class DataBlog {
    private String circleInfoId = "";
    private String praiseNum = "0";
    private String commentCount = "0";
    // "1" = 我已点赞
    private String status = "0";
    private String praiseId = "";
    private String userId = "";
    private String nickName = "";
    private String signature = "";
    private String logo = "";
    private String carLogo = "";
    private String content = "";
    private String province = "";
    private String city = "";
    private String address = "";
    private PubTime pubTime = new PubTime();
    private List<DataPiViUrl> imageList = new ArrayList<DataPiViUrl>();
    private List<DataPraise> praise = new ArrayList<DataPraise>();
    private List<DataComment> comment = new ArrayList<DataComment>();

    /**
     * 发表时间 {"time": 毫秒}
     */
    public static class PubTime {
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    public String getmBlogId() {
        return circleInfoId;
    }

    public String getmPraise() {
        return praiseNum;
    }

    public void setmPraise(String mPraise) {
        this.praiseNum = mPraise;
    }

    public String getmCommentsTotal() {
        return commentCount;
    }

    public void setmCommentsTotal(String mCommentsTotal) {
        this.commentCount = mCommentsTotal;
    }

    public String getmStatus() {
        return status;
    }

    public void setmStatus(String mStatus) {
        this.status = mStatus;
    }

    public String getmPraiseID() {
        return praiseId;
    }

    public void setmPraiseID(String mPraiseID) {
        this.praiseId = mPraiseID;
    }

    public String getmAuthorId() {
        return userId;
    }

    public String getmAuthor() {
        return nickName;
    }

    public String getmSignature() {
        return signature;
    }

    public String getmFace() {
        return logo;
    }

    public String getmCarType() {
        return carLogo;
    }

    public String getmContent() {
        return content;
    }

    public String getmProvince() {
        return province;
    }

    public String getmCity() {
        return city;
    }

    public String getmDetailAddress() {
        return address;
    }

    public PubTime getPubTime() {
        return pubTime;
    }

    /**
     * 发表时间的毫秒数字符串
     */
    public String getmTime() {
        return String.valueOf(pubTime.getTime());
    }

    public List<DataPiViUrl> getmPiViUrls() {
        return imageList;
    }

    public List<DataPraise> getPraise() {
        return praise;
    }

    public List<DataComment> getmComment() {
        return comment;
    }

    public void setmComment(List<DataComment> mComment) {
        this.comment = mComment;
    }
}
