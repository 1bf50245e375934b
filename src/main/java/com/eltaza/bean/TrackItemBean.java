/*
 * One row of a track report, with every value kept as a string.
 */
package com.eltaza.bean;

/**
 * 轨迹报表的一行
 */
public class TrackItemBean {
	public String date;
	/** 停留时长 */
	public String park;
	public String mileage;
	public String alarm;
	public String addressList;
}
