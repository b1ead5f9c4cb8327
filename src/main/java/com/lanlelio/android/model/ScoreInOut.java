/*
 * Records one score change: a direction code, an amount, a time and a description, with plain
 * getters and setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分收支模型
 */
public class ScoreInOut implements Serializable
{
    /** 积分变更 type:1增加，2减少 */
    private int Type;
    /** 积分 积分变化的值 */
    private int Score;
    /** 交易时间 */
    private Date TradeTime;
    /** 描述 */
    private String Description;

    public int getType()
    {
        return Type;
    }

    public void setType(int type)
    {
        Type = type;
    }

    /**
     * Setters accept any int; nothing here ties this value's sign to Type, so readers take the
     * direction from Type.
     */
    public int getScore()
    {
        return Score;
    }

    public void setScore(int score)
    {
        Score = score;
    }

    public Date getTradeTime()
    {
        return TradeTime;
    }

    public void setTradeTime(Date tradeTime)
    {
        TradeTime = tradeTime;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

}
