/*
 * A vehicle's profile as an API result, so code and msg come with it.
 */
package com.eltaza.bean;

/**
 * 车辆资料
 */
public class VehicleDetailBean extends ResultBean {
	public String vid;
	public String plateNo;
	public String terNo;
	public String sim;
	public String gName;
	public String ownerTell;
}
