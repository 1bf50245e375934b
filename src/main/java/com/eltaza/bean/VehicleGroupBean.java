package com.eltaza.bean;

/**
 * 列表行: groups 与 vehicle 二者其一
 */
public class VehicleGroupBean {
	public GroupItemBean groups;
	public VehiclesBean vehicle;
}
