package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TuanModel
  implements Serializable
{
  /**
   * Serialized instances carry this value; changing it stops previously stored TuanModel objects
   * from deserializing.
   */
  private static final long serialVersionUID = 6624L;
  private String Business;
  private int DiscountRange;
  private double Freight;
  private String GroupName;
  private int GroupType;
  private String Image;
  private boolean IsOffical;
  private String Leader;
  private String LeaderComments;
  private int NumberOfMembers;
  private int NumberOfProducts;
  private int NumberOfProductsBought;
  /**
   * Tiers read by the two price-string methods; both take the last element and throw if the list
   * is null or empty.
   */
  private ArrayList<TuanPreferentialModel> Preferential;
  private int PreferentialType;
  private CommonProductModel Product;
  private double Progress;
  private long SecondsRemaining;
  private String ShopName;
  private String ShopUrl;
  private double TotalCost;
  private int TuanId;
  private String settleName;
  private double settlePrice;

  public String getBusiness()
  {
    return this.Business;
  }

  public int getDiscountRange()
  {
    return this.DiscountRange;
  }

  public double getFreight()
  {
    return this.Freight;
  }

  public String getGroupName()
  {
    return this.GroupName;
  }

  public int getGroupType()
  {
    return this.GroupType;
  }

  public String getImage()
  {
    return this.Image;
  }

  public String getLeader()
  {
    return this.Leader;
  }

  public String getLeaderComments()
  {
    return this.LeaderComments;
  }

  /**
   * Lowest price as a ￥ string from the last tier. Type 1 shows the tier amount itself; any other
   * type treats the tier as a rate in tenths, e.g. tier 8.5 and price 200 give 8.5*200/10 = 170.
   */
  public String getLowMoneyStr()
  {
      double preferential = this.Preferential.get(this.Preferential.size() - 1).getPreferential();
    String money;
    if (this.PreferentialType == 1) {
        money = "￥"+ListJoinUtils.formatPrice(preferential);
    } else {
        // With no product there is no price, so a fixed ￥0.00 is returned instead of throwing.
        if(Product==null){
            money = "￥0.00";
        }else{
            money = "￥"+ListJoinUtils.formatPrice(preferential*Product.getPrice()/10);
        }
    }
    return money;
  }

  /**
   * Same as passing null: type 1 gets a leading ￥.
   */
  public String getLowdiscountStr()
  {
    return getLowdiscountStr(null);
  }

  /**
   * Only null versus non-null matters for paramString. Null puts ￥ in front for type 1, non-null
   * puts 元 after; other types always end in 折.
   */
  public String getLowdiscountStr(String paramString)
  {
      String preferentialString = this.Preferential.get(this.Preferential.size() - 1).getPreferentialString();
    String changeString;
    if (paramString == null) {
        if (this.PreferentialType == 1) {
            changeString = "￥" + preferentialString;
        } else {
            // Removes every ".0" so whole rates show without a decimal, e.g. "8.0" becomes "8折"
            // while "8.5" stays "8.5折".
            changeString = preferentialString.replace(".0", "") + "折";
        }
    } else if (this.PreferentialType == 1) {
        changeString = preferentialString + "元";
    } else {
        changeString = preferentialString.replace(".0", "") + "折";
    }
    return changeString;
  }

  public int getNumberOfMembers()
  {
    return this.NumberOfMembers;
  }

  public int getNumberOfProducts()
  {
    return this.NumberOfProducts;
  }

  public int getNumberOfProductsBought()
  {
    return this.NumberOfProductsBought;
  }

  public ArrayList<TuanPreferentialModel> getPreferential()
  {
    return this.Preferential;
  }

  public int getPreferentialType()
  {
    return this.PreferentialType;
  }

  public CommonProductModel getProduct()
  {
    return this.Product;
  }

  public double getProgress()
  {
    return this.Progress;
  }

  public long getSecondsRemaining()
  {
    return this.SecondsRemaining;
  }

  public String getSettleName()
  {
    return this.settleName;
  }

  public double getSettlePrice()
  {
    return this.settlePrice;
  }

  public String getShopName()
  {
    return this.ShopName;
  }

  public String getShopUrl()
  {
    return this.ShopUrl;
  }

  public double getTotalCost()
  {
    return this.TotalCost;
  }

  public int getTuanId()
  {
    return this.TuanId;
  }

  public boolean isIsOffical()
  {
    return this.IsOffical;
  }

  public void setBusiness(String paramString)
  {
    this.Business = paramString;
  }

  public void setDiscountRange(int paramInt)
  {
    this.DiscountRange = paramInt;
  }

  public void setFreight(double paramDouble)
  {
    this.Freight = paramDouble;
  }

  public void setGroupName(String paramString)
  {
    this.GroupName = paramString;
  }

  public void setGroupType(int paramInt)
  {
    this.GroupType = paramInt;
  }

  public void setImage(String paramString)
  {
    this.Image = paramString;
  }

  public void setIsOffical(boolean paramBoolean)
  {
    this.IsOffical = paramBoolean;
  }

  public void setLeader(String paramString)
  {
    this.Leader = paramString;
  }

  public void setLeaderComments(String paramString)
  {
    this.LeaderComments = paramString;
  }

  public void setNumberOfMembers(int paramInt)
  {
    this.NumberOfMembers = paramInt;
  }

  public void setNumberOfProducts(int paramInt)
  {
    this.NumberOfProducts = paramInt;
  }

  public void setNumberOfProductsBought(int paramInt)
  {
    this.NumberOfProductsBought = paramInt;
  }

  public void setPreferential(ArrayList<TuanPreferentialModel> paramArrayList)
  {
    this.Preferential = paramArrayList;
  }

  public void setPreferentialType(int paramInt)
  {
    this.PreferentialType = paramInt;
  }

  public void setProduct(CommonProductModel paramCommonProductModel)
  {
    this.Product = paramCommonProductModel;
  }

  public void setProgress(double paramDouble)
  {
    this.Progress = paramDouble;
  }

  public void setSecondsRemaining(long paramLong)
  {
    this.SecondsRemaining = paramLong;
  }

  public void setSettleName(String paramString)
  {
    this.settleName = paramString;
  }

  public void setSettlePrice(double paramDouble)
  {
    this.settlePrice = paramDouble;
  }

  public void setShopName(String paramString)
  {
    this.ShopName = paramString;
  }

  public void setShopUrl(String paramString)
  {
    this.ShopUrl = paramString;
  }

  public void setTotalCost(double paramDouble)
  {
    this.TotalCost = paramDouble;
  }

  public void setTuanId(int paramInt)
  {
    this.TuanId = paramInt;
  }
}
