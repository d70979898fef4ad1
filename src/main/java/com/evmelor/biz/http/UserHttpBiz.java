package com.evmelor.biz.http;

import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.UserInfoEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Account calls to /Api/User.ashx. Replies of the form "n|reason" carry a negative n on failure.
 */
public class UserHttpBiz extends UserHttpBizBase {

	/**
	 * Log-in with the MD5 password. Reply:
	 * UserID|UserName|Token|Mobile|QuesType|Money|QQ|Email|RealName|IDNum on success, "-1" when no
	 * such account, "-2" on a wrong password.
	 */
	public static void UserLogin(String UserName, String PassWord, ShenYou_HttpDataCallBack callBack) {
		// This uses Params, not UserParams, because no user is signed in yet.
		RequestParams params = Params("UserLogin");
		params.addBodyParameter("UserName", UserName);
		// PassWord is sent exactly as given. The caller hashes it beforehand.
		params.addBodyParameter("PassWord", PassWord);
		Post("User", params, callBack);
	}

	/**
	 * Registration by name and MD5 password, or by Mobile with an empty password (the server then
	 * makes one). Reply: UserID|UserName|Token|PassWord, "0" when the name exists, "-n|reason".
	 */
	public static void UserReg(String UserName, String PassWord, String Mobile, ShenYou_HttpDataCallBack callBack) {
		// For registration by Mobile, PassWord is sent as "" and the reply carries the new one.
		RequestParams params = Params("UserReg");
		params.addBodyParameter("UserName", UserName);
		params.addBodyParameter("PassWord", PassWord);
		params.addBodyParameter("Mobile", Mobile);
		Post("User", params, callBack);
	}

	/** Gives the old account UserID a name and password. Reply: "1", "-1" name exists, "-2" no such account. */
	public static void BindUser(long UserID, String UserName, String PassWord, ShenYou_HttpDataCallBack callBack) {
		// UserID is passed in because the old account is not the signed-in user. It matches the
		// old UserID in InitSDK's "3|DeviceID|old UserID" reply.
		RequestParams params = Params("BindUser");
		params.addBodyParameter("UserID", String.valueOf(UserID));
		params.addBodyParameter("UserName", UserName);
		params.addBodyParameter("PassWord", PassWord);
		Post("User", params, callBack);
	}

	/** Binds Mobile to the signed-in user. Reply: "1" or "-n|reason". */
	public static void UserMobileUpdate(String Mobile, ShenYou_HttpDataCallBack callBack) {
		// This needs uEntity to be set, because UserParams reads its UserID and Token.
		RequestParams params = UserParams("UserMobileUpdate");
		params.addBodyParameter("Mobile", Mobile);
		Post("User", params, callBack);
	}

	/** New password after an SMS code sent to the account's phone. Reply: "1" or "-n|reason". */
	public static void SMSPassUpdate(String UserName, String Mobile, String PassWord, ShenYou_HttpDataCallBack callBack) {
		// The form has no UserID or Token, so this works while logged out.
		RequestParams params = Params("SMSPassUpdate");
		params.addBodyParameter("UserName", UserName);
		params.addBodyParameter("Mobile", Mobile);
		params.addBodyParameter("PassWord", PassWord);
		Post("User", params, callBack);
	}

	/** New password by security question and answer. Reply: "1" or "-n|reason". */
	public static void QuesPassUpdate(String UserName, String QuesType, String Answer, String PassWord,
			ShenYou_HttpDataCallBack callBack) {
		// The form has no UserID or Token. The account is named only by UserName.
		RequestParams params = Params("QuesPassUpdate");
		params.addBodyParameter("UserName", UserName);
		params.addBodyParameter("QuesType", QuesType);
		params.addBodyParameter("Answer", Answer);
		params.addBodyParameter("PassWord", PassWord);
		Post("User", params, callBack);
	}

	/** Changes the signed-in user's password (both MD5). Reply: "1" or "-n|reason". */
	public static void UserPassUpdate(String OldPassWord, String PassWord, ShenYou_HttpDataCallBack callBack) {
		// Both passwords are sent exactly as given, so the caller hashes them.
		RequestParams params = UserParams("UserPassUpdate");
		params.addBodyParameter("OldPassWord", OldPassWord);
		params.addBodyParameter("PassWord", PassWord);
		Post("User", params, callBack);
	}

	/** Sets the signed-in user's security question. Reply: "1" or "-n|reason". */
	public static void UserQuesBind(String QuesType, String Answer, ShenYou_HttpDataCallBack callBack) {
		RequestParams params = UserParams("UserQuesBind");
		params.addBodyParameter("QuesType", QuesType);
		params.addBodyParameter("Answer", Answer);
		Post("User", params, callBack);
	}

	/** Sends QQ, Email, RealName and IDNum of uEntity. Reply: "1" or "-n|reason". */
	public static void UserInfoUpdate(ShenYou_HttpDataCallBack callBack) {
		// Sends the current fields of uEntity. Set them on uEntity before calling.
		UserInfoEntity user = ShenYou_SDKInstace.uEntity;
		RequestParams params = UserParams("UserInfoUpdate");
		params.addBodyParameter("QQ", user.QQ);
		params.addBodyParameter("Email", user.Email);
		params.addBodyParameter("RealName", user.RealName);
		params.addBodyParameter("IDNum", user.IDNum);
		Post("User", params, callBack);
	}

	/** Creates an order for web or plug-in pay. Reply: "0|OrderNo" or "-n|reason". */
	public static void UserPayAction(String OutPayNo, String ServerNo, int PayType, int Money, int PMoney,
			ShenYou_HttpDataCallBack callBack) {
		// Money and PMoney are ints here, while order calls send the order's values as text.
		RequestParams params = UserParams("UserPayAction");
		params.addBodyParameter("OutPayNo", OutPayNo);
		params.addBodyParameter("ServerNo", ServerNo);
		params.addBodyParameter("PayType", String.valueOf(PayType));
		params.addBodyParameter("Money", String.valueOf(Money));
		params.addBodyParameter("PMoney", String.valueOf(PMoney));
		Post("User", params, callBack);
	}

	/** Game notices. Reply: {"NoticeList":[{"ID":1,"Title":"..","Content":"..","AddDateTime":".."}]}. */
	public static void GetNotice(ShenYou_HttpDataCallBack callBack) {
		Post("User", Params("GetNotice"), callBack);
	}

	/** Reply: the URL of the IP look-up page, whose body holds the caller's IP between '[' and ']'. */
	public static void GetIPUrl(ShenYou_HttpDataCallBack callBack) {
		Post("User", Params("GetIPUrl"), callBack);
	}

	/** Reads the page at url (GET); HttpSuccess gets its body as is. */
	public static void GetIP(final ShenYou_HttpDataCallBack callBack, String url) {
		// This is a plain GET with no AES step, since the page is not an SDK reply. A failure maps
		// through FailCode like Post.
		new HttpUtils().send(HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body is passed on unchanged. The caller takes the IP from between '[' and
				// ']'.
				callBack.HttpSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.HttpFail(FailCode(error));
			}
		});
	}

	/** Reports the signed-in user entering a game server with a role. Reply: "1" or "-n|reason". */
	public static void UserInGame(String ServerNo, String ServerName, int RoleID, String RoleName,
			ShenYou_HttpDataCallBack callBack) {
		// Needs a signed-in user. ShenYou_SDKInstace.ShenYou_InGame calls this after recording the
		// role.
		RequestParams params = UserParams("UserInGame");
		params.addBodyParameter("ServerNo", ServerNo);
		params.addBodyParameter("ServerName", ServerName);
		params.addBodyParameter("RoleID", String.valueOf(RoleID));
		params.addBodyParameter("RoleName", RoleName);
		Post("User", params, callBack);
	}

	/** Reports a role's new level. Reply: "1" or "-n|reason". */
	public static void UserLevelUp(String ServerNo, String RoleName, int Level, ShenYou_HttpDataCallBack callBack) {
		// Needs a signed-in user, because UserParams reads uEntity.
		RequestParams params = UserParams("UserLevelUp");
		params.addBodyParameter("ServerNo", ServerNo);
		params.addBodyParameter("RoleName", RoleName);
		params.addBodyParameter("Level", String.valueOf(Level));
		Post("User", params, callBack);
	}
}
