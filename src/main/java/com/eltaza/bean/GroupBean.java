/*
 * A vehicle group tree node: groups holds child groups and vehicles holds this group's vehicles.
 */
package com.eltaza.bean;

import java.util.List;

/**
 * 车组: /vehicleGroup 的返回及车组树的节点
 */
public class GroupBean {
	public String gid;
	public String pid;
	public String gName;
	public List<GroupBean> groups;
	public List<VehiclesBean> vehicles;
}
