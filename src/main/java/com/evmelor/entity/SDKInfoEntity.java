package com.evmelor.entity;

/**
 * Device and init state of the SDK, filled by SDKControl.Init.
 */
public class SDKInfoEntity {
	/**
	 * Strings start empty, not null; DeviceID starts at 0.
	 */
	public String DeviceNo = "";
	public String IMEI = "";
	public String DeviceModel = "";
	public String Ip = "";
	public long DeviceID;
	public boolean IsInit = false;
}
