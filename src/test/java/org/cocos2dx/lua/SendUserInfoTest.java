package org.cocos2dx.lua;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.setUp;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmelor.core.ShenYou_SDKInstace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendUserInfoTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void gameReportsEnteringThenLevelUp() throws Exception {
		AppActivity app = login("role_rep1", "pw1234");
		assertTrue(AppActivity.ingame);
		app.appInterface.handle("SendUserInfo", "{\"role_name\":\"剑客\",\"zone_id\":\"s7\",\"zone_name\":\"七服\",\"role_id\":\"42\",\"role_level\":\"1\"}", "");
		waitFor(() -> server().roleReport("role_rep1") != null);
		// The first report after login is InGame, carrying the zone id, zone name, role name and
		// role id.
		assertEquals("InGame s7 七服 剑客 42", server().roleReport("role_rep1"));
		assertEquals("剑客", ShenYou_SDKInstace.uEntity.RoleName);

		app.appInterface.handle("SendUserInfo", "{\"role_name\":\"剑客\",\"zone_id\":\"s7\",\"zone_name\":\"七服\",\"role_id\":\"42\",\"role_level\":\"12\"}", "");
		// The earlier InGame report is still recorded, so the test waits until LevelUp replaces
		// it; that report leaves out the zone name and adds the level, 12.
		waitFor(() -> server().roleReport("role_rep1").startsWith("LevelUp"));
		assertEquals("LevelUp s7 剑客 12", server().roleReport("role_rep1"));
	}

	@Test
	public void roleIdBeyondIntIsSkippedWithoutACrash() throws Exception {
		AppActivity.ingame = true;
		// 4294967296 = 2^32 does not fit in an int, whose maximum is 2147483647; the report must
		// be skipped rather than throw.
		new AppInterface(setUp()).handle("SendUserInfo", "{\"role_name\":\"剑客\",\"zone_id\":\"s7\",\"zone_name\":\"七服\",\"role_id\":\"4294967296\",\"role_level\":\"1\"}", "");
		assertTrue(AppActivity.ingame); // the next good report still enters the game
	}
}
