/*
 * Flat group row for lists, with only gid, pid and gName and no children.
 */
package com.eltaza.bean;

/**
 * 列表中的车组行
 */
public class GroupItemBean {
	public String gid;
	public String pid;
	public String gName;
}
