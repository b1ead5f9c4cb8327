/*
 * Records one status entry for a product: an id, a status code, a remark and a creation date.
 * Unlike most of the neighbouring models, it is not Serializable.
 */
package com.lanlelio.android.model;

import java.util.Date;

/**
 * @ClassName: ProductStatusRecord
 * @Description: 商品状态记录
 */
public class ProductStatusRecord {

    private Date DataCreated;
    private int Id;
    private String ProductId;
    private String Remark;
    private int Status;

    public Date getDataCreated() {
        return DataCreated;
    }

    public int getId() {
        return Id;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * getShipId and setShipId read and write the ProductId field; no accessor uses the name
     * ProductId.
     */
    public String getShipId() {
        return ProductId;
    }

    public int getStatus() {
        return Status;
    }

    public void setDataCreated(Date dataCreated) {
        DataCreated = dataCreated;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setShipId(String shipId) {
        ProductId = shipId;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
