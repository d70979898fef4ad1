package com.evmelor.biz.http;

/**
 * Server address shared by the biz classes and the pay pages.
 */
public class HttpBizBase {
	/** host:port of the SDK server, no scheme; set by LoadConfigImpl.Init from the config asset. */
	public static String Basepath = "";
}
