/*
 * Loads the asset's server key into HttpBizBase.Basepath and builds UserHttpBizBase.BaseUrl from
 * it; this must run before any Post.
 */
package com.evmelor.core;

import com.evmelor.biz.http.HttpBizBase;
import com.evmelor.biz.http.UserHttpBizBase;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the SDK server's address from the asset evmelor_config.properties.
 */
public class LoadConfigImpl {
	public static void Init() {
		Properties config = new Properties();
		try (InputStream in = ShenYou_SDKInstace.Context.getAssets().open("evmelor_config.properties")) {
			config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpBizBase.Basepath = config.getProperty("server", HttpBizBase.Basepath).trim();
		UserHttpBizBase.BaseUrl = "http://" + HttpBizBase.Basepath;
	}
}
