/*
 * Holds one voucher's amount, condition, code, status, source, strategy text and time values as
 * plain serializable fields, with getters and setters and no checks between fields.
 */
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
   * Kept beside Amount with no ordering enforced, so a condition smaller than the amount is
   * accepted.
   */
  private double Conditions;
  private String CouponCode;
  /**
   * Free text; this class defines no allowed status values.
   */
  private String CouponStatus;
  private Date EndTime;
  /**
   * Stored independently of BeginTime and EndTime and never derived from them, so it can disagree
   * with their difference.
   */
  private long ExpireDays;
  private String SourceName;
  private Date StatusTime;
  private String Strategies;

  /**
   * Returns the literal 1L rather than reading serialVersionUID, so the two agree only while both
   * are edited together.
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

  public void setAmount(double amount)
  {
    this.Amount = amount;
  }

  public void setBeginTime(Date beginTime)
  {
    this.BeginTime = beginTime;
  }

  public void setConditions(double conditions)
  {
    this.Conditions = conditions;
  }

  public void setCouponCode(String couponCode)
  {
    this.CouponCode = couponCode;
  }

  public void setCouponStatus(String couponStatus)
  {
    this.CouponStatus = couponStatus;
  }

  public void setEndTime(Date endTime)
  {
    this.EndTime = endTime;
  }

  public void setExpireDays(long expireDays)
  {
    this.ExpireDays = expireDays;
  }

  public void setSourceName(String sourceName)
  {
    this.SourceName = sourceName;
  }

  public void setStatusTime(Date statusTime)
  {
    this.StatusTime = statusTime;
  }

  public void setStrategies(String strategies)
  {
    this.Strategies = strategies;
  }
}
