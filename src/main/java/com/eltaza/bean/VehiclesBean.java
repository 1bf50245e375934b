package com.eltaza.bean;

/**
 * 车辆
 */
public class VehiclesBean {
	public String vid;
	public String plateNo;
	public String sim;
	public String terNo;
	public String gid;
	/** 有效天数 */
	public int valid;
	/** 实时信息, 无定位时为 null */
	public RealInfoBean realInfo;
}
