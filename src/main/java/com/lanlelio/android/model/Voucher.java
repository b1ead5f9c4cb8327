package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

public class Voucher
  implements Serializable
{
  public static final String TAG = "Voucher";
  private static final long serialVersionUID = 1L;
  private double Amount;
  private Date BeginTime;
  /**
   * Conditions and Amount are doubles, so equality checks on them are subject to floating-point
   * rounding.
   */
  private double Conditions;
  private String CouponCode;
  /**
   * Status is a free String; nothing here limits its values.
   */
  private String CouponStatus;
  private Date EndTime;
  /**
   * Stored separately from EndTime; nothing here keeps the two consistent.
   */
  private long ExpireDays;
  private String SourceName;
  private Date StatusTime;
  private String Strategies;

  /**
   * Returns a literal 1L rather than reading serialVersionUID, so changing the constant leaves
   * this method reporting the old value.
   */
  public static long getSerialversionuid()
  {
    return 1L;
  }

  public double getAmount()
  {
    return this.Amount;
  }

  public Date getBeginTime()
  {
    return this.BeginTime;
  }

  public double getConditions()
  {
    return this.Conditions;
  }

  public String getCouponCode()
  {
    return this.CouponCode;
  }

  public String getCouponStatus()
  {
    return this.CouponStatus;
  }

  public Date getEndTime()
  {
    return this.EndTime;
  }

  public long getExpireDays()
  {
    return this.ExpireDays;
  }

  public String getSourceName()
  {
    return this.SourceName;
  }

  public Date getStatusTime()
  {
    return this.StatusTime;
  }

  public String getStrategies()
  {
    return this.Strategies;
  }

  public void setAmount(double paramDouble)
  {
    this.Amount = paramDouble;
  }

  public void setBeginTime(Date paramDate)
  {
    this.BeginTime = paramDate;
  }

  public void setConditions(double paramDouble)
  {
    this.Conditions = paramDouble;
  }

  public void setCouponCode(String paramString)
  {
    this.CouponCode = paramString;
  }

  public void setCouponStatus(String paramString)
  {
    this.CouponStatus = paramString;
  }

  public void setEndTime(Date paramDate)
  {
    this.EndTime = paramDate;
  }

  public void setExpireDays(long paramLong)
  {
    this.ExpireDays = paramLong;
  }

  public void setSourceName(String paramString)
  {
    this.SourceName = paramString;
  }

  public void setStatusTime(Date paramDate)
  {
    this.StatusTime = paramDate;
  }

  public void setStrategies(String paramString)
  {
    this.Strategies = paramString;
  }
}
