/*
 * Process-wide singleton that holds the logged-in user, the vehicle list, two vehicle maps (one
 * keyed by plate number) and the set of selected vehicle ids. Getters return the stored objects
 * themselves, so callers share them and can change them. clean() resets everything at once.
 */
package com.eltaza.data;

import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehiclesBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会话信息: 登录用户、车辆及选中的车辆
 */
public class UserSession {
	private static final UserSession instance = new UserSession();
	private UserBean userBean;
	private List<VehiclesBean> listVehicles;
	/**
	 * Lookup map set by callers; its keys are not chosen in this class.
	 */
	private Map<String, VehiclesBean> mapVehicles;
	private Map<String, VehiclesBean> mapVehiclesByPlateNo;
	/**
	 * A LinkedHashSet keeps the selected ids unique and in the order they were added; adding an id
	 * that is already present changes nothing.
	 */
	private final Set<String> selctedVids = new LinkedHashSet<>();

	private UserSession() {
	}

	public static UserSession getInstance() {
		return instance;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public List<VehiclesBean> getListVehicles() {
		return listVehicles;
	}

	public void setListVehicles(List<VehiclesBean> listVehicles) {
		this.listVehicles = listVehicles;
	}

	public Map<String, VehiclesBean> getMapVehicles() {
		return mapVehicles;
	}

	public void setMapVehicles(Map<String, VehiclesBean> mapVehicles) {
		this.mapVehicles = mapVehicles;
	}

	public Map<String, VehiclesBean> getMapVehiclesByPlateNo() {
		return mapVehiclesByPlateNo;
	}

	public void setMapVehiclesByPlateNo(Map<String, VehiclesBean> mapVehiclesByPlateNo) {
		this.mapVehiclesByPlateNo = mapVehiclesByPlateNo;
	}

	/**
	 * Returns the live set, not a copy, so changes made through it affect the session.
	 */
	public Set<String> getSelctedVids() {
		return selctedVids;
	}

	public void addSelctedVid(String vid) {
		selctedVids.add(vid);
	}

	public void removeSelctedVid(String vid) {
		selctedVids.remove(vid);
	}

	/** 清空会话 */
	public void clean() {
		userBean = null;
		listVehicles = null;
		mapVehicles = null;
		mapVehiclesByPlateNo = null;
		// The set is final, so it is cleared rather than replaced; the other getters return null
		// until they are set again.
		selctedVids.clear();
	}
}
