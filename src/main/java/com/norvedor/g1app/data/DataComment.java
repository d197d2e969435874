/*
 * Carries one comment or reply on a community post. Every string starts as "" and the time starts
 * as a CommentTime of 0 ms, so a new instance returns no null from any getter. The getters and
 * setters with the m prefix map onto differently named fields: getmUid reads userId and getmAuthor
 * reads nickName.
 */
package com.norvedor.g1app.data;

/**
 * 评论对象. type "1" 为评论, "2" 为回复;
 * 回复中 cover* 是回复的人, userId/nickName 是被回复的人
 */
public class DataComment {
    /**
     * There is no setter for commentId, so only parsing sets it.
     */
    private String commentId = "";
    /**
     * Holds the comment kind as text, so compare it as a string ("1" or "2"), not as a number.
     */
    private String type = "";
    private String content = "";
    private String replyContent = "";
    /**
     * In a reply this is the user being replied to; the cover fields below hold the user who wrote
     * the reply.
     */
    private String userId = "";
    private String nickName = "";
    /**
     * Both signature and coverSignature have getters but no setters.
     */
    private String signature = "";
    private String logo = "";
    private String coverUserId = "";
    private String coverNickName = "";
    private String coverSignature = "";
    private String coverLogo = "";
    /**
     * Starts as a CommentTime object rather than null, so getCommentTime().getTime() works on a
     * new instance and gives 0.
     */
    private CommentTime commentTime = new CommentTime();

    /**
     * 评论时间 {"time": 毫秒}
     */
    public static class CommentTime {
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    public String getmCommentId() {
        return commentId;
    }

    public String getmType() {
        return type;
    }

    public void setmType(String mType) {
        this.type = mType;
    }

    public String getmContent() {
        return content;
    }

    public void setmContent(String mContent) {
        this.content = mContent;
    }

    public String getmReplyContent() {
        return replyContent;
    }

    public void setmReplyContent(String mReplyContent) {
        this.replyContent = mReplyContent;
    }

    /**
     * Both getmUid and setmUid read and write userId.
     */
    public String getmUid() {
        return userId;
    }

    public void setmUid(String mUid) {
        this.userId = mUid;
    }

    /**
     * Both getmAuthor and setmAuthor act on nickName; in a reply that is the replied-to user, and
     * getmCoverNickName gives the one who replied.
     */
    public String getmAuthor() {
        return nickName;
    }

    public void setmAuthor(String mAuthor) {
        this.nickName = mAuthor;
    }

    public String getmSignature() {
        return signature;
    }

    public String getmLogo() {
        return logo;
    }

    public void setmLogo(String mLogo) {
        this.logo = mLogo;
    }

    public String getmCoverUserId() {
        return coverUserId;
    }

    public void setmCoverUserId(String mCoverUserId) {
        this.coverUserId = mCoverUserId;
    }

    public String getmCoverNickName() {
        return coverNickName;
    }

    public void setmCoverNickName(String mCoverNickName) {
        this.coverNickName = mCoverNickName;
    }

    public String getmCoverSignature() {
        return coverSignature;
    }

    public String getmCoverLogo() {
        return coverLogo;
    }

    public void setmCoverLogo(String mCoverLogo) {
        this.coverLogo = mCoverLogo;
    }

    public CommentTime getCommentTime() {
        return commentTime;
    }
}
