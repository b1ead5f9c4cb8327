/*
 * Holds one self-bought item: id, name, quantity, remark, picture, link, price, check status,
 * package count and tracking number. Price is the only value shaped on the way out: the raw double
 * is kept as set and formatted through ListJoinUtils.formatPrice whenever getPriceStr or
 * getSelfPrice is called. It declares no constructor, so a new instance starts with null strings
 * and zero numbers.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;

/**
 * 自购件 model
 */
public class SelfProduct implements Serializable
{
    /**
    * 自购件货号
    */
    private String SelfProID;
    /**
    * 自购件名称
    */
    private String SelfProName;
    /**
    * 自购件数量
    */
    private int SelfProNum;
    /**
    * 自购件备注
    */
    private String SelfProRemark;
    /**
    * 自购件图片URL
    */
    private String SelfProPicture;
    /**
    * 自购件链接
    */
    private String SelfUrl;
    /**
    * 自购件价格
    */
    private double SelfPrice;
    /**
    * 自购件验货状态
    */
    private int SelfStatue;
    
    /**
    * 包裹数量
    */
    private int LogisticNum;
    
    /**
    * 运单号
    */
    private String TrackingNo;
    /**
     * Package count is stored independently of TrackingNo; neither setter checks or changes the
     * other.
     */
    public int getLogisticNum()
    {
        return LogisticNum;
    }
    public void setLogisticNum(int logisticNum)
    {
        LogisticNum = logisticNum;
    }
    public String getTrackingNo()
    {
        return TrackingNo;
    }
    public void setTrackingNo(String trackingNo)
    {
        TrackingNo = trackingNo;
    }
    public String getSelfProID()
    {
        return SelfProID;
    }
    public void setSelfProID(String selfProID)
    {
        SelfProID = selfProID;
    }
    public String getSelfProName()
    {
        return SelfProName;
    }
    public void setSelfProName(String selfProName)
    {
        SelfProName = selfProName;
    }
    public int getSelfProNum()
    {
        return SelfProNum;
    }
    public void setSelfProNum(int selfProNum)
    {
        SelfProNum = selfProNum;
    }
    public String getSelfProRemark()
    {
        return SelfProRemark;
    }
    public void setSelfProRemark(String selfProRemark)
    {
        SelfProRemark = selfProRemark;
    }
    public String getSelfProPicture()
    {
        return SelfProPicture;
    }
    public void setSelfProPicture(String selfProPicture)
    {
        SelfProPicture = selfProPicture;
    }
    public String getSelfUrl()
    {
        return SelfUrl;
    }
    public void setSelfUrl(String selfUrl)
    {
        SelfUrl = selfUrl;
    }
    /**
     * Not the raw field. SelfPrice goes through ListJoinUtils.formatPrice and Double.valueOf, so the
     * value may come back rounded. Formatted text that cannot be parsed throws
     * NumberFormatException.
     */
    public double getSelfPrice()
    {
        return Double.valueOf(this.getPriceStr());
    }
    
    /**
     * Formats the stored double on every call; the text shape is whatever
     * ListJoinUtils.formatPrice produces, and getSelfPrice parses this same text.
     */
    public String getPriceStr()
    {
        return ListJoinUtils.formatPrice(SelfPrice);
    }
    
    /**
     * Stores the raw value with no rounding; any rounding appears only when reading through the
     * two price getters.
     */
    public void setSelfPrice(double selfPrice)
    {
        SelfPrice = selfPrice;
    }
    public int getSelfStatue()
    {
        return SelfStatue;
    }
    public void setSelfStatue(int selfStatue)
    {
        SelfStatue = selfStatue;
    }
    /**
     * Returns one fixed label and reads no field, so it stays the same whatever SelfStatue holds.
     */
    public String getStatuStr()
    {
        return "等待验货";
    }
    
}
