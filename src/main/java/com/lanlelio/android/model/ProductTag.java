/*
 * Holds one tag with its numeric id, name and creation date, plus a constant TAG holding the class
 * name. It is Serializable without a declared serialVersionUID, so the runtime derives one from
 * the class structure, and any change to its members alters it.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: ProductTag
 * @Description: 标签
 */
public class ProductTag implements Serializable {

    public static final String TAG = "ProductTag";
    private Date DateCreated;
    private int TagId;
    private String TagName;

    public Date getDateCreated() {
        return DateCreated;
    }

    public int getTagId() {
        return TagId;
    }

    public String getTagName() {
        return TagName;
    }

    public void setDateCreated(Date dateCreated) {
        DateCreated = dateCreated;
    }

    public void setTagId(int tagId) {
        TagId = tagId;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }
}
