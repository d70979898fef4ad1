/*
 * A plain bean used both for a gift on offer and for a claimed gift. Its accessors store and
 * return values unchanged and do no validation.
 */
package com.evmelor.entity;

/** One gift of the gift centre, or one claimed gift with its code. */
public class GiftInfo {
	/**
	 * This stays 0 until setId is called.
	 */
	private int id;
	private String name;
	private String gameName;
	private String giftContext;
	/**
	 * This stays null until setGiftCode is called.
	 */
	private String giftCode;
	private String iconUrl;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getGameName() { return gameName; }
	public void setGameName(String gameName) { this.gameName = gameName; }
	public String getGiftContext() { return giftContext; }
	public void setGiftContext(String giftContext) { this.giftContext = giftContext; }
	public String getGiftCode() { return giftCode; }
	public void setGiftCode(String giftCode) { this.giftCode = giftCode; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
