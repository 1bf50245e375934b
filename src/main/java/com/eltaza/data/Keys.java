/*
 * Central constants: the crash log file name, the default server host and ports, the retry
 * timeout, Intent extra names, and the keys used to persist accounts, settings, alarm filters and
 * last positions.
 */
package com.eltaza.data;

public class Keys {
	/** 崩溃日志文件名称 */
	public static final String File_Logs = "crash.txt";
	/** APP 正式版本 */
	public static boolean isRelease = true;
	/**默认服务器地址及端口*/
	public static final String[] Ads = {"203.0.113.10", "10101", "10102"};
	/** 默认服务器地址 */
	public static final String Address_Default = Ads[0] + "," + Keys.Ads[1] + "," + Ads[2];
	public static final String Address_Http =  "http://" + Ads[0] + ":" + Ads[1] + "/";
	/** 默认超时 */
	public static final int TimeRetry = 5 * 1000;

	/** Intent */
	public static final String Intent_Activity = "Intent_Activity";
	public static final String Intent_Params = "Intent_Params";
	public static final String Intent_Respons = "Intent_Respons";
	/** 目录 */
	public static final String Path_apk = "apk";

	/** ==============参数持久化================ */
	/** 管理员 */
	public static String Local_AccountCompany = "Local_AccountCompany";
	/**个人*/
	public static String Local_AccountPersonal = "Local_AccountPersonal";
	/**登陆账号*/
	public static String Local_LastAccountInfo = "LastAccountInfo";
	/**健康状态信息*/
	public static String Local_RepairRemind = "Local_RepairRemind";
	/**应用设置*/
	public static String Local_Setting = "Local_Setting";
	/**服务器地址*/
	public static String Local_ServerAddress = "ServerAddress";
	/**过滤报警*/
	public static String Local_FilterAlarm = "Local_FilterAlarm";
	/**车辆上一个点信息*/
	public static String Local_LastPosition = "Local_LastPosition";
	/*** 退出app */
	public static String Local_Exit = "Local_Exit";
	/**加载报警过滤车辆*/
	public static String Local_AlarlFilter = "Local_AlarlFilter";
	
	
}
