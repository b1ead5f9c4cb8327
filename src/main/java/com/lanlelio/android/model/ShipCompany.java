/*
 * Holds one shipping company's id, name and code, plus a mutable int tag that callers set and
 * read.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class ShipCompany implements Serializable
{
    /**
     * id
     */
    private int ID;
    /**
     * 名称
     */
    private String LogName;
    /**
     * 编码
     */
    private String LogCode;
    /**
     * 点击标志
     */
    private int tag = 0;

    public int getID()
    {
        return ID;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public String getLogName()
    {
        return LogName;
    }

    public void setLogName(String logName)
    {
        LogName = logName;
    }

    public String getLogCode()
    {
        return LogCode;
    }

    public void setLogCode(String logCode)
    {
        LogCode = logCode;
    }

    /**
     * Starts at 0 from its initializer and changes only through setTag; this class gives no
     * meaning to other values.
     */
    public int getTag()
    {
        return tag;
    }

    public void setTag(int tag)
    {
        this.tag = tag;
    }
}
