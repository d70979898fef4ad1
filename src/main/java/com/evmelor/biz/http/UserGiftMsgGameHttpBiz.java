package com.evmelor.biz.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * Forms the member screens post themselves; replies are JSON with "Status" (1 ok), lists paged 10
 * a page with "Total_Page".
 */
public class UserGiftMsgGameHttpBiz extends UserHttpBizBase {

	/** To /Api/OtherInfo.ashx. Reply: {"Status":1,"WeChatNo","Mobile","QQ","Email"}. */
	public static RequestParams MyServicePost() {
		// These methods only build forms. The screens post them to the endpoint named in each
		// comment.
		return Params("MyService");
	}

	/**
	 * To /Api/User.ashx; Type 0 all, 1 read, 2 unread messages. Reply:
	 * {"Status":1,"Total_Page":n,"UserSysMsgList":[{"ID","AddDateTime","Info","Type"}]}.
	 */
	public static RequestParams msgPost(int Page_Index, long UserID, String Token, int Type) {
		// UserID and Token are passed in rather than read from uEntity.
		RequestParams params = UserParams("SysMsgList", UserID, Token);
		params.addBodyParameter("Page_Index", String.valueOf(Page_Index));
		params.addBodyParameter("Type", String.valueOf(Type));
		return params;
	}

	/** To /Api/User.ashx; marks the message read. Reply: {"Status":1,"Info":".."}. */
	public static RequestParams SysMsgDetailPost(int MsgID, long UserID, String Token) {
		RequestParams params = UserParams("SysMsgDetail", UserID, Token);
		params.addBodyParameter("MsgID", String.valueOf(MsgID));
		return params;
	}

	/** To /Api/Game.ashx. Reply: {"Status":1,"Total_Page":n,"GiftList":[{"ID","Name","Game_Icon","Info"}]}. */
	public static RequestParams GameGift(int Page_Index) {
		// The gift list needs no signed-in user, so the form has no UserID or Token.
		RequestParams params = Params("GameGift");
		params.addBodyParameter("Page_Index", String.valueOf(Page_Index));
		return params;
	}

	/** To /Api/Game.ashx. Reply: {"Status":1,"GiftCode":".."} or {"Status":0,"Err_Msg":".."}. */
	public static RequestParams ReceiveGiftPost(int GiftID, long UserID, String Token) {
		RequestParams params = UserParams("ReceiveGift", UserID, Token);
		params.addBodyParameter("GiftID", String.valueOf(GiftID));
		return params;
	}

	/**
	 * To /Api/User.ashx. Reply:
	 * {"Status":1,"Total_Page":n,"GiftList":[{"Game_Name","Game_Icon","Gift_Info","Code"}]}.
	 */
	public static RequestParams UserGiftListPost(int Page_Index, long UserID, String Token) {
		RequestParams params = UserParams("UserGiftList", UserID, Token);
		params.addBodyParameter("Page_Index", String.valueOf(Page_Index));
		return params;
	}

	/**
	 * To /Api/Game.ashx. Reply:
	 * {"Status":1,"Total_Page":n,"GameList":[{"Name","Icon","PackageName","NavInfo","DownUrl"}]}.
	 */
	public static RequestParams GameListPost(int Page_Index) {
		// The game list also needs no user. Page_Index is sent exactly as given.
		RequestParams params = Params("GameList");
		params.addBodyParameter("Page_Index", String.valueOf(Page_Index));
		return params;
	}
}
