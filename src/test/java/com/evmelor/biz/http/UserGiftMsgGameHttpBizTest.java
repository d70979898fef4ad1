/*
 * Sends the message-list body built by msgPost directly through HttpUtils and waits for the
 * asynchronous reply. It decrypts the reply with the key and IV constants of UserHttpBizBase and
 * checks the page fields: status, page total, list length and the first message's ID.
 */
package com.evmelor.biz.http;

import static org.junit.Assert.assertEquals;

import com.evmelor.core.AESCode;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.testsupport.SdkTestSupport;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserGiftMsgGameHttpBizTest {
	@Test
	public void messageListPostDecryptsAsTheScreensDo() throws Exception {
		SdkTestSupport.setUp();
		SdkTestSupport.signUp("msg" + System.nanoTime() % 1000000000L, "0123456789abcdef0123456789abcdef");
		// A one-element array lets the anonymous callback store the reply; null means no reply has
		// arrived yet.
		final String[] body = new String[1];
		new HttpUtils().send(HttpRequest.HttpMethod.POST, UserHttpBizBase.BaseUrl + "/Api/User.ashx",
				UserGiftMsgGameHttpBiz.msgPost(2, ShenYou_SDKInstace.uEntity.UserID, ShenYou_SDKInstace.uEntity.Token, 0),
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						body[0] = responseInfo.result;
					}

					public void onFailure(HttpException error, String msg) {
						// A failure also fills body[0], so waitFor ends either way and the test
						// does not hang on a failed request.
						body[0] = "fail " + error.getExceptionCode();
					}
				});
		// Blocks until one of the two callbacks has stored a value.
		SdkTestSupport.waitFor(() -> body[0] != null);
		JSONObject page = new JSONObject(AESCode.desEncrypt(body[0], UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
		assertEquals(1, page.getInt("Status"));
		assertEquals(2, page.getInt("Total_Page"));
		assertEquals(2, page.getJSONArray("UserSysMsgList").length());
		// Checks that the message with ID 11 is first on the page.
		assertEquals(11, page.getJSONArray("UserSysMsgList").getJSONObject(0).getInt("ID"));
	}
}
