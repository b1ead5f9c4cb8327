/*
 * Describes a shop for display: image and page links, name, keeper, phone numbers, address,
 * category, signature, numeric credit, popularity and favorable rate, and two dynamic text fields.
 * Each accessor reads or writes one field directly with no checks, so any value, including null,
 * is kept as given.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class members, and any
 * change to them breaks loading of older serialized copies.
 */
public class ShopDetail implements Serializable {
	private String ShopImg ;
	private int Credit ;
	private String ShopUrl ;
	private String ShopName ;
	private String Shopkeeper ;
	/**
	 * The list is stored and returned by reference, so a caller editing the returned list edits
	 * this shop's numbers; it is null until setPhone is called.
	 */
	private List<String> Phone ;
	private String Address ;
	private String SellCategory ;
	private String Signature ;
	private int Popularity ;
	/**
	 * A double with no range check here, so a rate given as 0.98 or as 98 is stored unchanged.
	 */
	private double FavorableRate ;
	private String Dynamic ;
	private String DynamicComment ;
	public String getShopImg() {
		return ShopImg;
	}
	public int getCredit() {
		return Credit;
	}
	public String getShopUrl() {
		return ShopUrl;
	}
	public String getShopName() {
		return ShopName;
	}
	public String getShopkeeper() {
		return Shopkeeper;
	}
	public List<String> getPhone() {
		return Phone;
	}
	public String getAddress() {
		return Address;
	}
	public String getSellCategory() {
		return SellCategory;
	}
	public String getSignature() {
		return Signature;
	}
	public int getPopularity() {
		return Popularity;
	}
	public double getFavorableRate() {
		return FavorableRate;
	}
	public String getDynamic() {
		return Dynamic;
	}
	public String getDynamicComment() {
		return DynamicComment;
	}
	public void setShopImg(String shopImg) {
		ShopImg = shopImg;
	}
	public void setCredit(int credit) {
		Credit = credit;
	}
	public void setShopUrl(String shopUrl) {
		ShopUrl = shopUrl;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public void setShopkeeper(String shopkeeper) {
		Shopkeeper = shopkeeper;
	}
	public void setPhone(List<String> phone) {
		Phone = phone;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setSellCategory(String sellCategory) {
		SellCategory = sellCategory;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public void setPopularity(int popularity) {
		Popularity = popularity;
	}
	public void setFavorableRate(double favorableRate) {
		FavorableRate = favorableRate;
	}
	public void setDynamic(String dynamic) {
		Dynamic = dynamic;
	}
	public void setDynamicComment(String dynamicComment) {
		DynamicComment = dynamicComment;
	}
	
}
