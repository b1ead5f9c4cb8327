/*
 * Holds one entry of an account's recharge and fund history: a signed amount, a transaction
 * number, a type id and name, NewBlance, ResidualAmount, freeze and unfreeze dates, and several
 * flags. Only getAmountStr does any work, formatting the amount through ListJoinUtils.formatPrice
 * for display. The class is Serializable without a declared serialVersionUID, so the runtime
 * derives one from the class shape, and any change to its members alters it.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: RechargeRecord
 * @Description: 充值记录
 */
public class RechargeRecord implements Serializable {

    /**
     * Keeps the sign it was given; nothing in the class checks it against IsFrozen, NewBlance or
     * ResidualAmount.
     */
    private double Amount;
    private Date DateCreate;
    /**
     * DateFrozen and DateUnfrozen are independent fields, and nothing here ties them to IsFrozen,
     * so either may be null whatever the flag says.
     */
    private Date DateFrozen;
    private Date DateUnfrozen;
    private String Discription;

    private boolean IsFrozen;
    private boolean IsFund;
    private boolean IsManu;
    private double NewBlance;
    /**
     * A long, unlike the int identifiers in the other models, so a value above 2147483647 still
     * fits.
     */
    private long ReID;
    private String Remark;
    private double ResidualAmount;
    private String TranNo;// 单号
    private int TypeID;
    private String TypeName;

    public double getAmount() {
        return Amount;
    }

    // 交易金额（取绝对值）
    public String getAmountStr() {
        // Formats the magnitude, so -12.5 and 12.5 both reach formatPrice as 12.5. Zero takes the
        // else branch, so formatPrice receives -0.0. Use getAmount when the direction of the
        // transaction matters.
        String result;

        if (Amount > 0) {
            result = ListJoinUtils.formatPrice(Amount);
        } else {
            result = ListJoinUtils.formatPrice(-Amount);
        }

        return result;
    }

    public Date getDateCreate() {
        return DateCreate;
    }

    public Date getDateFrozen() {
        return DateFrozen;
    }

    public Date getDateUnfrozen() {
        return DateUnfrozen;
    }

    public String getDiscription() {
        return Discription;
    }

    public double getNewBlance() {
        return NewBlance;
    }

    public long getReID() {
        return ReID;
    }

    public String getRemark() {
        return Remark;
    }

    public double getResidualAmount() {
        return ResidualAmount;
    }

    public String getTranNo() {
        return TranNo;
    }

    public int getTypeID() {
        return TypeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    /**
     * These boolean accessors drop the Is prefix of their fields: isFrozen and setFrozen read and
     * write IsFrozen, and the same holds for IsFund and IsManu.
     */
    public boolean isFrozen() {
        return IsFrozen;
    }

    public boolean isFund() {
        return IsFund;
    }

    public boolean isManu() {
        return IsManu;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setDateCreate(Date dateCreate) {
        DateCreate = dateCreate;
    }

    public void setDateFrozen(Date dateFrozen) {
        DateFrozen = dateFrozen;
    }

    public void setDateUnfrozen(Date dateUnfrozen) {
        DateUnfrozen = dateUnfrozen;
    }

    public void setDiscription(String discription) {
        Discription = discription;
    }

    public void setFrozen(boolean isFrozen) {
        IsFrozen = isFrozen;
    }

    public void setFund(boolean isFund) {
        IsFund = isFund;
    }

    public void setManu(boolean isManu) {
        IsManu = isManu;
    }

    public void setNewBlance(double newBlance) {
        NewBlance = newBlance;
    }

    public void setReID(long reID) {
        ReID = reID;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setResidualAmount(double residualAmount) {
        ResidualAmount = residualAmount;
    }

    public void setTranNo(String tranNo) {
        TranNo = tranNo;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
