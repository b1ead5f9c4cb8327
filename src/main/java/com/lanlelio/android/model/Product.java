/*
 * Holds one shopping item with its price, weight, status code, delivery and warning flags, and two
 * selection flags that carry list state. Most members only read or write a field. The logic lies
 * in the price getters, which route the stored price through ListJoinUtils.formatPrice, and in
 * three status helpers that turn the integer Status into a position index and into delete and
 * send-message permissions. Those helpers read Status afresh on each call, so after setStatus they
 * answer for the new code. The class is Serializable with a fixed serialVersionUID.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: Product
 * @Description: 商品
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;
    private int Count;
    private String ExpressName;
    private String ExpressNo;
    private String ExpressUrl;
    /**
     * Protected, so subclasses can read it directly. No constructor assigns it, so every new
     * instance starts checked and only setChecked changes it.
     */
    protected boolean isChecked = true;// 默认打开。
    /**
     * The long constructor overwrites this default with its isSelected argument, while the no-arg
     * constructor leaves it true; switchSelected flips it.
     */
    private boolean isSelected = true;// 默认打开。
    /**
     * Stored raw; callers only see it after formatPrice, through getPriceStr or getPrice.
     */
    private double Price;
    /**
     * Integer code read by getStatusPosition, isStatusAllowToDelete and isStatusAllowToSendMsg;
     * values outside 1 to 11 match no case in any of them.
     */
    private int Status;
    private int Weight;
    private Date WeightDate;
    private boolean IsBiy;
    private String UserProductId;//用户商品Id
    private String Remark;        //备注
    private boolean IsGroup;     //是否商品组
    private boolean IsPiece;     //是否整件商品
    private boolean IsGift;      //赠品标记
    private boolean IsForbidden; //禁运品标记
    private boolean IsLightOverweight;//是否轻质超重
    private boolean IsHeavyOverweight;  //是否重质超重
    private boolean CanReturns;  //可退货
    private boolean CanDeliver;  //可转运
    private boolean IsYellowWarning; //是否包含黄色警告
    private boolean IsRedWarning;    //是否包含红色警告
    private String ProductName;
    private String ProductUrl;
    private double Freight;
    private String Image;
    private String Thumbnail;//商品缩略图
    private String Description;
    private String SendMessageId;
    private Date OrderDate;
    private String orderId;
    private String SkuRemark;
    private boolean HaveUnreadMessage;

    /**
     * Leaves every field at its Java default except isChecked and isSelected, which start true, so
     * an instance filled field by field through setters starts selected.
     */
    public Product() {

    }

    /**
     * Sets every field from its arguments except ExpressName, IsBiy and isChecked, which keep
     * null, false and true. The arguments are positional and many share a type, so swapping two
     * neighbouring booleans or Strings compiles but stores the wrong values.
     */
    public Product(String userProductId, int count,
                   int status, int weight,
                   Date weightDate, String remark,
                   boolean isGroup, boolean isPiece,
                   boolean isGift, boolean isForbidden,
                   boolean isLightOverweight,
                   boolean isHeavyOverweight,
                   boolean canReturns,
                   boolean canDeliver, boolean isYellowWarning,
                   boolean isRedWarning, String productName,
                   String productUrl, double freight,
                   String image,
                   String thumbnail, double price, String description,
                   String expressUrl, String expressNo,
                   String sendMessageId, Date orderDate,
                   String orderId, String skuRemark,
                   boolean haveUnreadMessage,
                   boolean isSelected) {
        super();


        UserProductId = userProductId;
        Count = count;
        Status = status;
        Weight = weight;
        WeightDate = weightDate;
        Remark = remark;
        IsGroup = isGroup;
        IsPiece = isPiece;
        IsGift = isGift;
        IsForbidden = isForbidden;
        IsLightOverweight = isLightOverweight;
        IsHeavyOverweight = isHeavyOverweight;
        CanReturns = canReturns;
        CanDeliver = canDeliver;
        IsYellowWarning = isYellowWarning;
        IsRedWarning = isRedWarning;
        ProductName = productName;
        ProductUrl = productUrl;
        Freight = freight;
        Image = image;
        Thumbnail = thumbnail;
        Price = price;
        Description = description;
        ExpressUrl = expressUrl;
        ExpressNo = expressNo;
        SendMessageId = sendMessageId;
        OrderDate = orderDate;
        this.orderId = orderId;
        SkuRemark = skuRemark;
        HaveUnreadMessage = haveUnreadMessage;
        this.isSelected = isSelected;
    }

    public int getCount() {
        return Count;
    }

    public String getDescription() {
        return Description;
    }

    public String getExpressName() {
        return ExpressName;
    }

    public String getExpressNo() {
        return ExpressNo;
    }

    public String getExpressUrl() {
        return ExpressUrl;
    }

    public double getFreight() {
        return Freight;
    }

    public String getImage() {
        return Image;
    }

    public Date getOrderDate() {
        return OrderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPrice() {
        // Parses the text from getPriceStr back into a double, so the result is the formatted
        // price, not the raw field. If formatPrice returns text that is not a plain number,
        // Double.valueOf throws NumberFormatException.
        return Double.valueOf(getPriceStr());
    }

    public String getPriceStr() {
        return ListJoinUtils.formatPrice(Price);
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductUrl() {
        return ProductUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public String getSendMessageId() {
        return SendMessageId;
    }

    public String getSkuRemark() {
        return SkuRemark;
    }

    public int getStatus() {
        return Status;
    }

    // 将商品状态映射为位置索引
    public int getStatusPosition() {
        // Starts at 0, so a status that no branch matches, such as 0 or 12, shares position 0 with
        // statuses 7 to 9. The full mapping is: 10 to 1; 7, 8 and 9 to 0; 2 and 3 to 2; 4 to 3; 1
        // to 4; and 5, 6 and 11 to 5. For example, Status 6 fails the first five tests and returns
        // 5.
        int result = 0;

        // Status 10 is tested before the 7 to 9 range, but the cases do not overlap, so reordering
        // the tests would not change any result.
        if (Status == 10) {
            result = 1;
        } else if ((Status >= 7) && (Status <= 9)) {
            result = 0;
        } else if ((Status == 2) || (Status == 3)) {
            result = 2;
        } else if (Status == 4) {
            result = 3;
        } else if (Status == 1) {
            result = 4;
        } else if ((Status == 5) || (Status == 6) || (Status == 11)) {
            result = 5;
        }

        return result;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getUserProductId() {
        return UserProductId;
    }

    public int getWeight() {
        return Weight;
    }

    public Date getWeightDate() {
        return WeightDate;
    }

    public boolean isCanDeliver() {
        return CanDeliver;
    }

    public boolean isCanReturns() {
        return CanReturns;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHaveUnreadMessage() {
        return HaveUnreadMessage;
    }

    /**
     * Reads IsBiy, which only setIsBiy assigns; the long constructor does not take it.
     */
    public boolean isIsBiy() {
        return IsBiy;
    }

    public boolean isIsForbidden() {
        return IsForbidden;
    }

    public boolean isIsGift() {
        return IsGift;
    }

    public boolean isIsGroup() {
        return IsGroup;
    }

    public boolean isIsHeavyOverweight() {
        return IsHeavyOverweight;
    }

    public boolean isIsLightOverweight() {
        return IsLightOverweight;
    }

    public boolean isIsPiece() {
        return IsPiece;
    }

    public boolean isIsRedWarning() {
        return IsRedWarning;
    }

    public boolean isIsYellowWarning() {
        return IsYellowWarning;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isStatusAllowToDelete() {
        boolean result;

        // True only for 1, 5, 6 and 11, the statuses that getStatusPosition sends to positions 4
        // and 5. Every other code, unknown ones included, refuses deletion.
        switch (Status) {
            case 1:
            case 5:
            case 6:
            case 11:
                result = true;
                break;

            default:
                result = false;
        }

        return result;
    }

    public boolean isStatusAllowToSendMsg() {
        boolean result;

        // True for 3, 4 and 7 to 10. This set shares no code with the delete set, so status 2 and
        // any unknown code allow neither action. For example, status 4 allows messages but not
        // deletion.
        switch (Status) {
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
                result = true;
                break;

            default:
                result = false;
        }

        return result;
    }

    public void setCanDeliver(boolean canDeliver) {
        CanDeliver = canDeliver;
    }

    public void setCanReturns(boolean canReturns) {
        CanReturns = canReturns;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setExpressName(String expressName) {
        ExpressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        ExpressNo = expressNo;
    }

    public void setExpressUrl(String expressUrl) {
        ExpressUrl = expressUrl;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public void setHaveUnreadMessage(boolean haveUnreadMessage) {
        HaveUnreadMessage = haveUnreadMessage;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsBiy(boolean isBiy) {
        IsBiy = isBiy;
    }

    public void setIsForbidden(boolean isForbidden) {
        IsForbidden = isForbidden;
    }

    public void setIsGift(boolean isGift) {
        IsGift = isGift;
    }

    public void setIsGroup(boolean isGroup) {
        IsGroup = isGroup;
    }

    public void setIsHeavyOverweight(boolean isHeavyOverweight) {
        IsHeavyOverweight = isHeavyOverweight;
    }

    public void setIsLightOverweight(boolean isLightOverweight) {
        IsLightOverweight = isLightOverweight;
    }

    public void setIsPiece(boolean isPiece) {
        IsPiece = isPiece;
    }

    public void setIsRedWarning(boolean isRedWarning) {
        IsRedWarning = isRedWarning;
    }

    public void setIsYellowWarning(boolean isYellowWarning) {
        IsYellowWarning = isYellowWarning;
    }

    public void setOrderDate(Date orderDate) {
        OrderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductUrl(String productUrl) {
        ProductUrl = productUrl;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSendMessageId(String sendMessageId) {
        SendMessageId = sendMessageId;
    }

    public void setSkuRemark(String skuRemark) {
        SkuRemark = skuRemark;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public void setUserProductId(String userProductId) {
        UserProductId = userProductId;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public void setWeightDate(Date weightDate) {
        WeightDate = weightDate;
    }

    /**
     * Inverts isSelected in place and returns nothing, so a caller that needs the new state reads
     * isSelected afterwards.
     */
    public void switchSelected() {
        isSelected = !isSelected;
    }
}
