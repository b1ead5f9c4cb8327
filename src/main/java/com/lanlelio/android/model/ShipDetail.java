/*
 * Extends ShipInfo with grouping data (a group id and whether this is the head package) and
 * product totals alongside the product collection itself; all added members are plain accessors.
 */
package com.lanlelio.android.model;

import java.util.Collection;

public class ShipDetail extends ShipInfo
{
    /** 合单 ID */
    private String GroupId;
    /** 是否主包裹 */
    private boolean IsGroupHead;
    /** 商品总重量 */
    private int ProductsWeight;
    /** 商品总价格数 */
    private double TotalProductPrice;
    /** 商品集合 */
    private Collection<Product> UserProducts;

    public String getGroupId()
    {
        return GroupId;
    }

    /**
     * Weight and total price are stored as given, not computed from UserProducts, so they do not
     * follow changes to the collection.
     */
    public int getProductsWeight()
    {
        return ProductsWeight;
    }

    public double getTotalProductPrice()
    {
        return TotalProductPrice;
    }

    /**
     * Returns the stored collection itself, not a copy.
     */
    public Collection<Product> getUserProducts()
    {
        return UserProducts;
    }

    public boolean isGroupHead()
    {
        return IsGroupHead;
    }

    public void setGroupHead(boolean isGroupHead)
    {
        IsGroupHead = isGroupHead;
    }

    public void setGroupId(String groupId)
    {
        GroupId = groupId;
    }

    public void setProductsWeight(int productsWeight)
    {
        ProductsWeight = productsWeight;
    }

    public void setTotalProductPrice(double totalProductPrice)
    {
        TotalProductPrice = totalProductPrice;
    }

    public void setUserProducts(Collection<Product> userProducts)
    {
        UserProducts = userProducts;
    }

}
