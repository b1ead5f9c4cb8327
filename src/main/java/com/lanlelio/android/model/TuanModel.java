/*
 * Carries one record made of many plain fields, plus two display helpers that turn the last
 * TuanPreferentialModel in Preferential into text. getLowMoneyStr builds a ￥ amount, either the
 * preferential itself or that rate applied to Product's price, chosen by PreferentialType.
 * getLowdiscountStr builds the preferential's text, either with a currency mark or with a "折"
 * suffix. Both helpers read the list's final element, so the list must be set and non-empty before
 * either is called. Every other member only stores or returns a field.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TuanModel
  implements Serializable
{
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
   * Both helper methods read only the last element; a null list throws NullPointerException and an
   * empty one throws IndexOutOfBoundsException.
   */
  private ArrayList<TuanPreferentialModel> Preferential;
  /**
   * Value 1 selects the plain-amount branch in both helpers, and every other value treats the
   * preferential as a rate out of 10.
   */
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
   * Example with PreferentialType 2, a last TP_Preferential of 850 and a product price of 100:
   * getPreferential gives 8.5, then 8.5*100/10 = 85.0 is passed to ListJoinUtils.formatPrice and
   * prefixed with ￥. With type 1 the 8.5 is formatted directly and Product is never read.
   */
  public String getLowMoneyStr()
  {
      double preferential = this.Preferential.get(this.Preferential.size() - 1).getPreferential();
    String money;
    if (this.PreferentialType == 1) {
        money = "￥"+ListJoinUtils.formatPrice(preferential);
    } else {
        // A null Product yields a fixed zero-amount string instead of dereferencing it; this check
        // sits only in the rate branch.
        if(Product==null){
            money = "￥0.00";
        }else{
            money = "￥"+ListJoinUtils.formatPrice(preferential*Product.getPrice()/10);
        }
    }
    return money;
  }

  public String getLowdiscountStr()
  {
    // Delegates with a null argument, which selects the ￥-prefixed form when PreferentialType is
    // 1.
    return getLowdiscountStr(null);
  }

  /**
   * Only whether paramString is null matters, and its content is never read. For type 1, null puts
   * "￥" before the text and non-null puts "元" after it. For other types both cases give the same
   * "折" result.
   */
  public String getLowdiscountStr(String paramString)
  {
      String preferentialString = this.Preferential.get(this.Preferential.size() - 1).getPreferentialString();
    String changeString;
    if (paramString == null) {
        if (this.PreferentialType == 1) {
            changeString = "￥" + preferentialString;
        } else {
            // replace removes every ".0" in the text, so "8.0" becomes "8折" while "8.5" stays
            // "8.5折".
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

  public void setBusiness(String business)
  {
    this.Business = business;
  }

  public void setDiscountRange(int discountRange)
  {
    this.DiscountRange = discountRange;
  }

  public void setFreight(double freight)
  {
    this.Freight = freight;
  }

  public void setGroupName(String groupName)
  {
    this.GroupName = groupName;
  }

  public void setGroupType(int groupType)
  {
    this.GroupType = groupType;
  }

  public void setImage(String image)
  {
    this.Image = image;
  }

  public void setIsOffical(boolean isOffical)
  {
    this.IsOffical = isOffical;
  }

  public void setLeader(String leader)
  {
    this.Leader = leader;
  }

  public void setLeaderComments(String leaderComments)
  {
    this.LeaderComments = leaderComments;
  }

  public void setNumberOfMembers(int numberOfMembers)
  {
    this.NumberOfMembers = numberOfMembers;
  }

  public void setNumberOfProducts(int numberOfProducts)
  {
    this.NumberOfProducts = numberOfProducts;
  }

  public void setNumberOfProductsBought(int numberOfProductsBought)
  {
    this.NumberOfProductsBought = numberOfProductsBought;
  }

  public void setPreferential(ArrayList<TuanPreferentialModel> preferential)
  {
    this.Preferential = preferential;
  }

  public void setPreferentialType(int preferentialType)
  {
    this.PreferentialType = preferentialType;
  }

  public void setProduct(CommonProductModel product)
  {
    this.Product = product;
  }

  public void setProgress(double progress)
  {
    this.Progress = progress;
  }

  public void setSecondsRemaining(long secondsRemaining)
  {
    this.SecondsRemaining = secondsRemaining;
  }

  public void setSettleName(String settleName)
  {
    this.settleName = settleName;
  }

  public void setSettlePrice(double settlePrice)
  {
    this.settlePrice = settlePrice;
  }

  public void setShopName(String shopName)
  {
    this.ShopName = shopName;
  }

  public void setShopUrl(String shopUrl)
  {
    this.ShopUrl = shopUrl;
  }

  public void setTotalCost(double totalCost)
  {
    this.TotalCost = totalCost;
  }

  public void setTuanId(int tuanId)
  {
    this.TuanId = tuanId;
  }
}
