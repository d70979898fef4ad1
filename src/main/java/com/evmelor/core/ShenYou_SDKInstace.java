package com.evmelor.core;

import android.app.Activity;

import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.callback.ShenYou_InitCallBack;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.entity.UserInfoEntity;

/**
 * The SDK's shared state: the game's activity, the signed-in user, the device and the init callback.
 */
public class ShenYou_SDKInstace {
	/**
	 * This is an Activity despite the name. It starts the SDK screens and reads the assets.
	 */
	public static Activity Context;
	public static UserInfoEntity uEntity;
	public static SDKInfoEntity sEntity;
	public static ShenYou_InitCallBack initCallBack;

	/**
	 * The signed-in user enters the game's server CP_ServerID (the platform's ServerNo, or
	 * CP_ServerID when null) with a role; records it on uEntity and reports it to the server.
	 */
	public static void ShenYou_InGame(String CP_ServerID, String ServerNo, String CP_ServerName, int RoleID,
			String RoleName, ShenYou_HttpDataCallBack callBack) {
		// uEntity must be set by login first, or this throws before anything is sent.
		uEntity.CP_ServerID = CP_ServerID;
		uEntity.CP_ServerName = CP_ServerName;
		// A null ServerNo falls back to CP_ServerID, and that is the value reported to the server.
		uEntity.ServerNo = ServerNo == null ? CP_ServerID : ServerNo;
		uEntity.RoleName = RoleName;
		UserHttpBiz.UserInGame(uEntity.ServerNo, CP_ServerName, RoleID, RoleName, callBack);
	}

	/** A role of the signed-in user reached Level; records the role and reports it to the server. */
	public static void ShenYou_MemberLevelUp(String ServerNo, String RoleName, int Level,
			ShenYou_HttpDataCallBack callBack) {
		// Overwrites the ServerNo that ShenYou_InGame set. CP_ServerID and CP_ServerName stay
		// unchanged.
		uEntity.ServerNo = ServerNo;
		uEntity.RoleName = RoleName;
		UserHttpBiz.UserLevelUp(ServerNo, RoleName, Level, callBack);
	}
}
