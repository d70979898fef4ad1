/*
 * Shows the signed-in user's gift codes in a paged list with pull-to-refresh and load-more, and
 * copies a code to the clipboard when its row button is tapped. getData posts a request for the
 * page held in Page_Index. Its callback parses the reply into GiftInfo objects and passes them to
 * the handler in a Message whose what is 0 for refresh or 1 for load-more. The handler then
 * replaces or extends giftInfos, which GiftAdapter reads for every row, and reports the page size
 * to the list. Transport failures, non-1 statuses and JSON errors all go through loadFailed, which
 * restores the page index saved before the request.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.GiftInfo;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 我的礼包界面
 * */
public class MyGiftFragment extends BaseFragment implements AutoListView2.OnRefreshListener,AutoListView2.OnLoadListener {
	/**
	 * List widget whose refresh and load gestures call onRefresh and onLoad; the handler and
	 * loadFailed report each request's outcome back to it.
	 */
	AutoListView2 giftListView;
	GiftAdapter giftAdapter;
	/**
	 * Backing rows for GiftAdapter; only handleMessage changes it, so rows and adapter
	 * notifications stay in step.
	 */
	private List<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
	/**
	 * One-based page number sent with each request: reset to 1 by a refresh and advanced by a load
	 * before sending.
	 */
	private int Page_Index = 1;
	private int Page_Size = 6;
	/**
	 * Page count from the last Status 1 reply; the handler compares it with Page_Index to decide
	 * whether a load-more page is appended.
	 */
	private int Total_Page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);



		giftListView = new AutoListView2(getActivity());
		giftListView.setPadding(dip2px(0), dip2px(10),dip2px(0),  dip2px(0));
		giftListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		giftListView.setDividerHeight(10);
		giftListView.setPageSize(10);
		giftAdapter = new GiftAdapter(getActivity()); 
		giftListView.setAdapter(giftAdapter);

		giftListView.setOnRefreshListener(this);
		giftListView.setOnLoadListener(this);

		RelativeLayout.LayoutParams giftListViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(giftListView,giftListViewParams);
		// The first request is a refresh, so the list stays empty until that reply arrives.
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
	 * Messages run on the Looper of the thread that constructed the fragment, so list changes and
	 * adapter notifications happen there and not inside the HTTP callback.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {

			// getData is the only sender, and it always puts a List<GiftInfo> in obj, so the cast
			// holds.
			List<GiftInfo> result = (List<GiftInfo>) msg.obj;
			switch (msg.what) {
			// 下拉刷新
			case 0:
				giftListView.onRefreshComplete();
				giftInfos.clear();
				giftInfos.addAll(result);
				break;
				// 上拉加载更多
			case 1:
				// 将新数据添加至列表
				if(Total_Page >= Page_Index){
					// 通知giftListView加载完毕
					giftListView.onLoadComplete();
					// Appends only while Total_Page >= Page_Index. For example, with Total_Page 3,
					// a fourth load sets Page_Index to 4 and skips both the append and
					// onLoadComplete.
					giftInfos.addAll(result);
				}
				break;
			}
			// Gets this page's row count whether or not it was appended; an empty page passes 0.
			giftListView.setResultSize(result.size());
			giftAdapter.notifyDataSetChanged();// 数据适配器通知数据已改变
		};
	};

	/**
	 * RorL 0 restarts at page 1 and RorL 1 requests the next page; any other value keeps
	 * Page_Index. lastPage keeps the index from before the change, so with Page_Index 2 a load
	 * requests page 3 and a failure puts it back to 2.
	 */
	private void getData(final int RorL){
		// A fresh list for each request, filled in the callback and handed over whole in the
		// Message, so overlapping replies never share rows.
		final List<GiftInfo> result = new ArrayList<GiftInfo>();
		final int lastPage = Page_Index;
		switch (RorL) {
		case 0:
			Page_Index = 1;
			break;
		case 1:
			// The counter moves forward before the request is sent; loadFailed sets it back when
			// no page comes.
			Page_Index = Page_Index+1;
			break;
		default:
			break;
		}
		HttpUtils post=new HttpUtils();  
		String url=UserHttpBizBase.BaseUrl + "/Api/User.ashx";
		// The body carries the page number plus the user id and token from
		// ShenYou_SDKInstace.uEntity, which must already be set when this runs.
		post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.UserGiftListPost(Page_Index,ShenYou_SDKInstace.uEntity.UserID,ShenYou_SDKInstace.uEntity.Token), new RequestCallBack<String>(){   
			@Override  
			public void onFailure(HttpException error, String msg) {   
				loadFailed(RorL, lastPage);
			}   
			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {   
				System.out.println("Post游戏列表返回:"+AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));   
				// The raw body goes through AESCode.desEncrypt with the 1001 key and IV, and the
				// output is what gets parsed as JSON.
				String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
				try {
					JSONObject jsonObject = new JSONObject(_result);
					int Status = jsonObject.getInt("Status");
					// Only Status 1 posts a message; any other status leaves the list and
					// Total_Page unchanged and goes to loadFailed.
					if(Status == 1){
						// A missing Total_Page, GiftList or item field throws JSONException, so no
						// partial page is posted and the request ends in loadFailed.
						Total_Page = jsonObject.getInt("Total_Page");
						JSONArray array = jsonObject.getJSONArray("GiftList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							GiftInfo giftInfo = new GiftInfo();
							giftInfo.setGameName(object.getString("Game_Name"));
							giftInfo.setIconUrl(object.getString("Game_Icon"));
							giftInfo.setGiftContext(object.getString("Gift_Info"));
							giftInfo.setGiftCode(object.getString("Code"));
							result.add(giftInfo);
						}
						// The rows go to the handler instead of being written here, which keeps
						// every change to giftInfos inside handleMessage.
						Message msg = handler.obtainMessage();
						msg.what = RorL;
						msg.obj = result;
						handler.sendMessage(msg);
						// Returning here keeps a delivered page from also reaching loadFailed
						// below.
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
		giftListView.onFailComplete(RorL);
	}
	/**
	 * 我的礼包Adapter
	 * 
	 * */
	class GiftAdapter extends BaseAdapter {

		/**
		 * Used to build each row's views, as Glide's context, and to reach the clipboard service.
		 */
		Context mContext;
		public GiftAdapter(Context mContext) {
			super();
			this.mContext = mContext;

		}

		@Override
		public int getCount() {
			return giftInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return giftInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list is refreshed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new row and ignores convertView. The fixed ids 201 to 204 repeat
			// in every row, but RelativeLayout rules only resolve among siblings inside the same
			// row.
			final GiftInfo giftInfo = giftInfos.get(position);
			LinearLayout mainlinearLayout = new LinearLayout(mContext);

			//-----------------------礼包主体部分--------------------------

				final RelativeLayout giftItem = new RelativeLayout(mContext);
				giftItem.setId(201);
				giftItem.setBackgroundColor(Color.WHITE);
				RelativeLayout.LayoutParams giftItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(80));
				giftItem.setLayoutParams(giftItemParams);
				// Setting the margin after setLayoutParams still takes effect, because the view
				// holds this same params object.
				giftItemParams.topMargin = dip2px(10);

				final ImageView icon = new ImageView(mContext);
				icon.setId(202);
				icon.setBackgroundDrawable(getLogoDrawable("ptb_bg.png"));
				RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(60));
				icon.setLayoutParams(iconLayoutParams);
				// For CENTER_VERTICAL the second argument only has to be non-zero to mean true,
				// and giftItem's id 201 is non-zero.
				iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,giftItem.getId());
				iconLayoutParams.leftMargin = dip2px(15);

				TextView game = new TextView(mContext);
				game.setId(203);
				game.setText("游戏名");
				game.setTextSize(15);
				game.setTextColor(Color.BLACK);
				RelativeLayout.LayoutParams gameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				game.setLayoutParams(gameLayoutParams);
				gameLayoutParams.addRule(RelativeLayout.RIGHT_OF,icon.getId());
				gameLayoutParams.leftMargin = dip2px(10);
				gameLayoutParams.topMargin = dip2px(10);

				TextView giftContext = new TextView(mContext);
				giftContext.setId(204);
				giftContext.setText("游戏内容");
				giftContext.setTextSize(12);
				giftContext.setMaxLines(2);
				giftContext.setTextColor(Color.BLACK);
				RelativeLayout.LayoutParams giftContextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				giftContext.setLayoutParams(giftContextParams);
				giftContextParams.addRule(RelativeLayout.RIGHT_OF,icon.getId());
				giftContextParams.addRule(RelativeLayout.BELOW,game.getId());
				giftContextParams.leftMargin = dip2px(10);
				// The 85dp right margin clears the 60dp button and its 15dp margin (75dp) with
				// 10dp to spare.
				giftContextParams.rightMargin = dip2px(85);

				Button giftBtn = new Button(mContext);
				giftBtn.setText("复制");
				giftBtn.setTextColor(Color.WHITE);
				giftBtn.setPadding(0, 0, 0, 0);
				giftBtn.setBackgroundDrawable(getButtonBg("#ff8a2c", true, 5, "#ff8a2c"));
				RelativeLayout.LayoutParams giftBtnParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(30));
				giftBtn.setLayoutParams(giftBtnParams);
				giftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,giftItem.getId());
				giftBtnParams.addRule(RelativeLayout.CENTER_VERTICAL,giftItem.getId());
				giftBtnParams.rightMargin = dip2px(15);


				// With no rule, this line sits at the top of the row, while lineD below is pinned
				// to the bottom.
				View line = new View(mContext);
				line.setBackgroundColor(Color.parseColor("#CDCDCD"));
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));

				View lineD = new View(mContext);
				lineD.setBackgroundColor(Color.parseColor("#CDCDCD"));
				RelativeLayout.LayoutParams lineDParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
				lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,giftItem.getId());

				giftItem.addView(icon);
				giftItem.addView(game);
				giftItem.addView(giftContext);
				giftItem.addView(giftBtn);
				giftItem.addView(line,lineParams);
				giftItem.addView(lineD,lineDParams);
				mainlinearLayout.addView(giftItem);




				// Glide loads the row's icon URL into the icon and shows loading_bg.png until the
				// image arrives.
				Glide  
				.with( mContext)  
				.load(giftInfo.getIconUrl())  
				.centerCrop()  
				.placeholder(getLogoDrawable("loading_bg.png"))  
				.crossFade()  
				.into(icon); 

				// Replaces the placeholder texts set above with this row's data.
				game.setText(giftInfo.getGameName());
				giftContext.setText(giftInfo.getGiftContext());

				giftBtn.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// Copies the code of the GiftInfo captured for this row, replacing what
						// was on the clipboard, then shows a short toast.
						ClipboardManager clip = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
						clip.getText();
						clip.setText(giftInfo.getGiftCode());
						Toast.makeText(mContext, "礼包复制成功喽，马上去游戏使用!", Toast.LENGTH_SHORT).show();
					}
				});

			return mainlinearLayout;
		}

	}

}
