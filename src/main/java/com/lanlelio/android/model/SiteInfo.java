/*
 * Describes one site entry with its host, name, link, icon and sort order, each readable and
 * writable through plain accessors.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class SiteInfo implements Serializable {

	/**
	 * The fixed identifier lets serialized copies keep loading after compatible member changes, as
	 * long as field names and types stay the same.
	 */
	private static final long serialVersionUID = -6045267790591545527L;
	/**
	 * 一级站点
	 */
	private String SiteHost;
	/**
	 * 站点名称
	 */
	private String SiteName;
	/**
	 * 二级站点的链接
	 */
	private String SiteUrl;
	/**
	 * 站点的图标
	 */
	private String Icon;
	/**
	 * 站点的排序
	 */
	private int Order;
	/**
	 * Order is an int that starts at 0; nothing in this class sorts by it.
	 */
	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public String getIcon() {
		return Icon;
	}

	public String getSiteHost() {
		return SiteHost;
	}

	public String getSiteName() {
		return SiteName;
	}

	public String getSiteUrl() {
		return SiteUrl;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setSiteHost(String siteHost) {
		SiteHost = siteHost;
	}

	public void setSiteName(String siteName) {
		SiteName = siteName;
	}

	public void setSiteUrl(String siteUrl) {
		SiteUrl = siteUrl;
	}

}
