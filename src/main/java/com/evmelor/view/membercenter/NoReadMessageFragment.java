/*
 * Shows the user's system messages in a paged list with pull-to-refresh and load-more, and
 * requests a message's details when its row is tapped. getData posts msgPost with the page, user
 * id, token and the number 2. Its callback parses UserSysMsgList into MessageInfo objects and
 * sends them to the handler, which replaces or extends messageInfos for MessageAdapter. Any
 * failure goes through loadFailed, which restores the earlier page index. Each row's click sends a
 * second request keyed by the message ID. On Status 1 it builds a GiftCodeDialog titled with the
 * detail text returned as Info.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.MessageInfo;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.common.GiftCodeDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 未读消息界面
 * */
public class NoReadMessageFragment extends BaseFragment implements AutoListView2.OnRefreshListener,AutoListView2.OnLoadListener  {
	/**
	 * List widget whose gestures call onRefresh and onLoad; the handler and loadFailed report each
	 * request's outcome back to it.
	 */
	AutoListView2 messageListView;
	private MessageAdapter messageAdapter;
	/**
	 * Backing rows for MessageAdapter; only handleMessage changes them.
	 */
	private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
	/**
	 * One-based page number sent with each list request: reset by a refresh and advanced by a
	 * load.
	 */
	private int Page_Index = 1;
	/**
	 * Page count from the last Status 1 reply; it limits which load-more pages the handler
	 * appends.
	 */
	private int Total_Page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);


		messageListView = new AutoListView2(getActivity());
		messageListView.setPadding(dip2px(0), dip2px(10),dip2px(0),  dip2px(0));
		messageListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		messageListView.setDividerHeight(10);
		messageListView.setPageSize(10);
		messageAdapter = new MessageAdapter(getActivity()); 
		messageListView.setAdapter(messageAdapter);

		messageListView.setOnRefreshListener(this);
		messageListView.setOnLoadListener(this);

		RelativeLayout.LayoutParams messageListViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(messageListView,messageListViewParams);
		// The first load uses the refresh path, so the list starts empty and is filled from page
		// 1.
		initData();
		return mainLayout;

	}

	private void initData(){

		getData(0);

	}

	@Override
	public void onLoad() {
		getData(1);

	}

	@Override
	public void onRefresh() {

		getData(0);
	}

	/**
	 * Runs on the Looper of the thread that constructed the fragment, keeping list changes off the
	 * HTTP callback.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {

			// obj is always the List<MessageInfo> that getData builds, because getData is the only
			// sender.
			List<MessageInfo> result = (List<MessageInfo>) msg.obj;
			switch (msg.what) {
			// 下拉刷新
			case 0:
				messageListView.onRefreshComplete();
				messageInfos.clear();
				messageInfos.addAll(result);
				break;
				// 上拉加载更多
			case 1:
				// 将新数据添加至列表
				if(Total_Page >= Page_Index){
					// 通知messageListView加载完毕
					messageListView.onLoadComplete();
					// Appends only while Total_Page >= Page_Index. With Total_Page 2, a third load
					// sets Page_Index to 3 and appends nothing.
					messageInfos.addAll(result);
				}
				break;
			}
			// Reports this page's row count even when it was not appended.
			messageListView.setResultSize(result.size());
			messageAdapter.notifyDataSetChanged();// 数据适配器通知数据已改变
		};
	};

	/**
	 * RorL 0 goes back to page 1 and RorL 1 moves one page on; lastPage keeps the previous index
	 * for loadFailed. For example, with Page_Index 4, a load requests 5 and a failure restores 4.
	 */
	private void getData(final int RorL){
		final List<MessageInfo> result = new ArrayList<MessageInfo>();
		final int lastPage = Page_Index;
		switch (RorL) {
		case 0:
			Page_Index = 1;
			break;
		case 1:
			// The counter moves forward before sending; loadFailed sets it back when no page
			// comes.
			Page_Index = Page_Index+1;
			break;
		default:
			break;
		}
		HttpUtils post=new HttpUtils();  
		String url=UserHttpBizBase.BaseUrl + "/Api/User.ashx";
		// The body carries the page, the user id and token from ShenYou_SDKInstace.uEntity, and
		// the fixed value 2 as msgPost's last argument.
		post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.msgPost(Page_Index,ShenYou_SDKInstace.uEntity.UserID,ShenYou_SDKInstace.uEntity.Token,2), new RequestCallBack<String>(){   
			@Override  
			public void onFailure(HttpException error, String msg) {   
				loadFailed(RorL, lastPage);
			}   
			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {   
				System.out.println("Post游戏列表返回:"+AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));   
				// The body goes through AESCode.desEncrypt with the 1001 key and IV before it is
				// parsed as JSON.
				String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
				try {
					JSONObject jsonObject = new JSONObject(_result);
					int Status = jsonObject.getInt("Status");
					// Only Status 1 updates Total_Page and the list; any other status goes to
					// loadFailed.
					if(Status == 1){
						// Any missing field throws JSONException, which skips the post and ends in
						// loadFailed.
						Total_Page = jsonObject.getInt("Total_Page");
						JSONArray array = jsonObject.getJSONArray("UserSysMsgList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							MessageInfo messageInfo = new MessageInfo();
							messageInfo.setTime(object.getString("AddDateTime"));
							// The ID is kept so a row click can ask for this message's details.
							messageInfo.setMessageId(object.getInt("ID"));
							messageInfo.setMessageContext(object.getString("Info"));
							// Type decides the row icon in getView: 0 gives noread.png, and any
							// other value gives read.png.
							messageInfo.setType(object.getInt("Type"));
							result.add(messageInfo);
						}
						Message msg = handler.obtainMessage();
						msg.what = RorL;
						msg.obj = result;
						handler.sendMessage(msg);
						// Returning keeps a delivered page from also reaching loadFailed.
						return;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadFailed(RorL, lastPage);


			}   
		});   




	}

	/** No page came: the page index goes back to lastPage and the list leaves its refresh or load state. */
	private void loadFailed(int RorL, int lastPage) {
		Page_Index = lastPage;
		messageListView.onFailComplete(RorL);
	}
	/**
	 * 消息Adapter
	 * 
	 * */
	class MessageAdapter extends BaseAdapter {

		/**
		 * Context for building row views and for image lookups.
		 */
		Context mContext;
		public MessageAdapter(Context mContext) {
			super();
			this.mContext = mContext;

		}

		@Override
		public int getCount() {
			return messageInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return messageInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row on every call; convertView is not reused.
			final MessageInfo messageInfo = messageInfos.get(position);
			LinearLayout mainlinearLayout = new LinearLayout(mContext);

			//-----------------------消息主体部分--------------------------

				final RelativeLayout messageItem = new RelativeLayout(mContext);
				messageItem.setId(201);
				messageItem.setBackgroundColor(Color.WHITE);
				RelativeLayout.LayoutParams messageItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(50));
				messageItem.setLayoutParams(messageItemParams);
				messageItemParams.topMargin = dip2px(10);

				final ImageView icon = new ImageView(mContext);
				icon.setId(202);
				// This default icon is replaced below, based on the message's Type.
				icon.setBackgroundDrawable(getLogoDrawable("read.png"));
				RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(dip2px(20), dip2px(20));
				icon.setLayoutParams(iconLayoutParams);
				iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,messageItem.getId());
				iconLayoutParams.leftMargin = dip2px(15);

				TextView message = new TextView(mContext);
				message.setId(203);
                message.setSingleLine();
				message.setText("恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功");
				message.setTextSize(15);
				message.setTextColor(Color.BLACK);
				RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				message.setLayoutParams(messageLayoutParams);
				messageLayoutParams.addRule(RelativeLayout.RIGHT_OF,icon.getId());
				// The 90dp right margin keeps the single-line text clear of the date on the right
				// of the row.
				messageLayoutParams.setMargins(dip2px(10), dip2px(0), dip2px(90), 0);
				messageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,messageItem.getId());

				TextView time = new TextView(mContext);
				time.setId(204);
				time.setText("3月10号");
				time.setTextSize(12);
				time.setTextColor(Color.BLACK);
				RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				time.setLayoutParams(timeParams);
				timeParams.rightMargin = dip2px(15);
				timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,messageItem.getId());
				timeParams.addRule(RelativeLayout.CENTER_VERTICAL,messageItem.getId());

				View lineD = new View(mContext);
				lineD.setBackgroundColor(Color.parseColor("#CDCDCD"));
				RelativeLayout.LayoutParams lineDParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
				lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,messageItem.getId());

				messageItem.addView(icon);
				messageItem.addView(message);
				messageItem.addView(time);
				messageItem.addView(lineD,lineDParams);
				mainlinearLayout.addView(messageItem);

				if(messageInfo.getType() == 0){
					icon.setBackgroundDrawable(getLogoDrawable("noread.png"));
				}else {
					icon.setBackgroundDrawable(getLogoDrawable("read.png"));
				}


				message.setText(messageInfo.getMessageContext());
				// Keeps only the text before the first space. For example, a value "A B" shows
				// "A", and a value with no space is shown whole.
				String timeStr = messageInfo.getTime().split(" ")[0];
				time.setText(timeStr);

				// The click sends a detail request keyed by the MessageInfo captured for this row.
				messageItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpUtils post=new HttpUtils();  
						String url=UserHttpBizBase.BaseUrl + "/Api/User.ashx";
						post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.SysMsgDetailPost(messageInfo.getMessageId(),ShenYou_SDKInstace.uEntity.UserID,ShenYou_SDKInstace.uEntity.Token), new RequestCallBack<String>(){   
							// A failed detail request does nothing, and the row keeps its current
							// state.
							@Override  
							public void onFailure(HttpException error, String msg) {   

							}   
							@Override  
							public void onSuccess(ResponseInfo<String> responseInfo) {   
								// The dialog needs the Activity, so a reply that arrives after the
								// fragment has left its Activity is dropped.
								if (getActivity() == null) {// 已离开此页
									return;
								}
								System.out.println("Post游戏列表返回:"+AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));   
								String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
								try {
									JSONObject jsonObject = new JSONObject(_result);
									int Status = jsonObject.getInt("Status");
									if(Status == 1){
										// Built only for Status 1, with the reply's Info as its
										// text and a close button that dismisses it.
										final GiftCodeDialog alertDialog = new GiftCodeDialog(getActivity());
										alertDialog.setTitle("消息详情");
										alertDialog.setMessage(jsonObject.getString("Info"));
										alertDialog.setNegativeButton("关闭", new View.OnClickListener() {
											@SuppressLint("NewApi")
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
											}
										});
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}



							}   
						});   
					}
				});

			return mainlinearLayout;
		}

	}

}
