package com.evmelor.core;

import android.app.Activity;

import com.evmelor.callback.ShenYou_InitCallBack;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.entity.UserInfoEntity;

/**
 * The SDK's shared state: the game's activity, the signed-in user, the device and the init callback.
 */
public class ShenYou_SDKInstace {
	public static Activity Context;
	public static UserInfoEntity uEntity;
	public static SDKInfoEntity sEntity;
	public static ShenYou_InitCallBack initCallBack;
}
