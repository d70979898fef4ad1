/*
 * A plain bean for one recommended game. It has five string fields behind getters and setters that
 * store and return values unchanged, with no checks. Any field stays null until its setter runs.
 */
package com.evmelor.entity;

/** One recommended game: name, text, icon, package download address and package name. */
public class GameInfo {
	private String gameName;
	private String gameContext;
	private String gameIcon;
	private String gameUrl;
	/**
	 * This holds the package name, which is separate from gameUrl, the download address.
	 */
	private String packageName;

	public String getGameName() { return gameName; }
	public void setGameName(String gameName) { this.gameName = gameName; }
	public String getGameContext() { return gameContext; }
	public void setGameContext(String gameContext) { this.gameContext = gameContext; }
	public String getGameIcon() { return gameIcon; }
	public void setGameIcon(String gameIcon) { this.gameIcon = gameIcon; }
	public String getGameUrl() { return gameUrl; }
	public void setGameUrl(String gameUrl) { this.gameUrl = gameUrl; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
}
