/*
 * Shows the signed-in user's system messages as a paged list that is built entirely in code, with
 * pull-to-refresh and load-more. getData posts a page request and decrypts the reply. It parses
 * the JSON into MessageInfo objects and hands them, tagged refresh or load, to a Handler. The
 * Handler replaces or extends messageInfos and notifies MessageAdapter, which builds each row from
 * that shared list. Page_Index and Total_Page are shared between request and Handler: Page_Index
 * is changed before the request is sent, and the Handler compares it with Total_Page when results
 * arrive.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
 * 全部消息
 * 
 */
public class AllMessageFragment extends BaseFragment implements
		AutoListView2.OnRefreshListener, AutoListView2.OnLoadListener {
	/**
	 * Created in onCreateView. The request callbacks and the Handler use it to end the refresh or
	 * load state, so it must exist before any getData call.
	 */
	AutoListView2 messageListView;
	/**
	 * The adapter reads this list directly. Only the Handler and nothing else replaces or appends
	 * to it.
	 */
	private List<MessageInfo> messageInfos =new ArrayList<MessageInfo>(); 
	private MessageAdapter messageAdapter;

	/**
	 * initData runs at the end, after the listeners are set, so every new view starts a page-1
	 * request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		LayoutParams mainLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		messageListView = new AutoListView2(getActivity());

		messageListView.setPadding(dip2px(0), dip2px(10), dip2px(0),
				dip2px(0));
		// 设置ListView的列表项之间的间隔和颜色
		messageListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		// The divider height is in raw pixels, unlike the padding, which goes through dip2px.
		messageListView.setDividerHeight(10);
		messageListView.setPageSize(10);

		messageAdapter = new MessageAdapter(getActivity()); // 创建messageAdapter
		messageListView.setAdapter(messageAdapter); // 配置适配器
		
		messageListView.setOnRefreshListener(this);
		messageListView.setOnLoadListener(this);

		RelativeLayout.LayoutParams messageListViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.addView(messageListView, messageListViewParams);

		initData();

		return mainLayout;
	}

	private void initData() {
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
	 * Page_Index is 1-based and holds the page most recently requested. Total_Page is taken from
	 * the last reply with Status 1.
	 */
	private int Page_Index = 1;
	private int Total_Page = 1;// 总页数

	// RorL: 0 刷新, 1 加载更多
	private void getData(final int RorL) {
		// A new list is made per request and passed to the Handler through msg.obj. Each delivered
		// page therefore has its own list.
		final List<MessageInfo> result = new ArrayList<MessageInfo>();
		// The index is captured before the switch changes it. For example, with Page_Index 3, a
		// load-more sends page 4, and a failure restores 3.
		final int lastPage = Page_Index;

		// Any RorL other than 0 or 1 leaves Page_Index unchanged.
		switch (RorL) {
		case 0:
			Page_Index = 1;
			break;
		case 1:
			// Page_Index is advanced before the request is sent; loadFailed sets it back when no
			// page comes.
			Page_Index++;
			break;
		}

		HttpUtils post = new HttpUtils();
		String url = UserHttpBizBase.BaseUrl + "/Api/User.ashx";

		post.send(
				HttpMethod.POST,
				url,
				UserGiftMsgGameHttpBiz.msgPost(Page_Index,
						ShenYou_SDKInstace.uEntity.UserID,
						ShenYou_SDKInstace.uEntity.Token, 0),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadFailed(RorL, lastPage);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The reply is decrypted a second time here only for this log line.
						System.out.println("Post游戏列表返回:"
								+ AESCode.desEncrypt(response.result,
										UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
						// The reply body is decrypted with the fixed key and IV, and the resulting
						// text is parsed as JSON.
						String _result = AESCode.desEncrypt(response.result,
								UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
						JSONObject object;
						try {
							object = new JSONObject(_result);
							// Only Status 1 reaches the handler; any other status, a JSON error or
							// a request failure goes to loadFailed.
							if (object.getInt("Status") == 1) {// 请求成功
								// Total_Page is stored before the items are parsed. A later
								// JSONException sends the request to loadFailed, but the new total
								// is kept.
								Total_Page = object.getInt("Total_Page");
								JSONArray jsonArray = object
										.getJSONArray("UserSysMsgList");
								// Every element must carry AddDateTime, ID, Info and Type. If any
								// one is missing, the exception discards the whole page.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object2 = jsonArray
											.getJSONObject(i);

									MessageInfo messageInfo = new MessageInfo();

									messageInfo.setTime(object2
											.getString("AddDateTime"));
									messageInfo.setMessageId(object2
											.getInt("ID"));
									messageInfo.setMessageContext(object2
											.getString("Info"));
									messageInfo.setType(object2.getInt("Type"));
									
									result.add(messageInfo);
								}

								// msg.what carries RorL, so the Handler can tell a replace from an
								// append.
								Message msg = handler.obtainMessage();
								msg.what = RorL;
								msg.obj = result;
								handler.sendMessage(msg);
								// Returning here keeps the success path from falling through to
								// loadFailed.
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
	 * A Handler built with no Looper argument runs handleMessage on the Looper of the thread that
	 * creates the fragment. For a refresh, the whole list is replaced. For a load-more with
	 * Total_Page 3 and Page_Index 4, nothing is appended and onLoadComplete is skipped, but
	 * setResultSize still receives the page's size.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<MessageInfo> result = (List<MessageInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				messageListView.onRefreshComplete();
				messageInfos.clear();
				messageInfos.addAll(result);
				break;
			case 1:
				// Load-more results are appended while the page just requested is within Total_Page.
				if (Total_Page >= Page_Index) {
					messageListView.onLoadComplete();
					messageInfos.addAll(result);
				}
				break;
			}
			messageListView.setResultSize(result.size());
			messageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * The adapter has no copy of its own; each method indexes the fragment's messageInfos.
	 */
	class MessageAdapter extends BaseAdapter {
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
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a complete row tree is built on every call.
			final MessageInfo info = messageInfos.get(position);
			
			// 整个大布局
			LinearLayout mainlinearLayout = new LinearLayout(mContext);
			
			// 每一条消息
			RelativeLayout messageItem = new RelativeLayout(mContext);
			// Ids 201 to 204 let RelativeLayout rules refer to siblings. Where an id is passed to
			// a boolean verb such as CENTER_VERTICAL, it acts only as a non-zero value, which
			// RelativeLayout reads as true.
			messageItem.setId(201);
			messageItem.setBackgroundColor(Color.WHITE);// 设置背景颜色白色
			RelativeLayout.LayoutParams messageItemParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, dip2px(50));
			messageItem.setLayoutParams(messageItemParams);
			// The margin is set on the same params object after setLayoutParams, so it still
			// applies.
			messageItemParams.topMargin = dip2px(10);

			// 已读未读icon
			ImageView icon = new ImageView(mContext);
			icon.setId(202);
			// This icon is replaced below according to the message Type.
			icon.setBackgroundDrawable(getLogoDrawable("noread.png"));// 设置icon；
			RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
					dip2px(20), dip2px(20));
			icon.setLayoutParams(iconLayoutParams);
			iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					messageItem.getId());
			iconLayoutParams.leftMargin = dip2px(15);
			
			// 消息
			TextView message = new TextView(mContext);
			message.setId(203);
			message.setSingleLine();
			// This text is overwritten below with the message content.
			message.setText("恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功");
			message.setTextSize(15);
			message.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			message.setLayoutParams(messageLayoutParams);
			messageLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			// The 90dp right margin keeps the single-line text from running under the date on the
			// right.
			messageLayoutParams.setMargins(dip2px(10), dip2px(0), dip2px(90), 0);
			messageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					messageItem.getId());
			
			// 日期
			TextView time = new TextView(mContext);
			time.setId(204);
			// This text is overwritten below with the date part of the message time.
			time.setText("3月10号");
			time.setTextSize(12);
			time.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			time.setLayoutParams(timeParams);
			timeParams.rightMargin = dip2px(15);
			timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					messageItem.getId());
			timeParams.addRule(RelativeLayout.CENTER_VERTICAL,
					messageItem.getId());
			
			// 分割线
			View lineD = new View(mContext);
			lineD.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineDParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, dip2px(1));
			lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					messageItem.getId());
			
			
			// 添加子控件
			messageItem.addView(icon);
			messageItem.addView(message);
			messageItem.addView(time);
			// Only the divider gets its params at addView, where it is aligned to the row's bottom
			// edge.
			messageItem.addView(lineD, lineDParams);
			
			mainlinearLayout.addView(messageItem);
			
			// 设置内容
			if (info.getType() ==0) {
				icon.setBackgroundDrawable(getLogoDrawable("noread.png"));// 设置icon；
			}else {
				icon.setBackgroundDrawable(getLogoDrawable("read.png"));// 设置icon；
			}
			
			message.setText(info.getMessageContext());
			
			// Only the text before the first space is kept. A time string with no space is shown
			// whole, and a null time throws.
			String timeStr = info.getTime().split(" ")[0];
			time.setText(timeStr);
			
			// Each tap sends a fresh detail request for this row's message ID, and a dialog is
			// built only when the reply has Status 1 and the fragment is still attached.
			messageItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HttpUtils post = new HttpUtils();
					String url = UserHttpBizBase.BaseUrl + "/Api/User.ashx";

					post.send(
							HttpMethod.POST,
							url,
							UserGiftMsgGameHttpBiz.SysMsgDetailPost(
									info.getMessageId(),
									ShenYou_SDKInstace.uEntity.UserID,
									ShenYou_SDKInstace.uEntity.Token),
							new RequestCallBack<String>() {

								// A failed detail request is ignored and gives the user no
								// feedback.
								@Override
								public void onFailure(HttpException error,
										String msg) {

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response) {
									// This check stops a dialog from being built for an activity
									// that has already been left.
									if (getActivity() == null) {// 已离开此页
										return;
									}
									System.out.println("Post游戏列表返回:"
											+ AESCode.desEncrypt(response.result,
													UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
									String _result = AESCode.desEncrypt(
											response.result, UserHttpBizBase.ApiEnKey_1001,
											UserHttpBizBase.ApiEnIV_1001);
									JSONObject object;
									try {
										object = new JSONObject(_result);
										if (object.getInt("Status") == 1) {// 请求成功
											final GiftCodeDialog alertDialog = new GiftCodeDialog(getActivity());
											alertDialog.setTitle("消息详情");
											alertDialog.setMessage(object.getString("Info"));
											// The close button only dismisses this dialog
											// instance.
											alertDialog.setNegativeButton("关闭",
													new OnClickListener() {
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
