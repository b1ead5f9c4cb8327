/*
 * Bundles the inputs of one order-processing step into one Serializable object so they can be
 * passed as a single value: an address id and address, country, delivery solution, orders,
 * products with their ids, a remark, price and weight texts, and a comeTab string. It has no
 * logic. Every getter returns the stored reference and every setter replaces it. Nothing keeps
 * productIds in step with products, or addressid with addressinfo. Java serialization of an
 * instance succeeds only if each non-null referenced object, list elements included, is itself
 * Serializable.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @ClassName: ProcessParcelable
 */
public class ProcessParcelable implements Serializable {

    /**
     * Fixed at 1, so adding or removing fields does not by itself make earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int addressid;
    private DeliveyAddress addressinfo;
    private String comeTab;
    private CountryInfo countryinfo;
    private LinkedList<OrderInfo> orders;
    private String pricetext;
    private ArrayList<String> productIds;
    private ArrayList<Product> products;
    private String Remark;
    private DeliverySolution solution;
    private String weighttext;

    public int getAddressid() {
        return addressid;
    }

    public DeliveyAddress getAddressinfo() {
        return addressinfo;
    }

    public String getComeTab() {
        return comeTab;
    }

    public CountryInfo getCountryinfo() {
        return countryinfo;
    }

    public LinkedList<OrderInfo> getOrders() {
        return orders;
    }

    public String getPricetext() {
        return pricetext;
    }

    public ArrayList<String> getProductIds() {
        return productIds;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public String getRemark() {
        return Remark;
    }

    public DeliverySolution getSolution() {
        return solution;
    }

    public String getWeighttext() {
        return weighttext;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public void setAddressinfo(DeliveyAddress addressinfo) {
        this.addressinfo = addressinfo;
    }

    public void setComeTab(String comeTab) {
        this.comeTab = comeTab;
    }

    public void setCountryinfo(CountryInfo countryinfo) {
        this.countryinfo = countryinfo;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes made through either reference
     * show up in the other.
     */
    public void setOrders(LinkedList<OrderInfo> orders) {
        this.orders = orders;
    }

    public void setPricetext(String pricetext) {
        this.pricetext = pricetext;
    }

    public void setProductIds(ArrayList<String> productIds) {
        this.productIds = productIds;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSolution(DeliverySolution solution) {
        this.solution = solution;
    }

    public void setWeighttext(String weighttext) {
        this.weighttext = weighttext;
    }
}
