/*
 * Holds one real-time vehicle report (position, speed, fuel, status, alarms) and turns it into
 * display data: a map coordinate converted from raw GPS, multi-line info strings, and a spannable
 * alarm text. isShowAlarm with filtering on edits the alarm field itself, so a later getAlarm call
 * no longer shows the 劫警报警 entry. getBasicInfo takes the plate number from the UserSession vehicle
 * map keyed by vid.
 */
package com.eltaza.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.eltaza.data.UserSession;

public class RealInfoBean {
	/**车辆ID*/
	public String vid;
	/**GPS时间*/
	public String date;
	/**速度*/
	public String velocity;
	/**油量*/
	public String oil = "";
	/**驾驶状态*/
	public String driveStatus;
	/**车辆状态*/
	public String vehicleStatus;
	/**里程*/
	public String mileage;
	/**报警信息*/
	public String alarm = "";
	/**经度*/
	public double longitude;
	/**纬度*/
	public double latitude;
	/**角度*/
	public int angle;
	/**方位*/
	public int rotate;
	//===================================================================================
	/**服务器状态*/
	public int status;
	/**是否有定位*/
	public int location;
	/**是否有信号*/
	public int lastPoint;
	/**是否联网*/
	public boolean isConnected;
	/**
	 * Starts as a "querying" placeholder text until something assigns a real address.
	 */
	public String address = "正在查询...";
	
	public RealInfoBean() {
	}
	
	// ==============================基本方法==================================
	
	/** 获取驾驶状态 */
	public String getDriveStatus(){
		// An empty string and null both give null, so callers only need a null check.
		if (driveStatus != null && driveStatus.length() != 0) {
			return driveStatus;
		}
		return null;
	}
	
	/**
	 * 获取车辆坐标点
	 */
	public LatLng getPosition(Context mContext) {
		// Converts the stored raw GPS latitude and longitude into the map SDK's coordinate system.
		// A new converter is built on every call.
		CoordinateConverter converter = new CoordinateConverter(mContext);
		// CoordType.GPS 待转换坐标类型
		converter.from(CoordinateConverter.CoordType.GPS);
		LatLng sourceLatLng = new LatLng(latitude, longitude);
		// sourceLatLng须不能为空
		converter.coord(sourceLatLng);
		return converter.convert();
	}
	
	/**
	 * 基本信息
	 */
	public String getBasicInfo() {
		String info = "";
		// The plate number comes from the session's vehicle map keyed by vid, so vid must be
		// present in that map when this runs.
		info += "车牌:"
				+ UserSession.getInstance().getMapVehicles().get(this.vid).plateNo + "\n";
		info += "时间:" + this.date + "\n";
		info += "速度:" + this.velocity + "\n";
		info += "油量:" + this.oil + "\n";
		info += "状态:" + this.driveStatus ;
		return info;
	}
	
	/**
	 * 基本信息
	 */
	public String getBasicInfoByNotes() {
		String info = "";
		info += "车牌:" + "\n";
		info += "时间:" + this.date + "\n";
		info += "速度:" + this.velocity + "\n";
		info += "里程:" + this.mileage + "\n";
		info += "状态:" + this.vehicleStatus + "\n";
		info += "报警:" + this.alarm + "\n";
		info += "经纬度:" + this.latitude + "," + this.longitude ;
		return info;
	}
	
	/** 是否显示报警信息 */
	public boolean isShowAlarm(boolean isFilter) {
		// Filtering edits alarm in place, not a copy. For example, "A,劫警报警,B" becomes "A,,B" and
		// then ",," collapses to "A,B"; "劫警报警,B" becomes ",B" and the leading comma is trimmed.
		// Only one of the three cleanups runs per call.
		if (isFilter && alarm.contains("劫警报警")) {
			alarm = alarm.replace("劫警报警", "");
			if(alarm.startsWith(",")){
				alarm = alarm.substring(1, alarm.length());
			}else if(alarm.endsWith(",")){
				alarm = alarm.substring(0, alarm.length() -1);
			}else if(alarm.contains(",,")){
				alarm = alarm.replaceAll(",,", ",");
			}
		}
		// Returns true when any text remains, so an alarm holding only 劫警报警 is hidden once
		// filtered.
		if (alarm.length() > 0) {
			return true;
		}
		return false;
	}
	
	/** 获取报警信息 */
	public SpannableString getAlarm() {
		String temp = alarm;
		SpannableString ss = null;
		if(alarm.contains("劫警报警")){
			temp = alarm.replace("劫警报警", "劫警报警[点击忽略]");
			ss = new SpannableString(temp);
			String strColor = "#FF0000";
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor(strColor));
			// The red span starts right after 劫警报警 and ends after [点击忽略], so only the appended
			// hint is coloured. indexOf finds only the first occurrence, even though replace adds
			// the hint after every one.
			int start = temp.indexOf("劫警报警") + "劫警报警".length();
			int end = temp.indexOf("[点击忽略]") + "[点击忽略]".length();
			ss.setSpan(fgcspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			ss = new SpannableString(temp);
		}
		return ss;
	}
	
	/** 获取角度 */
	public int getAngle(){
		return angle;
	}
	
}
