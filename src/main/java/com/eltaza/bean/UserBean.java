/*
 * Login credentials and session data (account, password, server addresses, token), on top of
 * ResultBean's fields.
 */
package com.eltaza.bean;

/**
 * 认证信息
 **/
public class UserBean extends ResultBean {
	public String user;
	public int userType;
	public String password;
	public boolean isSavePwd = true;
	public String httpServer;
	public String tcpServer;
	public String accessToken;
	public String uid;

}
