/*
 * Carries one UI event: an int command code from the constants below plus whichever payload the
 * chosen constructor sets (a string, an int, a date, a repair item, or an int with a type).
 * Receivers switch on cmd and read only the fields that constructor filled. The other fields stay
 * null, except iMsg, which stays -1, and type, which stays 0.
 */
package com.eltaza.bean;

public class EventBean {
	/**主页面事件*/
	public static final int CMD_Page_Login_Company = 0;
	public static final int CMD_Page_Login_Personal = 1;
	public static final int CMD_Page_Login_Setting = 2;
	public static final int CMD_Page_Login_Back = 3;
	public static final int CMD_Page_Vehicle_Monitor = 4;
	public static final int CMD_Page_Vehicle_Online = 5;
	public static final int CMD_Page_Vehicle_Offline = 6;
	public static final int CMD_Page_Vehicle_Alarm = 7;
	public static final int CMD_Page_Vehicle_Group = 8;
	public static final int CMD_Page_Vehicle_Item = 9;
	/**
	 * Codes are not contiguous: 10 to 15 are unused, and the values up to 22 are mixed across the
	 * groups below.
	 */
	public static final int CMD_Page_Vehicle_Refresh = 20;
	/**
	 * This value is 0xFF07, far above every other code here, so it never collides with the small
	 * sequential ones.
	 */
	public static final int CMD_Page_Vehicle_Valid = 0xFF07;//车辆有行驶过
	public static final int CMD_Page_Veicle_Invalid = 19;//车辆无行驶记录
	public static final int CMD_Page_Vehicle_JumpMonitor = 22;//跳转车辆
	/**监控页面事件*/
	public static final int CMD_Page_VehicleDetial = 16;
	public static final int CMD_Page_DetialDial = 17;
	public static final int CMD_Page_NoteItem = 18;
	/**故障_维修提醒*/
	public static final int CMD_Page_Repair_Date = 21;
	/**车辆数据*/
	public int cmd;
	public String sMsg;
	public DateBean dateBean;
	public RepairItemBean repairItem;
	/**
	 * Defaults to -1 so a receiver can tell a missing int payload from a real 0. Only the
	 * constructors taking an int overwrite it.
	 */
	public int iMsg = -1;
	public int type;
	
	public EventBean(int cmd) {
		this.cmd = cmd;
	}

	public EventBean(int cmd, String sMsg) {
		this.cmd = cmd;
		this.sMsg = sMsg;
	}

	public EventBean(int cmd, int iMsg) {
		this.cmd = cmd;
		this.iMsg = iMsg;
	}
	
	public EventBean(int cmd, String sMsg, int iMsg) {
		this.cmd = cmd;
		this.sMsg = sMsg;
		this.iMsg = iMsg;
	}

	public EventBean(int cmd, DateBean dateBean) {
		this.cmd = cmd;
		this.dateBean = dateBean;
	}

	public EventBean(int cmd, int iMsg, int type) {
		this.cmd = cmd;
		this.iMsg = iMsg;
		this.type = type;
	}

	public EventBean(int cmd, RepairItemBean repairItem) {
		this.cmd = cmd;
		this.repairItem = repairItem;
	}

}
