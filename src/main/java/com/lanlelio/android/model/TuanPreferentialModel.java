/*
 * Holds one preferential tier whose stored value is scaled. Both readers divide TP_Preferential by
 * 100, but the setter stores its argument unchanged, so setPreferential(850) reads back as 8.5
 * from getPreferential. getPreferentialString passes that same scaled value through
 * ListJoinUtils.formatDecimal.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;

public class TuanPreferentialModel
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private double TP_Condition;
  private double TP_Preferential;
  private int TP_PreferentialType;

  public double getCondition()
  {
    return this.TP_Condition;
  }

  public double getPreferential()
  {
    return this.TP_Preferential / 100.0D;
  }

  public String getPreferentialString()
  {
    return ListJoinUtils.formatDecimal(this.TP_Preferential / 100.0D, 1, 1);
  }

  public int getPreferentialType()
  {
    return this.TP_PreferentialType;
  }

  public void setCondition(double condition)
  {
    this.TP_Condition = condition;
  }

  /**
   * Expects the raw, unscaled number; passing 8.5 here would read back as 0.085.
   */
  public void setPreferential(double preferential)
  {
    this.TP_Preferential = preferential;
  }

  public void setPreferentialType(int preferentialType)
  {
    this.TP_PreferentialType = preferentialType;
  }
}
