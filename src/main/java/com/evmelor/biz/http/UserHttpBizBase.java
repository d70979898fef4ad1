package com.evmelor.biz.http;

import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.AESCode;
import com.evmelor.core.ShenYou_SDKInstace;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Base of the biz classes: server URL, reply key and the form post to /Api/<Name>.ashx.
 */
public class UserHttpBizBase extends HttpBizBase {
	/** http:// + Basepath; set by LoadConfigImpl.Init. */
	public static String BaseUrl = "";
	/** AES key and IV of the server's replies. */
	public static final String ApiEnKey_1001 = "Ev7mLr2SdKq9Xw4Z";
	/**
	 * Key and IV are each 16 UTF-8 bytes: an AES-128 key and the 16-byte IV that CBC needs. Other
	 * lengths make every reply fail, reaching HttpFail(-1).
	 */
	public static final String ApiEnIV_1001 = "Qn3Vb8Tc1Hy6Pe0J";

	/** A form whose "Action" field names the server call. */
	protected static RequestParams Params(String Action) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Action", Action);
		return params;
	}

	/** A form for a call of the signed-in user: Action, UserID and Token. */
	protected static RequestParams UserParams(String Action) {
		// Reads uEntity when called, so calling before login throws NullPointerException.
		return UserParams(Action, ShenYou_SDKInstace.uEntity.UserID, ShenYou_SDKInstace.uEntity.Token);
	}

	protected static RequestParams UserParams(String Action, long UserID, String Token) {
		RequestParams params = Params(Action);
		params.addBodyParameter("UserID", String.valueOf(UserID));
		params.addBodyParameter("Token", Token);
		return params;
	}

	/** The code that CommonControl.ServerTranError shows for a failed request: its HTTP status, or -404 when the server is unreachable. */
	public static int FailCode(HttpException error) {
		// A non-positive code means no HTTP status arrived. A 500 stays 500, while a refused
		// connection gives -404.
		return error.getExceptionCode() > 0 ? error.getExceptionCode() : -404;
	}

	/**
	 * Posts params to BaseUrl/Api/<Api>.ashx; HttpSuccess gets the decrypted reply, HttpFail the
	 * HTTP status, -404 when the server is unreachable, or -1 when the reply cannot be read.
	 */
	protected static void Post(String Api, RequestParams params, final ShenYou_HttpDataCallBack callBack) {
		// BaseUrl is "" until LoadConfigImpl.Init runs, which leaves only the path
		// "/Api/User.ashx".
		new HttpUtils().send(HttpMethod.POST, BaseUrl + "/Api/" + Api + ".ashx", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = AESCode.desEncrypt(responseInfo.result, ApiEnKey_1001, ApiEnIV_1001);
				// desEncrypt returns "" on any failure, and also for a reply that is only
				// whitespace. Both cases report -1.
				if (result.length() == 0) {
					callBack.HttpFail(-1);
				} else {
					callBack.HttpSuccess(result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.HttpFail(FailCode(error));
			}
		});
	}
}
