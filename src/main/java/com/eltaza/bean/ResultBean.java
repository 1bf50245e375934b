package com.eltaza.bean;

/**
 * 接口返回结果: code 为 0 表示成功, 否则 msg 说明原因
 */
public class ResultBean {
	public int code;
	public String msg;
}
