/*
 * Holds one reply to a post: its own id, the post and author ids, the id and user it answers, the
 * text, creation time as a Date and as preset text, an anonymous number and a type code. It
 * declares no constructor, so the default no-argument one gives an instance with every field null
 * or 0, and setters fill it field by field. ResultPost keeps a list of these.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的评论
 */
public class ResultPostReply implements Serializable
{
    public static final String TAG = "ResultPostReply";

    /** 回贴ID */
    private String _id;
    /** 贴文ID */
    private String PostID;
    /** 用户编号 */
    private String UserID;
    /** 回贴人名称 */
    private String ReplyName;
    /** 评论内容 */
    private String Content;
    /** 评论时间 */
    private Date DateCreate;
    /** 用户昵称 */
    private String UserName;
    /** 用户头像 */
    private String UserFace;
    /** 被回复用户编号 */
    private String PostUserID;
    /** 被回复评论ID */
    private String ReplyID;
    /** 匿名编号 */
    private String AnonymousNumber;
    /** 评论时间 */
    private String TimeStr;
    /** 类型 */
    private int Type;
    /**
     * Read and written only through getShareURL and setShareURL.
     */
    private String shareURL;

    public String getAnonymousNumber()
    {
        return AnonymousNumber;
    }

    public String getContent()
    {
        return Content;
    }

    public Date getDateCreate()
    {
        return DateCreate;
    }

    public String getPostID()
    {
        return PostID;
    }

    public String getPostUserID()
    {
        return PostUserID;
    }

    /**
     * Returns whatever id was set, or null if none; nothing here checks that it names an existing
     * reply.
     */
    public String getReplyID()
    {
        return ReplyID;
    }

    public String getReplyName()
    {
        return ReplyName;
    }

    public String getShareURL()
    {
        return shareURL;
    }

    /**
     * Stored text only; setDateCreate does not refresh it, so both setters are needed to keep them
     * in step.
     */
    public String getTimeStr()
    {
        return TimeStr;
    }

    /**
     * Plain int with default 0; this class defines no named values for it, so the callers that set
     * and read it must agree on the codes.
     */
    public int getType()
    {
        return Type;
    }

    public String getUserFace()
    {
        return UserFace;
    }

    public String getUserID()
    {
        return UserID;
    }

    public String getUserName()
    {
        return UserName;
    }

    public String get_id()
    {
        return _id;
    }

    public void setAnonymousNumber(String anonymousNumber)
    {
        AnonymousNumber = anonymousNumber;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    public void setDateCreate(Date dateCreate)
    {
        DateCreate = dateCreate;
    }

    public void setPostID(String postID)
    {
        PostID = postID;
    }

    public void setPostUserID(String postUserID)
    {
        PostUserID = postUserID;
    }

    public void setReplyID(String replyID)
    {
        ReplyID = replyID;
    }

    public void setReplyName(String replyName)
    {
        ReplyName = replyName;
    }

    public void setShareURL(String shareURL)
    {
        this.shareURL = shareURL;
    }

    public void setTimeStr(String timeStr)
    {
        TimeStr = timeStr;
    }

    public void setType(int type)
    {
        Type = type;
    }

    public void setUserFace(String userFace)
    {
        UserFace = userFace;
    }

    public void setUserID(String userID)
    {
        UserID = userID;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }

}
