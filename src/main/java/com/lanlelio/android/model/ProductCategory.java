/*
 * Describes one product category as a node in a tree: ChildCategory holds nested categories of the
 * same type, and ParentId refers to a parent by id. The class keeps no link between the two, so
 * nothing checks a child's ParentId against the node that lists it. ChildCategory stays null until
 * setChildCategory is called.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ProductCategory
 * @Description: 商品品类
 */
public class ProductCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<ProductCategory> ChildCategory;
    private int CategoryId;
    private String CategoryName;
    private String Icons;//品类icon。
    private int ParentId;

    public int getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public List<ProductCategory> getChildCategory() {
        return ChildCategory;
    }

    public String getIcons() {
        return Icons;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setChildCategory(List<ProductCategory> childCategory) {
        ChildCategory = childCategory;
    }

    public void setIcons(String icons) {
        Icons = icons;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }
}
