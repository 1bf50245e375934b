/*
 * Server config result with the latest version number and install package url, plus the inherited
 * code and msg.
 */
package com.eltaza.bean;

/**
 * 服务器配置: 最新版本号及安装包地址
 */
public class ConfigBean extends ResultBean {
	public int version;
	public String url;
}
