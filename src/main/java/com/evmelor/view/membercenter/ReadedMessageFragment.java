/*
 * Shows a paged list of system messages fetched from the user API and, when a row is tapped, asks
 * for that message's detail and builds a dialog with it. Creating the view builds an
 * AutoListView2, attaches MessageAdapter and starts a first fetch; pull-to-refresh and load-more
 * both go through getData, with mode 0 or 1. getData posts a page request, decrypts and parses the
 * reply in the callback, and passes the parsed list to the handler, which replaces or extends
 * messageInfos and notifies the adapter. Page_Index and Total_Page are shared by getData, the
 * handler and loadFailed, and the adapter reads messageInfos whenever the list lays out rows.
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
 * 已读消息界面
 */
public class ReadedMessageFragment extends BaseFragment implements AutoListView2.OnRefreshListener,AutoListView2.OnLoadListener{
	
	/**
	 * Reads the outer messageInfos directly, so any change to that list shows only after
	 * notifyDataSetChanged.
	 */
	private MessageAdapter messageAdapter;
	/** 消息列表 */
	AutoListView2 messageListView;
	/** 所有数据 */
	private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
	
	/** 查询参数配置 */
	private int Page_Index = 1;
	/**
	 * Starts at 1 and is overwritten by each successful reply; the handler compares it with
	 * Page_Index before appending a loaded page.
	 */
	private int Total_Page = 1; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		LinearLayout mainLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);		
		
		// messageListView and messageAdapter must be assigned before initData below, because the
		// handler uses both when the first reply arrives.
		messageListView = new AutoListView2(getActivity());
		messageListView.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
		messageListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		messageListView.setDividerHeight(10);
		messageListView.setPageSize(10);
		messageAdapter = new MessageAdapter(getActivity());
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(this);
		messageListView.setOnLoadListener(this);
		RelativeLayout.LayoutParams messageListViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(messageListView, messageListViewParams);
		// Runs every time the view is created, so each new view starts from a fresh page-1
		// request.
		initData();
		
		return mainLayout;
	}
	
	/**
	 * 首次加载数据
	 */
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
	 * Built with the no-argument constructor when the fragment is constructed, so it runs on the
	 * thread that created the fragment. msg.what carries the mode and msg.obj the parsed list.
	 * With Total_Page 3, a load that moved Page_Index to 4 appends nothing and skips
	 * onLoadComplete, yet setResultSize and notifyDataSetChanged still run.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			List<MessageInfo> result = (List<MessageInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				messageListView.onRefreshComplete();
				messageInfos.clear();
				messageInfos.addAll(result);
				break;
			case 1:
				if (Total_Page>=Page_Index) {
					messageListView.onLoadComplete();
					messageInfos.addAll(result);					
				}
				break;
			}
			messageListView.setResultSize(result.size());
			messageAdapter.notifyDataSetChanged();
		};
	};
	
	/**
	 * 获取数据
	 * @param RorL 
	 * 			0  Refresh
	 * 			1  Load
	 */
	private void getData(int RorL){
		// A new list for each call, so every request fills its own result; it is final because the
		// callback captures it.
		final List<MessageInfo> result = new ArrayList<MessageInfo>();
		// Snapshot taken before the mode changes Page_Index, so loadFailed can restore it. A load
		// from page 2 sends page 3 and goes back to 2 on failure; a refresh from page 3 sends page
		// 1 and goes back to 3.
		final int lastPage = Page_Index;
		switch (RorL) {
		case 0:
			Page_Index = 1;
			break;
		case 1:
			// Page_Index advances before the request is sent; loadFailed sets it back when no page
			// comes.
			Page_Index +=1;
			break;
		}
		HttpUtils post = new HttpUtils();
		String url = UserHttpBizBase.BaseUrl+"/Api/User.ashx";
		// The request carries the already updated Page_Index, the user ID and token from
		// ShenYou_SDKInstace.uEntity, and a constant 1.
		post.send(HttpRequest.HttpMethod.POST, url, 
				UserGiftMsgGameHttpBiz.msgPost(Page_Index,
						ShenYou_SDKInstace.uEntity.UserID,
						ShenYou_SDKInstace.uEntity.Token,
						1)
						,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("Post游戏列表返回:" + AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
				
				// The body is decrypted with the key and IV constants from UserHttpBizBase before
				// JSON parsing; the print above decrypts it a second time just for logging.
				String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
				try {
					JSONObject object = new JSONObject(_result);
					if (object.getInt("Status")==1) {
						// Set before the page is posted, so the handler's Total_Page check sees
						// the value from this reply.
						Total_Page = object.getInt("Total_Page");
						JSONArray jsonArray = object.getJSONArray("UserSysMsgList");
						// Each entry needs AddDateTime, ID, Info and Type. One missing field
						// throws JSONException, which drops the whole page and ends in loadFailed.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object2 = jsonArray.getJSONObject(i);
							MessageInfo messageInfo =new MessageInfo();
							messageInfo.setTime(object2.getString("AddDateTime"));
							messageInfo.setMessageId(object2.getInt("ID"));
							messageInfo.setMessageContext(object2.getString("Info"));
							messageInfo.setType(object2.getInt("Type"));
							result.add(messageInfo);
						}
						// A message is posted only when Status is 1 and parsing succeeds; any
						// other status, a JSON error or onFailure goes to loadFailed.
						Message msg = handler.obtainMessage();
						msg.what = RorL;
						msg.obj = result;
						handler.sendMessage(msg);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached when Status is not 1 or parsing threw.
				loadFailed(RorL, lastPage);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				loadFailed(RorL, lastPage);
			}
		});
	}

	/** No page came: the page index goes back to lastPage and the list leaves its refresh or load state. */
	private void loadFailed(int RorL, int lastPage) {
		// Restoring the snapshot means the next load asks for the same page again.
		Page_Index = lastPage;
		messageListView.onFailComplete(RorL);
	}
	
	/**
	 * An inner class, so it shares messageInfos with the fragment instead of keeping its own copy.
	 */
	class MessageAdapter extends BaseAdapter{
		Context mContext;
		public MessageAdapter(Context context) {
			mContext = context;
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
			// The row position doubles as its id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 final MessageInfo info = messageInfos.get(position);
			// A new row tree is built on every call; convertView is not used.
			LinearLayout mainlinearLayout = new LinearLayout(mContext);
			
			RelativeLayout messageItem = new RelativeLayout(mContext);
			// The fixed ids let the rules below refer to sibling views, for example RIGHT_OF the
			// icon.
			messageItem.setId(201);
			messageItem.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams messageItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(50));
			messageItem.setLayoutParams(messageItemParams);
			messageItemParams.topMargin = dip2px(10);
				
			ImageView icon = new ImageView(mContext);
			icon.setId(202);
			icon.setBackgroundDrawable(getLogoDrawable("noread.png"));
			RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(dip2px(20), dip2px(20));
			icon.setLayoutParams(iconLayoutParams);
			iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,messageItem.getId());
			iconLayoutParams.leftMargin = dip2px(15);
			
			 TextView message= new TextView(mContext);
			 message.setId(203);
			 message.setSingleLine();
			 // This text and the time text below are replaced by the message's own values before
			 // the row is returned.
			 message.setText("恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功");
			 message.setTextSize(15);
			 message.setTextColor(Color.BLACK);
			 RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			 message.setLayoutParams(messageLayoutParams);
			 messageLayoutParams.addRule(RelativeLayout.RIGHT_OF,icon.getId());
			 // The right margin of 90 dp keeps the single-line text clear of the time label pinned
			 // to the right edge.
			 messageLayoutParams.setMargins(dip2px(10), dip2px(0), dip2px(90), 0);
			 messageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,messageItem.getId());
			 
			TextView time= new TextView(mContext);
			time.setId(204);
			time.setText("3月10号");
			time.setTextSize(12);
			time.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams  timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
			messageItem.addView(lineD, lineDParams);
			mainlinearLayout.addView(messageItem);
			// Type 0 gets the noread image and any other type gets read, replacing the image set
			// when the icon was created.
			if (info.getType()==0) {
				icon.setBackgroundDrawable(getLogoDrawable("noread.png"));
			}else{
				icon.setBackgroundDrawable(getLogoDrawable("read.png"));
			}
			message.setText(info.getMessageContext());
			// Keeps everything before the first space of the time string; a string with no space
			// is shown whole.
			String timeStr = info.getTime().split(" ")[0];
			time.setText(timeStr);
			
			// The listener captures this row's info, so the detail request uses the ID of the
			// tapped message.
			messageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final HttpUtils post = new HttpUtils();
					String url = UserHttpBizBase.BaseUrl+"/Api/User.ashx";
					post.send(HttpRequest.HttpMethod.POST, url, 
							UserGiftMsgGameHttpBiz.SysMsgDetailPost(info.getMessageId(),
									ShenYou_SDKInstace.uEntity.UserID,
									ShenYou_SDKInstace.uEntity.Token)
									,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (getActivity() == null) {// 已离开此页
								return;
							}
							System.out.println("Post游戏列表返回:" + AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
							
							String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
							try {
								JSONObject object = new JSONObject(_result);
								if (object.getInt("Status")==1) {	
									// getActivity is read when the response arrives, after the
									// click; a reply to a fragment already left returned above.
									final GiftCodeDialog alertDialog=new GiftCodeDialog(getActivity());
									alertDialog.setTitle("消息详情");
									// The dialog text is the Info field of the detail reply, not
									// the list entry's text.
									alertDialog.setMessage(object.getString("Info"));
									alertDialog.setNegativeButton("关闭",new View.OnClickListener() {
										@Override
										@SuppressLint("NewApi")
										public void onClick(View v) {
											// The close button only dismisses the dialog.
											alertDialog.dismiss();
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// A failed detail request is ignored, and nothing is shown to the user.
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}
			});
			return mainlinearLayout;
		}
		
	}
}
