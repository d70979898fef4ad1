/*
 * Shows a paged list of recommended games from the server and lets the user download, pause,
 * resume, install or open each one. onCreate builds the list view in code and calls getData, whose
 * callback turns the decrypted JSON into GameInfo items and passes them to handler, which replaces
 * or extends gameInfos and redraws the adapter. The adapter builds one row per game and gives its
 * buttons the shared click listener, which acts on the DownloadManager queue. A runnable reposts
 * itself every two seconds to redraw each visible row's button, bar and percent text from that
 * queue, pairing rows with downloads by game name.
 */
package com.evmelor.view.membercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.ming.testxutils.download.BaseDownloadHolder;
import com.ming.testxutils.download.DownloadInfos;
import com.ming.testxutils.download.DownloadManager;
import com.ming.testxutils.download.DownloadRequestCallBack;
import com.ming.testxutils.download.DownloadService;
import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.entity.GameInfo;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.NewBaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRecommendActivity extends NewBaseFragmentActivity  implements AutoListView2.OnRefreshListener, AutoListView2.OnLoadListener{
	/**
	 * Built in onCreate. The runnable reads its visible children to find the rows to update.
	 */
	AutoListView2 gameListView;
	private gameAdapter adapter;

	/**
	 * Backing list read directly by the adapter. Only handler changes it, so every change is
	 * followed by notifyDataSetChanged.
	 */
	private List<GameInfo> gameInfos = new ArrayList<GameInfo>();
	/**
	 * Snapshot of the download queue, taken again at the start of each polling pass.
	 */
	private List<DownloadInfos> downloadInfoList;
	private DownloadManager downloadManager;
	private Handler handler2 = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched first because the adapter, the runnable and the click listener all use this
		// manager.
		downloadManager = DownloadService
				.getDownloadManager(GameRecommendActivity.this);
		// These views are looked up before setContentView(outLayout), so they must already exist
		// once super.onCreate returns.
		LinearLayout outLayout = (LinearLayout) findViewById(100);
		TextView titleText = (TextView) findViewById(1012);
		titleText.setText("更多推荐");
		LinearLayout inLayout = (LinearLayout) findViewById(201);
		final LinearLayout mainLayout = new LinearLayout(this);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		gameListView = new AutoListView2(this);
		gameListView.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
		gameListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		gameListView.setDividerHeight(10);
		gameListView.setPageSize(20);
		adapter = new gameAdapter(this, listener);
		gameListView.setAdapter(adapter);
		gameListView.setOnRefreshListener(this);
		gameListView.setOnLoadListener(this);
		RelativeLayout.LayoutParams   gameListViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(gameListView, gameListViewParams);
		inLayout.addView(mainLayout);

		setContentView(outLayout);
		initData();
		// The first polling pass runs on a new thread. After that, each pass is posted through
		// handler every two seconds.
		new Thread(runnable).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending repost of runnable so the polling loop ends with the activity.
		handler.removeCallbacks(runnable);
	}

	/**
	 * Linear scan that returns true when any queued download's file name equals the game name. The
	 * name is the only key this activity uses to pair a game with its download.
	 */
	public boolean isSave(GameInfo downloadInfo) {
		List<DownloadInfos> downloadInfos = downloadManager.getDownloadInfoList();
		for (int i = 0; i < downloadInfos.size(); i++) {
			if (downloadInfo.getGameName().equals(downloadInfos.get(i).getFileName())) {
				return true;
			}
		}
		return false;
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
	 * One-based page number sent with the next request. It is moved before the request is sent and
	 * moved back by loadFailed when a next-page request fails.
	 */
	private int Page_Index =1;
	// RorL: 0 refreshes from the first page, 1 loads the next page
	private void getData(final int RorL) {
		// Holds only this page's games. It is handed to handler rather than written into gameInfos
		// here.
		final List<GameInfo> result = new ArrayList<GameInfo>();
		// Example: after two next-page loads Page_Index is 3; a refresh resets it to 1, while
		// another load asks for page 4. Any other RorL leaves it unchanged.
		switch (RorL) {
		case 0:
			Page_Index = 1;
			break;
		case 1:
			Page_Index++;
			break;
		}
		HttpUtils post = new HttpUtils();
		String url = UserHttpBizBase.BaseUrl+"/Api/Game.ashx";
		post.send(HttpRequest.HttpMethod.POST, url,UserGiftMsgGameHttpBiz. GameListPost(Page_Index), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Page_Index = loadFailed(GameRecommendActivity.this, gameListView, RorL, Page_Index, UserHttpBizBase.FailCode(error));
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("Post游戏列表返回:"+AESCode. desEncrypt( responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
				// The response body is passed through AESCode.desEncrypt with the 1001 key and IV
				// to get the JSON text parsed below.
				String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
				try {
					JSONObject jsonObject = new JSONObject(_result);
					// Only Status 1 counts as success. Any other status is treated like a parse
					// failure, with error code -1.
					if (jsonObject.getInt("Status") == 1) {
						JSONArray array = jsonObject.getJSONArray("GameList");
						for (int i = 0; i < array.length(); i++) {
							// Each entry must have all five keys. A missing one makes getString
							// throw, and the whole page is reported as failed.
							JSONObject object = array.getJSONObject(i);
							GameInfo gameInfo = new GameInfo();
							gameInfo.setGameName(object.getString("Name"));
							gameInfo.setGameIcon(object.getString("Icon"));
							gameInfo.setPackageName(object.getString("PackageName"));
							gameInfo.setGameContext(object.getString("NavInfo"));
							gameInfo.setGameUrl(object.getString("DownUrl"));
							result.add(gameInfo);
						}
						Message msg = handler.obtainMessage();
						// what carries RorL so that handler knows whether to replace the list or
						// append to it.
						msg.what = RorL;
						msg.obj = result;
						handler.sendMessage(msg);
						
					} else {
						Page_Index = loadFailed(GameRecommendActivity.this, gameListView, RorL, Page_Index, -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Page_Index = loadFailed(GameRecommendActivity.this, gameListView, RorL, Page_Index, -1);
				}
			}});
	}

	// A page that did not come: the list stops waiting and the user is told; returns the page index to keep, so
	// that a failed next page is asked again
	static int loadFailed(Activity activity, AutoListView2 list, int RorL, int Page_Index, int ErrCode) {
		// Ends the list's pending refresh or load state for the matching RorL.
		list.onFailComplete(RorL);
		CommonControl.ServerTranError(ErrCode, activity, false);
		// Example: a failed load of page 4 returns 3, so the next onLoad asks for page 4 again. A
		// failed refresh keeps page 1.
		return RorL == 1 ? Page_Index - 1 : Page_Index;
	}


	/**
	 * Case 0 replaces gameInfos and case 1 appends to it. setResultSize receives this page's
	 * count, for example 20 for a full page or 7 for a short one.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<GameInfo> result = (List<GameInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				gameListView.onRefreshComplete();
				gameInfos.clear();
				gameInfos.addAll(result);
				break;
			case 1:
				gameListView.onLoadComplete();
				gameInfos.addAll(result);
				break;
			}
			gameListView.setResultSize(result.size());
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Collects every installed package name on each call and checks for membership. It runs for
	 * every row bound and for every finished download on each polling pass.
	 */
	private boolean isInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
	 // 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}
	
	/**
	 * Reads the outer activity's gameInfos directly, so its count always follows that list.
	 */
	class gameAdapter extends BaseAdapter {
		Context mContext;
		Button.OnClickListener listener;

		public gameAdapter(Context context, Button.OnClickListener listener) {
			mContext = context;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return gameInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return gameInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			holder holder;
			final GameInfo gameInfo = gameInfos.get(position);

			// a new row is built on every call
			if (true) {
				holder = new holder();
				holder.mainlinearLayout = new LinearLayout(mContext);
				holder.gameItem = new RelativeLayout(mContext);
				// The numeric ids are the targets of the RelativeLayout rules below. The click
				// listener switches on 205 and 206 to tell the two buttons apart.
				holder.gameItem.setId(201);
				holder.gameItem.setBackgroundColor(Color.WHITE);
				RelativeLayout.LayoutParams  gameItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(80));
				holder.gameItem.setLayoutParams(gameItemParams);
				// The margin is set after setLayoutParams, but it is the same params object, so it
				// still takes effect at layout.
				gameItemParams.topMargin = dip2px(10);
				
				holder.icon = new ImageView(mContext);
				holder.icon.setId(202);
				RelativeLayout.LayoutParams  iconLayoutParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(60));
				holder.icon.setLayoutParams(iconLayoutParams);
				// For rules like CENTER_VERTICAL, RelativeLayout treats any non-zero second
				// argument as on, so passing the row's id just turns the rule on.
				iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, holder.gameItem.getId());
				iconLayoutParams.leftMargin = dip2px(15);
				
				
				
				holder.game = new TextView(mContext);
				holder.game.setId(203);
				holder.game.setText("游戏名");
				holder.game.setTextSize(15);
				holder.game.setTextColor(Color.BLACK);
				
				RelativeLayout.LayoutParams  gameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.game.setLayoutParams(gameLayoutParams);
				gameLayoutParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
				gameLayoutParams.leftMargin = dip2px(10);
				gameLayoutParams.topMargin = dip2px(10);
				
				holder.progress = new TextView(mContext);
				holder.progress.setId(207);
				holder.progress.setTextSize(15);
				holder.progress.setTextColor(Color.BLACK);
				
				RelativeLayout.LayoutParams  progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.progress.setLayoutParams(progressParams);
				// Places the percent text right after the game name, on the same line.
				progressParams.addRule(RelativeLayout.RIGHT_OF, holder.game.getId());
				progressParams.leftMargin = dip2px(10);
				progressParams.topMargin = dip2px(10);
				
				
				holder.gameContext = new TextView(mContext);
				holder.gameContext.setId(204);
				holder.gameContext.setText("游戏内容");
				holder.gameContext.setTextSize(12);
				holder.gameContext.setMaxLines(2);
				holder.gameContext.setTextColor(Color.BLACK);
				RelativeLayout.LayoutParams  gameContextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.gameContext.setLayoutParams(gameContextParams);
				gameContextParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
				gameContextParams.addRule(RelativeLayout.BELOW, holder.game.getId());
				gameContextParams.leftMargin = dip2px(10);
				// The right margin keeps the two-line description clear of the 60dp button on the
				// right.
				gameContextParams.rightMargin = dip2px(75);
				
				holder.gameBtn = new Button(mContext);
				holder.gameBtn.setText("下载");
				holder.gameBtn.setId(205);
				
				holder.gameBtn.setTextColor(Color.parseColor("#ff8a2c"));
				holder.gameBtn.setPadding(0, 0, 0, 0);
				holder.gameBtn.setBackgroundDrawable(getButtonBg("#ffffff",true,5,"#ff8a2c"));
				RelativeLayout.LayoutParams  gameBtnParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(30));
				holder.gameBtn.setLayoutParams(gameBtnParams);
				// gameBtn and stopBtn share the same place at the right edge. stopBtn starts
				// hidden, and the polling pass swaps them once a download for this game exists.
				gameBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, holder.gameItem.getId());
				gameBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, holder.gameItem.getId());
				gameBtnParams.rightMargin = dip2px(15);
				
				
				holder.stopBtn = new Button(mContext);
				holder.stopBtn.setText("暂停");
				holder.stopBtn.setId(206);
				
				holder.stopBtn.setTextColor(Color.parseColor("#ff8a2c"));
				holder.stopBtn.setPadding(0,0, 0, 0);
				holder.stopBtn.setBackgroundDrawable(getButtonBg("#ffffff",true,5,"#ff8a2c"));
				RelativeLayout.LayoutParams  stopBtnParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(30));
				holder.stopBtn.setLayoutParams(stopBtnParams);
				stopBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, holder.gameItem.getId());
				stopBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, holder.gameItem.getId());
				stopBtnParams.rightMargin = dip2px(15);
				holder.stopBtn.setVisibility(View.GONE);
				
				
				View line = new View(mContext);
				line.setBackgroundColor(Color.parseColor("#CDCDCD"));
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
				View lineD = new View(mContext);
				lineD.setBackgroundColor(Color.parseColor("#CDCDCD"));
				RelativeLayout.LayoutParams lineDParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
				// Both separator views are 1dp tall. Only the second one is pinned to the row
				// bottom; the first has no rule and so sits at the top.
				lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, holder.gameItem.getId());
				
				holder.bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
				holder.bar.setVisibility(View.GONE);
				// A 3-pixel horizontal bar along the row bottom, hidden until the game has a
				// download.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, holder.gameItem.getId());
				
				holder.gameItem.addView(holder.icon);
				holder.gameItem.addView(holder.game);
				holder.gameItem.addView(holder.progress);
				holder.gameItem.addView(holder.gameContext);
				holder.gameItem.addView(holder.gameBtn);
				holder.gameItem.addView(holder.stopBtn);
				holder.gameItem.addView(line,lineParams);
				holder.gameItem.addView(lineD,lineDParams);
				holder.gameItem.addView(holder.bar,params);
				
				holder.mainlinearLayout.addView(holder.gameItem);
				view = holder.mainlinearLayout;
				// The holder tag is how the polling runnable recognises rows and reaches their
				// views.
				view.setTag(holder);
			} else {
				holder = (holder) view.getTag();
			}
			Glide.with(mContext).load(gameInfo.getGameIcon()).centerCrop().placeholder(getLogoDrawable("loading_bg.png")).crossFade().into(holder.icon); 
			holder.game.setText(gameInfo.getGameName());
			holder.gameContext.setText(gameInfo.getGameContext());
			
			
			//页面加载时判断是否安装并缓存存在
			if(isInstalled(mContext, gameInfo.getPackageName())){
				holder.gameBtn.setText("打开");
				List<DownloadInfos> downloadInfos = downloadManager.getDownloadInfoList();
				for (int i = 0; i < downloadInfos.size(); i++) {
					DownloadInfos downloadInfo = downloadInfos.get(i);
					if (gameInfo.getGameName().equals(downloadInfo.getFileName())) {
						try {
							downloadManager.removeDownload(downloadInfo);
							File file = new File(downloadInfo.getFileSavePath());
							if(file.exists()){
								file.delete();
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			
			holder.gameBtn.setOnClickListener(listener);
			// The clicked button carries its GameInfo in the tag, so the shared listener knows
			// which game was pressed.
			holder.gameBtn.setTag(gameInfo);
			holder.stopBtn.setOnClickListener(listener);
			holder.stopBtn.setTag(gameInfo);
			
			return view;
		}
	}
	/**
	 * Matches rows to downloads by the text in the game name view, so that text must equal the
	 * download's file name. Once it has shown the stop button and bar, this pass never hides them;
	 * only rows rebuilt by getView start again with the download button.
	 */
	private Runnable runnable = new Runnable() {
		@SuppressWarnings({ "unused" })
		@Override
		public void run() {
			downloadInfoList = downloadManager.getDownloadInfoList();
			if (downloadInfoList != null) {
				int firstVisiblePosition = gameListView.getFirstVisiblePosition();
				int lastVisiblePosition = gameListView.getLastVisiblePosition();
				// Visits only on-screen children. For example, first visible 3 and last visible 8
				// gives child indexes 0 to 5.
				for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
					View view = gameListView.getChildAt(i);
					// Children without a holder tag are skipped, so only game rows are touched.
					if (view.getTag() instanceof holder) {
						holder vh = (holder) view.getTag();
						String vhName = vh.game.getText().toString();
						for (int j = 0; j < downloadInfoList.size(); j++) {
							DownloadInfos downloadInfos = downloadInfoList.get(j);
							if (vhName.equals(downloadInfos.getFileName())) {
								vh.stopBtn.setVisibility(View.VISIBLE);
								vh.bar.setVisibility(View.VISIBLE);
								vh.gameBtn.setVisibility(View.GONE);
								 HttpHandler.State state = downloadInfos.getState();
										int Progress;
										switch (state) {
										case WAITING:
											vh.stopBtn.setText("暂停");
											vh.progress.setText("0%");
											break;
										case STARTED:
											vh.stopBtn.setText("暂停");
											// Percent is progress * 100 / length; for example,
											// 2,500,000 of 10,000,000 bytes gives 25. A zero
											// length gives 0 rather than dividing by zero.
											vh.bar.setProgress((int) (downloadInfos.getFileLength() == 0 ? 0 : (downloadInfos.getProgress() * 100 / downloadInfos.getFileLength())));
											vh.bar.setMax(100);
											Progress = vh.bar.getProgress();
											vh.progress.setText(Progress + "%");
											break;
										case LOADING:
											vh.stopBtn.setText("暂停");
											vh.bar.setProgress((int) (downloadInfos.getFileLength() == 0 ? 0 : (downloadInfos.getProgress() * 100 / downloadInfos.getFileLength())));
											vh.bar.setMax(100);
											Progress = vh.bar.getProgress();
											vh.progress.setText(Progress + "%");
											break;
										case FAILURE:
											// The labels set for FAILURE and CANCELLED match what
											// stopBtn's click does in those states: remove the
											// download, or resume it.
											vh.stopBtn.setText("重试");
											break;
										case CANCELLED:
											vh.stopBtn.setText("继续");
											break;
										case SUCCESS:
											// A finished download is labelled open or install
											// depending on whether its package is now present.
											if (isInstalled(GameRecommendActivity.this, downloadInfos.getPackageName())) {
												vh.stopBtn.setText("打开");
											} else {
												vh.stopBtn.setText("安装");
											}
											vh.bar.setProgress((int) (downloadInfos.getFileLength() == 0 ? 0 : (downloadInfos.getProgress() * 100 / downloadInfos.getFileLength())));
											vh.bar.setMax(100);
											Progress = vh.bar.getProgress();
											vh.progress.setText(Progress + "%");
											break;
										}
							}
						}
					}
				}
			}
			// Reschedules the next pass in two seconds through handler. The loop continues until
			// onDestroy removes it.
			handler.postDelayed(this,2000);
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			// gameBtn: opens an installed game, otherwise queues a new download unless one already
			// carries this game's name.
			case 205:
				GameInfo gameInfo = (GameInfo) v.getTag();
				if (isInstalled(GameRecommendActivity.this, gameInfo.getPackageName())) {
					PackageManager packageManager = getPackageManager();
					Intent intent = packageManager.getLaunchIntentForPackage(gameInfo.getPackageName());
					startActivity(intent);
				} else {
					if(isSave(gameInfo)){
						Toast.makeText(GameRecommendActivity.this, "该游戏已经添加到下载池中", Toast.LENGTH_SHORT).show();
					}else{
						try {
							// The save path lies under external storage and includes the current
							// time in milliseconds, so repeated downloads get distinct file names.
							downloadManager.addNewDownload(gameInfo.getGameIcon(), gameInfo.getGameUrl(),
									gameInfo.getGameName(), gameInfo.getPackageName(), Environment.getExternalStorageDirectory()+"/xUtils/"+System.currentTimeMillis()+"sjzs.apk", true, true, new DownloadRequestCallBack());
							Toast.makeText(GameRecommendActivity.this, "游戏成功添加到下载池", Toast.LENGTH_SHORT).show();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// stopBtn acts on the matched download's state. WAITING and STARTED match no case
			// here, so a click in those states does nothing.
			case 206:
				GameInfo gameInfo2 = (GameInfo) v.getTag();
				List<DownloadInfos> downloadInfos = downloadManager.getDownloadInfoList();
				for (int i = 0; i < downloadInfos.size(); i++) {
					DownloadInfos downloadInfo = downloadInfos.get(i);
					if (gameInfo2.getGameName().equals(downloadInfos.get(i).getFileName())) {
						HttpHandler.State state = downloadInfos.get(i).getState();
						switch (state) {
						case LOADING:
							try {
								downloadManager.stopDownload(downloadInfo);
							} catch (DbException e) {
								LogUtils.e(e.getMessage(), e);
							}
							break;
						case FAILURE:
							try {
								// Removing a failed download and deleting its file, then notifying
								// the adapter, rebuilds the rows, so this game shows its download
								// button again.
								downloadManager.removeDownload(downloadInfo);
								File file = new File(downloadInfo.getFileSavePath());
								if(file.exists()){
									file.delete();
								}
								adapter.notifyDataSetChanged();
							} catch (DbException e) {
								e.printStackTrace();
							}
							break;
						case CANCELLED:
							try {
								// Resumes a stopped download with a new callback. The next polling
								// pass shows the LOADING label again.
								downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
							} catch (DbException e) {
								LogUtils.e(e.getMessage(), e);
							}
							break;
						case SUCCESS:
							if (isInstalled(GameRecommendActivity.this, gameInfo2.getPackageName())) {
								PackageManager packageManager = getPackageManager();
								Intent intent = packageManager.getLaunchIntentForPackage(gameInfo2.getPackageName());
								startActivity(intent);
							} else {
								// Opens the saved APK with ACTION_VIEW and the package-archive
								// MIME type, so the system installer handles it.
								Uri localUri =Uri.fromFile(new File(downloadInfos.get(i).getFileSavePath())); 
								Intent localIntent = new Intent(Intent.ACTION_VIEW);
								localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
								startActivity(localIntent);
							}
							break;
						}
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Holds the views of one game row. The polling runnable updates game, progress, gameBtn,
	 * stopBtn and bar through this tag. refresh is left empty, so all redrawing comes from the
	 * runnable.
	 */
	public class holder extends BaseDownloadHolder {
		LinearLayout mainlinearLayout;
		ImageView icon;
		public TextView game;
		public TextView progress;
		TextView gameContext;
		RelativeLayout gameItem;
		public Button gameBtn;
		public Button stopBtn;
		ProgressBar bar;
		@Override
		public void refresh() {
			
		}
	}
}
