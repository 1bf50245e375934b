package com.eltaza.bean;

/**
 * 预约日期
 */
public class DateBean {
	/** yyyy-MM-dd */
	public String date;
	/** 星期 */
	public String week;
}
