/*
 * Carries one post as a plain Serializable holder: post text and images, an attached product's
 * name, link, image and price, the author's id, name and face, creation time both as a Date and as
 * ready text, like and reply counts with their lists, topics, location, share link and two flags.
 * Nothing is computed: each getter returns its field and each setter overwrites it, so keeping
 * related fields consistent is up to whoever fills them.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 我发表的
 */
public class ResultPost implements Serializable
{
    public static final String TAG = "ResultPost";

    /** 帖子编号 */
    private String _id;
    /** 帖子内容 */
    private String Content;
    /** 商品名称 */
    private String ProductName;
    /** 商品网址 */
    private String ProductLink;
    /** 商品图片 */
    private String ProductImg;
    /** 价格 */
    private double Price;
    /** 用户昵称 */
    private String UserName;
    /** 用户头像 */
    private String UserFace;
    /** 发贴时间 */
    private Date DateCreate;
    /** 评论数 */
    private int ReplyCommentNum;
    /** 点赞数 */
    private int PraiseNum;
    /** 用户编号 */
    private String UserID;
    /** 点赞人员名单 */
    private List<ResultPeople> PList;
    /** 评论列表 */
    private List<ResultPostReply> RCList;
    /** 地理位置 */
    private String GeographicalPosition;
    /** 已赞？ */
    private boolean IsPraise;
    /** 发贴时间 */
    private String TimeStr;
    /** 分享URL */
    private String ShareURL;
    /** 图片列表 */
    private List<String> ImgList;
    /** 主题ID列表 */
    private List<TopicInfo> TopicIDList;
    /** 屏蔽 */
    private boolean PIsShield;

    /**
     * Fills only the id, share link, text and author id; every other field keeps its Java default
     * until a setter runs: null for strings and lists, 0 for counts and price, false for both
     * flags.
     */
    public ResultPost(String _id, String shareURL, String content, String userID)
    {
        this._id = _id;
        this.ShareURL = shareURL;
        this.Content = content;
        this.UserID = userID;
    }

    /**
     * Sets only the id, so every other getter returns null, 0, 0.0 or false until the matching
     * setter is called.
     */
    public ResultPost(String _id)
    {
        this._id = _id;
    }

    public String getContent()
    {
        return Content;
    }

    public Date getDateCreate()
    {
        return DateCreate;
    }

    public String getGeographicalPosition()
    {
        return GeographicalPosition;
    }

    public List<String> getImgList()
    {
        return ImgList;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this post; null comes back
     * when setPList was never called.
     */
    public List<ResultPeople> getPList()
    {
        return PList;
    }

    /**
     * Kept apart from PList: setPraiseNum does not touch the list and setPList does not change
     * this count, so code that records a like must update both.
     */
    public int getPraiseNum()
    {
        return PraiseNum;
    }

    public double getPrice()
    {
        return Price;
    }

    public String getProductImg()
    {
        return ProductImg;
    }

    public String getProductLink()
    {
        return ProductLink;
    }

    public String getProductName()
    {
        return ProductName;
    }

    public List<ResultPostReply> getRCList()
    {
        return RCList;
    }

    /**
     * Independent of RCList in the same way; replacing the reply list leaves this count as it was.
     */
    public int getReplyCommentNum()
    {
        return ReplyCommentNum;
    }

    public String getShareURL()
    {
        return ShareURL;
    }

    /**
     * Stored text only, not derived from DateCreate, so the two can disagree if only one of them
     * is set.
     */
    public String getTimeStr()
    {
        return TimeStr;
    }

    /**
     * Returns the stored list itself; null until setTopicIDList runs.
     */
    public List<TopicInfo> getTopicIDList()
    {
        return TopicIDList;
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

    public boolean isIsPraise()
    {
        return IsPraise;
    }

    /**
     * False unless setPIsShield(true) was called; no method in this class reads it.
     */
    public boolean isPIsShield()
    {
        return PIsShield;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    public void setDateCreate(Date dateCreate)
    {
        DateCreate = dateCreate;
    }

    public void setGeographicalPosition(String geographicalPosition)
    {
        GeographicalPosition = geographicalPosition;
    }

    public void setImgList(List<String> imgList)
    {
        ImgList = imgList;
    }

    public void setIsPraise(boolean isPraise)
    {
        IsPraise = isPraise;
    }

    public void setPIsShield(boolean pIsShield)
    {
        PIsShield = pIsShield;
    }

    public void setPList(List<ResultPeople> pList)
    {
        PList = pList;
    }

    public void setPraiseNum(int praiseNum)
    {
        PraiseNum = praiseNum;
    }

    public void setPrice(double price)
    {
        Price = price;
    }

    public void setProductImg(String productImg)
    {
        ProductImg = productImg;
    }

    public void setProductLink(String productLink)
    {
        ProductLink = productLink;
    }

    public void setProductName(String productName)
    {
        ProductName = productName;
    }

    public void setRCList(List<ResultPostReply> rCList)
    {
        RCList = rCList;
    }

    public void setReplyCommentNum(int replyCommentNum)
    {
        ReplyCommentNum = replyCommentNum;
    }

    public void setShareURL(String shareURL)
    {
        ShareURL = shareURL;
    }

    public void setTimeStr(String timeStr)
    {
        TimeStr = timeStr;
    }

    public void setTopicIDList(List<TopicInfo> topicIDList)
    {
        TopicIDList = topicIDList;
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
