/*
 * Mutable record of one user's account, contact and login details, filled field by field or
 * through the six-argument constructor.
 */
package com.evmelor.entity;

public class UserInfoEntity {

	public long UserID;
	public String UserName;
	public String PassWord;
	public String Mobile = "";
	public String QQ = "";
	public String Email = "";
	public String RealName = "";
	public String IDNum = "";
	public float Money = 0;
	public String ServerNo = "";
	public String RoleName = "";
	public String Token = "";
	public String BoxToken = "";
	public String QuesType = "";
	public String LoginDate = "";
	public boolean LoginState = false;

	public String CP_ServerID;
	public String CP_ServerName;

	public UserInfoEntity() {}

	/**
	 * Sets only the six given fields; the others keep their defaults: empty strings, Money 0, and
	 * null for CP_ServerID and CP_ServerName.
	 */
	public UserInfoEntity(long userID, String userName, String passWord,
			String token, String loginDate, boolean loginState) {
		UserID = userID;
		UserName = userName;
		PassWord = passWord;
		Token = token;
		LoginDate = loginDate;
		LoginState = loginState;
	}


}
