package org.cocos2dx.lua;

/** One function that the game's scripts can call through AppInterface. */
interface IHandler {
	/**
	 * Gets the same fun, arg and key that AppInterface.handle received.
	 */
	String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
