/*
 * One repair record: date, status code, plate number, repair type index and its detail lines.
 */
package com.eltaza.bean;

import java.util.List;

/**
 * 维修记录
 */
public class RepairItemBean {
	public String date;
	/** 0 待处理, 1 维修中, 2 已完成 */
	public int status;
	public String plateNo;
	/** array_repairtype 的下标 */
	public int type;
	public List<String> detail;

	public String getStatus() {
		if (status == 0) {
			return "待处理";
		} else if (status == 1) {
			return "维修中";
		}
		// Any status other than 0 or 1 is shown as completed.
		return "已完成";
	}
}
