package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 代购商品
 */
public class ResultProduct implements Serializable
{
    public static final String TAG = "ResultProduct";

    /** 商品编号 */
    private int ID;
    /** 名称 */
    private String Name;
    /** 图片 */
    private String Image;
    /** 时间 */
    private Date AddTime;
    /** 价格 */
    private double Price;
    /** 链接 */
    private String URL;

    public Date getAddTime()
    {
        return AddTime;
    }

    public int getID()
    {
        return ID;
    }

    public String getImage()
    {
        return Image;
    }

    public String getName()
    {
        return Name;
    }

    /**
     * Not the raw field. Price is formatted by ListJoinUtils.formatPrice and parsed back, so a value
     * passed to setPrice may come back rounded. Double.valueOf throws NumberFormatException if the
     * formatted text is not a plain number.
     */
    public double getPrice()
    {
        return Double.valueOf(this.getPriceStr());
    }

    public String getPriceStr()
    {
        return ListJoinUtils.formatPrice(Price);
    }

    public String getURL()
    {
        return URL;
    }

    public void setAddTime(Date addTime)
    {
        AddTime = addTime;
    }

    public void setID(int id)
    {
        ID = id;
    }

    public void setImage(String image)
    {
        Image = image;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setPrice(double price)
    {
        Price = price;
    }

    public void setURL(String url)
    {
        URL = url;
    }

}
