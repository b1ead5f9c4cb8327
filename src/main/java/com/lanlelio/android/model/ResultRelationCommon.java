package com.lanlelio.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.lanlelio.android.R;

import java.io.Serializable;
import java.util.Date;

/**
 * Shared shape for posts and comments. Type tells the two apart.
 */
public class ResultRelationCommon implements Serializable {
    /**
     * Fixed at 1L, so compatibility no longer follows the class shape automatically. Fields added
     * later read back as defaults from older copies.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 评论_id
     */
    private String _id;
    /**
     * 回复Id
     */
    private String ReplyID;
    /**
     * 用户Id
     */
    private String UserID;
    /**
     * Content
     */
    private String Content;
    /**
     * 被评论ID
     */
    private String PostID;
    /**
     * 用户头像
     */
    private String UserFace;
    /**
     * 用户昵称
     */
    private String UserName;
    /**
     * 用户Id
     */
    private String PostUserID;
    /**
     * 帖子分享URL
     */
    private String shareURL;
    /**
     * 作者昵称
     */
    private String ReplyName;
    /**
     * 匿名评论序号  (-1 /null  非匿名评论)
     */
    private String AnonymousNumber;
    /**
     * 评论时间
     */
    private Date DateCreate;
    /**
     * 格式化时间
     */
    private String TimeStr;
    /**
     * 类型  0为帖子  1为评论
     */
    private int Type;
    
    /**   
     * 获取回复Id
     * @return replyID  
     */
    public String getReplyID() {
        return ReplyID;
    }
    /**   
     * 设置回复Id
     * @param replyID 要设置的 replyID   
     */
    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }
    /**   
     * 获取评论_id
     * @return _id  
     */
    public String get_id() {
        return _id;
    }
    /**   
     * 设置评论_id
     * @param _id 要设置的 _id   
     */
    public void set_id(String _id) {
        this._id = _id;
    }
    /**   
     * 获取用户Id
     * @return userID  
     */
    public String getUserID() {
        return UserID;
    }
    /**   
     * 设置用户Id
     * @param userID 要设置的 userID   
     */
    public void setUserID(String userID) {
        UserID = userID;
    }
    /**   
     * 获取作者昵称
     * @return replyName  
     */
    public String getReplyName() {
        return ReplyName;
    }
    /**   
     * 设置作者昵称
     * @param replyName 要设置的 replyName   
     */
    public void setReplyName(String replyName) {
        ReplyName = replyName;
    }
    /**   
     * 获取Content
     * @return content  
     */
    public String getContent() {
        return Content;
    }
    /**   
     * 设置Content
     * @param content 要设置的 content   
     */
    public void setContent(String content) {
        Content = content;
    }
    /**   
     * 获取评论时间
     * @return dateCreate  
     */
    public Date getDateCreate() {
        return DateCreate;
    }
    /**   
     * 设置评论时间
     * @param dateCreate 要设置的 dateCreate   
     */
    public void setDateCreate(Date dateCreate) {
        DateCreate = dateCreate;
    }
    
    /**   
     * 获取用户昵称，为空时返回默认昵称
     * @return UserName  
     */
    public String getUserName(Context ctx)
    {
        if (TextUtils.isEmpty(UserName))
        {
            // ctx is dereferenced only on this branch, so a null Context fails only when the name
            // is empty.
            return ctx.getString(R.string.community_name_null);
        }
        
        return UserName;
    }
    /**
     * 设置用户昵称
     * @param userName
     */
    public void setUserName(String userName) {
        UserName = userName;
    }
    /**   
     * 获取被评论ID
     * @return postID  
     */
    public String getPostID() {
        return PostID;
    }
    /**   
     * 设置被评论ID
     * @param postID 要设置的 postID   
     */
    public void setPostID(String postID) {
        PostID = postID;
    }
    /**   
     * 获取用户Id
     * @return postUserID  
     */
    public String getPostUserID() {
        return PostUserID;
    }
    /**   
     * 设置用户Id
     * @param postUserID 要设置的 postUserID   
     */
    public void setPostUserID(String postUserID) {
        PostUserID = postUserID;
    }
    /**   
     * 获取匿名评论序号
     * @return anonymousNumber  
     */
    public String getAnonymousNumber() {
        // Kept as text, so the non-anonymous marker is the string "-1" or null, not a number.
        return AnonymousNumber;
    }
    /**   
     * 设置匿名评论序号
     * @param annomimerNumber 要设置的 anonymousNumber   
     */
    public void setAnonymousNumber(String annomimerNumber) {
        AnonymousNumber = annomimerNumber;
    }
    /**   
     * 获取格式化时间
     * @return timeStr  
     */
    public String getTimeStr() {
        return TimeStr;
    }
    /**   
     * 设置格式化时间
     * @param timeStr 要设置的 timeStr   
     */
    public void setTimeStr(String timeStr) {
        TimeStr = timeStr;
    }
    /**   
     * 获取帖子分享URL
     * @return shareURL  
     */
    public String getShareURL() {
        return shareURL;
    }
    /**   
     * 设置帖子分享URL
     * @param shareURL 要设置的 shareURL   
     */
    public void setShareURL(String shareURL) {
        // The field name starts in lower case, unlike the rest. Renaming it changes its serialized
        // name and breaks older copies.
        this.shareURL = shareURL;
    }
    /**   
     * 获取用户头像
     * @return userFace  
     */
    public String getUserFace() {
        return UserFace;
    }
    /**   
     * 设置用户头像
     * @param userFace 要设置的 userFace   
     */
    public void setUserFace(String userFace) {
        UserFace = userFace;
    }
    /**   
     * 获取类型
     * @return type  
     */
    public int getType() {
        return Type;
    }
    /**   
     * 设置类型
     * @param type 要设置的 type   
     */
    public void setType(int type) {
        // No check against the documented 0 and 1. Other values are stored as given.
        Type = type;
    }
}
