/*
 * Plain data record for one payment order: public fields only, with no checks, conversions or
 * behaviour.
 */
package com.evmelor.entity;

public class ShenYou_PayOrderModel {
	public String OrderNo;
	public String MName;
	public long UserID;
	public String ServerNo;
	public int Money;
	public String OutPayNo;
	public int PayType;
	public String PayTime;
	public String Status;
	public int PMoney;

	public boolean isInput;
	public int payScale;
}
