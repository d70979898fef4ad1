/*
 * Shows a paged list of recommended games from a server and lets each row download, pause, install
 * or open its game. getData posts a page request, decrypts the reply with AESCode, turns the JSON
 * into GameInfo objects and hands them to handler, which replaces or extends gameInfos and redraws
 * through gameAdapter. A download click runs DownloadTask, which keeps one Downloader per URL in
 * downloaders and adds a progress bar to the row. mHandler then applies progress messages, mirrors
 * them onto visible rows and, at completion, opens the installer and clears that URL's state. The
 * rewritten game URL is the key shared by downloaders, ProgressBars and the row lookup.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.shenqi.download.Downloader;
import com.shenqi.download.LoadInfo;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.entity.GameInfo;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.AutoListView2.OnLoadListener;
import com.evmelor.view.base.AutoListView2.OnRefreshListener;
import com.evmelor.view.base.NewBaseFragmentActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with gameListView as both refresh and load listener in onCreate, so pull-to-refresh
 * reaches onRefresh and load-more reaches onLoad.
 */
@SuppressLint("NewApi")
public class GameRecommendActivity2 extends NewBaseFragmentActivity implements OnRefreshListener,
        OnLoadListener {

    /**
     * Backing list for gameAdapter; handler is its only writer, and mHandler scans it to map a
     * download URL back to a game name.
     */
    private List<GameInfo> gameInfos = new ArrayList<GameInfo>();
    /**
     * One Downloader per game URL. DownloadTask reads and fills it on a background thread while
     * click and progress handling use it on the UI thread, hence a concurrent map. An entry lives
     * from the first download click until the download completes, so a click after a pause reuses
     * the same Downloader.
     */
    private Map<String, Downloader> downloaders = new ConcurrentHashMap<String, Downloader>();
    /**
     * Progress bar per game URL added by showProgress; mHandler reads it to total the progress and
     * removes it on completion. A bar stays in the row view that existed at the first click, which
     * is why mHandler also copies progress onto the rows currently on screen.
     */
    private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();

    AutoListView2 gameListView;

    private gameAdapter adapter;

    /**
     * 1-based page number sent with each request; getData moves it before the request, and a
     * failure replaces it with what loadFailed returns.
     */
    private int Page_Index = 1;

    private int Page_Size = 6;
    int loading_num;
    int Total_Page;

    private static String URL = "http://p.gdown.baidu.com/b1ba851f37fcfb8174bb5873577a64bdeeec6036d422027db16db614654e56cb27586c231ab7663227a8e2aaa416d7bbc9c6cdde823e58c58719d33f245837a283eaf00e83919477559655021c91aef522734b019ecb67aab1cda537e832968975ebd87fc339eddc1f48689ab1423278087ba4f8162b5135ce8c326c78cd1a48bdb02d7a5abf2d075b429180a518c2fe18f1333e32093e212dec85e92725ffb94e8463ab6ad417028b6258023e67101149badadaa74526493167cdaba2cced24c9003cd0ac1622a6ff2211103dac84cc9aa21e9ae72259fec993932b6a7b6da113809f8c37646b6bef718db98ecf313ab758ae259fa635a702ebe624714f4a9773441937a6e7f28d1e6523b83d4262f672494a21bc17531a1a796c709e5fb1af5f7a16d91b63d961b8420f96f1a4d67c";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // outLayout, the title text and inLayout are looked up by id before this class calls
        // setContentView, so they must already be reachable once super.onCreate returns; the list
        // itself is built in code and nested into inLayout.
        LinearLayout outLayout = (LinearLayout) findViewById(100);
        ((TextView) findViewById(1012)).setText("更多推荐");
        LinearLayout inLayout = (LinearLayout) findViewById(201);

        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);

        gameListView = new AutoListView2(this);
        gameListView.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
        // A fully transparent divider color, so only the 10 px divider height separates the rows.
        gameListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        gameListView.setDividerHeight(10);
        gameListView.setPageSize(20);
        // The adapter gets the shared listener, which it attaches to every row's download and
        // pause buttons.
        adapter = new gameAdapter(this, listener);
        gameListView.setAdapter(adapter);
        gameListView.setOnRefreshListener(this);
        gameListView.setOnLoadListener(this);
        RelativeLayout.LayoutParams gameListViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(gameListView, gameListViewParams);

        inLayout.addView(mainLayout);
        setContentView(outLayout);
        // Loads page 1 right away; the list stays empty until handler receives the reply.
        initData();
    }

    /**
     * Adds a 5 px horizontal bar for url to the row holding v (the download button) only if none
     * is registered yet, sized to the file and starting at the part already complete; a repeated
     * call for the same URL leaves the existing bar untouched. E.g. a LoadInfo with size 10000 and
     * 2500 complete gives a bar a quarter full.
     */
    private void showProgress(LoadInfo loadInfo, String url, View v) {
        ProgressBar bar = ProgressBars.get(url);

        if (bar == null) {
            bar = new ProgressBar(GameRecommendActivity2.this, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(loadInfo.getFileSize());
            bar.setProgress(loadInfo.getComplete());
            ProgressBars.put(url, bar);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5);

            ((RelativeLayout) (v.getParent())).addView(bar, params);
        }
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

    // RorL: 0 reloads the first page, 1 appends the next page
    private void getData(int RorL) {
        // Filled inside the callback and passed whole through handler; a new list per request, so
        // two replies never share one.
        List<GameInfo> result = new ArrayList<GameInfo>();
        // Any other RorL value leaves Page_Index as it is and requests the same page again.
        switch (RorL) {
            case 0:
                Page_Index = 1;
                break;
            case 1:
                Page_Index++;
                break;
        }

        HttpUtils post = new HttpUtils();
        String url = UserHttpBizBase.BaseUrl + "/Api/Game.ashx";
        // The request body comes from GameListPost for the current page; gameInfos is only changed
        // later, in handler, once the reply has been parsed.
        post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.GameListPost(Page_Index), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                System.out.println("Post游戏列表返回:" + AESCode.desEncrypt(response.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
                // The reply body is decrypted with ApiEnKey_1001 and ApiEnIV_1001 before parsing
                // as JSON; the printed line above decrypts it a second time just for logging.
                String _result = AESCode.desEncrypt(response.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(_result);
                    int status = jsonObject.getInt("Status");
                    // Only Status 1 yields a list; any other status, like a JSON error, goes to
                    // loadFailed with code -1.
                    if (1 == status) {
                        JSONArray array = jsonObject.getJSONArray("GameList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            GameInfo gameInfo = new GameInfo();
                            gameInfo.setGameName(object.getString("Name"));
                            gameInfo.setGameIcon(object.getString("Icon"));
                            gameInfo.setPackageName(object.getString("PackageName"));
                            gameInfo.setGameContext(object.getString("NavInfo"));
                            // DownUrl is rebuilt so its file name is URL-encoded and its extension
                            // forced to .apk. E.g. a DownUrl ending in /d/My Game.zip: start is
                            // the last slash, end the last dot, My Game encodes to My+Game, and
                            // the URL then ends in /d/My+Game.apk. This rewritten URL is the key
                            // for downloaders and ProgressBars and is what localFile turns into a
                            // path.
                            String url = object.getString("DownUrl");
                            int start = url.lastIndexOf("/");
                            int end = url.lastIndexOf(".");
                            String gameName = null;
                            try {
                                gameName = URLEncoder.encode(url.substring(start + 1,
                                        end), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is a charset every Java platform must support, so in
                                // practice this branch is not reached.
                                e.printStackTrace();
                            }
                            url = url.substring(0, start + 1) + gameName + ".apk";
                            gameInfo.setGameUrl(url);
                            result.add(gameInfo);
                        }
                        Message msg = handler.obtainMessage();
                        // what carries RorL so handler knows whether to replace (0) or append (1).
                        msg.what = RorL;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else {
                        // loadFailed gets the list, the mode and the current page plus a code, and
                        // its return value becomes the new Page_Index; -1 marks a bad status here.
                        Page_Index = GameRecommendActivity.loadFailed(GameRecommendActivity2.this, gameListView, RorL, Page_Index, -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Page_Index = GameRecommendActivity.loadFailed(GameRecommendActivity2.this, gameListView, RorL, Page_Index, -1);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // For transport errors the code comes from FailCode on the HttpException instead
                // of -1.
                Page_Index = GameRecommendActivity.loadFailed(GameRecommendActivity2.this, gameListView, RorL, Page_Index, UserHttpBizBase.FailCode(error));
            }
        });
    }

    /**
     * Created on the thread that creates the activity, so list changes and notifyDataSetChanged
     * run there. what 0 ends the refresh and swaps in the new page; what 1 ends load-more and
     * appends; then the count of newly received items goes to setResultSize.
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

    // Row view ids: 203 game name, 205 download button, 206 pause button, 207 progress text
    private Handler mHandler = new Handler() {

        // Handles progress messages: what 1 with the game URL in obj and the amount just
        // downloaded in arg1, in the same units as the file size used as the bar's max. Messages
        // for a URL without a registered bar are ignored.
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                String url = (String) msg.obj;
                int length = msg.arg1;
                ProgressBar bar = ProgressBars.get(url);
                if (bar != null) {
                    // Progress accumulates here: each message adds its length to the bar
                    // registered for the URL, the single running total for that download.
                    bar.incrementProgressBy(length);
                    System.out.println("下载长度" + length);
                    System.out.println("第一个可见item的位置：" + gameListView.getFirstVisiblePosition());
                    // The bar's parent is the row showProgress added it to, so the percent text
                    // and the name are found by id inside that same row.
                    RelativeLayout layout = ((RelativeLayout) bar.getParent());
                    TextView progress = (TextView) layout.findViewById(207);
                    String GameName1;
                    String GameName2;
                    long progressvalue = bar.getProgress();
                    long progressMax = bar.getMax();
                    // Computed in long so 100 times a large byte count does not overflow int. E.g.
                    // 2500 of 10000 gives (25%).
                    int num = (int) (100 * progressvalue / progressMax);
                    System.out.println("下载进度：" + bar.getProgress());
                    System.out.println("下载最大长度：" + bar.getMax());
                    progress.setText("(" + Math.abs(num) + "%)");

                    int firstVisiblePosition = gameListView.getFirstVisiblePosition();
                    int lastVisiblePosition = gameListView.getLastVisiblePosition();

                    // The registered bar may sit in a row view that has since been replaced,
                    // because getView builds new rows each time; so the game is found by URL, and
                    // each visible row whose name matches gets the same percent and a visible copy
                    // of the bar's progress and max.
                    for (int j = 0; j < gameInfos.size(); j++) {
                        GameInfo gameInfo = gameInfos.get(j);
                        if (url.equals(gameInfo.getGameUrl())) {

                            GameName1 = gameInfo.getGameName();
                            // Child index i runs from 0 to last minus first visible position, i.e.
                            // over the children on screen; children whose tag is not a holder are
                            // skipped.
                            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                                View view = gameListView.getChildAt(i);
                                Object tag = view.getTag();
                                holder vh = null;
                                if (tag instanceof holder) {

                                    vh = (holder) view.getTag();

                                    GameName2 = vh.game.getText().toString();
                                    if (GameName1.equals(GameName2)) {
                                        vh.progress.setText("(" + Math.abs(num) + "%)");
                                        vh.bar.setVisibility(View.VISIBLE);
                                        vh.bar.setProgress(bar.getProgress());
                                        vh.bar.setMax(bar.getMax());
                                    }
                                }
                            }
                        }
                    }
                    // Completion is when the summed increments reach exactly the file size.
                    if (bar.getProgress() == bar.getMax()) {
                        TextView resouceName = (TextView) layout.findViewById(203);

                        Toast.makeText(GameRecommendActivity2.this,
                                "[" + resouceName.getText() + "]下载完成！", Toast.LENGTH_SHORT).show();
                        progress.setText("(100%)");
                        Downloader downloader = downloaders.get(url);
                        // The path comes from localFile on the same URL DownloadTask passed on, so
                        // it points at the file just written; ACTION_VIEW with the package-archive
                        // type hands it to the system installer.
                        String savePath = localFile(url);
                        Uri localUri = Uri.fromFile(new File(savePath));
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW);
                        intent.setDataAndType(localUri,
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                        // All state for the URL is then dropped: the bar leaves the row and the
                        // map, the downloader's delete and reset are called, and its entry is
                        // removed, so the next click starts with a new Downloader.
                        layout.removeView(bar);
                        ProgressBars.remove(url);
                        downloaders.get(url).delete(url);
                        downloaders.get(url).reset();
                        downloaders.remove(url);
                        // Buttons go back to download, since nothing is running for this game any
                        // more.
                        Button btn_start = (Button) layout.findViewById(205);
                        Button btn_pause = (Button) layout.findViewById(206);
                        btn_pause.setVisibility(View.GONE);
                        btn_start.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Prepares a download off the UI thread and starts it on return. One is created per click with
     * the clicked download button v; execute takes the URL, the local path and the thread count,
     * all as strings.
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Downloader downloader = null;
        View v = null;
        String urlstr = null;

        public DownloadTask(View v) {
            this.v = v;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step: swaps the row to show pause
            // instead of download, both found by id through the button's parent row.
            Button btn_start = (Button) (((View) v.getParent()).findViewById(205));
            Button btn_pause = (Button) (((View) v.getParent()).findViewById(206));
            btn_start.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);

        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            // Reuses the Downloader already stored for this URL, e.g. after a pause, and creates
            // and stores one only on the first click; it receives mHandler, the handler that
            // applies progress messages.
            downloader = downloaders.get(urlstr);
            if (downloader == null) {
                downloader = new Downloader(urlstr, localfile, threadcount,
                        GameRecommendActivity2.this, mHandler);
                downloaders.put(urlstr, downloader);
            }
            // A download already running yields null, and onPostExecute then does nothing, so a
            // second click cannot start it twice.
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            // The bar is placed before download starts so mHandler already has one to update.
            if (loadInfo != null) {
                showProgress(loadInfo, urlstr, v);
                downloader.download();
            }
        }
    }


    /**
     * Views of one row. getView stores it as the tag of the row root, which mHandler uses to reach
     * the name, percent text and bar of a visible row.
     */
    public class holder {
        ProgressBar bar;
        public TextView game;
        TextView gameContext;
        ImageView icon;
        Button gameBtn;
        RelativeLayout gameItem;
        Button stopBtn;
        LinearLayout mainlinearLayout;
        public TextView progress;
    }

    /**
     * Adapter over gameInfos; items are the GameInfo objects and ids are their positions.
     */
    class gameAdapter extends BaseAdapter {
        Context mContext;
        View.OnClickListener listener;

        public gameAdapter(Context context, OnClickListener listener) {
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

        /**
         * Builds a fresh row on each call: a white 80 dp RelativeLayout with icon, name, percent
         * text, description, download and pause buttons in the same spot, two 1 dp lines and a
         * hidden bar, wrapped in a LinearLayout.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final GameInfo gameInfo = gameInfos.get(position);
            holder holder;

            // Rows are always rebuilt, so a recycled view never keeps another game's state
            if (true) {
                holder = new holder();
                holder.mainlinearLayout = new LinearLayout(mContext);
                holder.gameItem = new RelativeLayout(mContext);
                holder.gameItem.setId(201);
                holder.gameItem.setBackgroundColor(Color.WHITE);
                RelativeLayout.LayoutParams gameItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(80));
                holder.gameItem.setLayoutParams(gameItemParams);
                // topMargin is set after the params are attached; the view holds the same params
                // object, so the change still applies at layout.
                gameItemParams.topMargin = dip2px(10);
                holder.icon = new ImageView(mContext);
                holder.icon.setId(202);

                RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(60));
                holder.icon.setLayoutParams(iconLayoutParams);
                iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, holder.gameItem.getId());
                iconLayoutParams.leftMargin = dip2px(15);
                holder.game = new TextView(mContext);
                holder.game.setId(203);
                holder.game.setText("游戏名");
                holder.game.setTextSize(15);
                holder.game.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams gameLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.game.setLayoutParams(gameLayoutParams);
                // RelativeLayout rules refer to the sibling ids set above, so each setId must come
                // before the rule that uses it.
                gameLayoutParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
                gameLayoutParams.leftMargin = dip2px(10);
                gameLayoutParams.topMargin = dip2px(10);

                holder.progress = new TextView(mContext);
                holder.progress.setId(207);
                holder.progress.setTextSize(15);
                holder.progress.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.progress.setLayoutParams(progressParams);
                progressParams.addRule(RelativeLayout.RIGHT_OF, holder.game.getId());
                progressParams.leftMargin = dip2px(10);
                progressParams.topMargin = dip2px(10);

                holder.gameContext = new TextView(mContext);
                holder.gameContext.setId(204);
                holder.gameContext.setText("游戏内容");
                holder.gameContext.setTextSize(12);
                holder.gameContext.setMaxLines(2);
                holder.gameContext.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams gameContextParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.gameContext.setLayoutParams(gameContextParams);
                gameContextParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
                gameContextParams.addRule(RelativeLayout.BELOW, holder.game.getId());
                gameContextParams.leftMargin = dip2px(10);
                // A right margin of 75 dp keeps the text clear of the 60 dp button plus its 15 dp
                // margin.
                gameContextParams.rightMargin = dip2px(75);

                holder.gameBtn = new Button(mContext);
                holder.gameBtn.setText("下载");
                holder.gameBtn.setId(205);
                holder.gameBtn.setTextColor(Color.parseColor("#ff8a2c"));
                holder.gameBtn.setPadding(0, 0, 0, 0);
                holder.gameBtn.setBackgroundDrawable(getButtonBg("#ffffff", true, 5, "#ff8a2c"));
                RelativeLayout.LayoutParams gameBtnParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(30));
                holder.gameBtn.setLayoutParams(gameBtnParams);
                // Download and pause share one position; only one is visible at a time, and pause
                // starts hidden.
                gameBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, holder.gameItem.getId());
                gameBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, holder.gameItem.getId());
                gameBtnParams.rightMargin = dip2px(15);

                holder.stopBtn = new Button(mContext);
                holder.stopBtn.setText("暂停");
                holder.stopBtn.setId(206);
                holder.stopBtn.setTextColor(Color.parseColor("#ff8a2c"));
                holder.stopBtn.setPadding(0, 0, 0, 0);
                holder.stopBtn.setBackgroundDrawable(getButtonBg("#ffffff", true, 5, "#ff8a2c"));
                RelativeLayout.LayoutParams stopBtnParams = new RelativeLayout.LayoutParams(dip2px(60), dip2px(30));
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
                // Only the second line has a rule, placing it at the row bottom; the first has
                // none and so stays at the top.
                lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, holder.gameItem.getId());

                // This per-row bar stays hidden until mHandler shows it on a matching visible row;
                // it is separate from the bar showProgress adds.
                holder.bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
                holder.bar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5);

                holder.gameItem.addView(holder.icon);
                holder.gameItem.addView(holder.game);
                holder.gameItem.addView(holder.progress);
                holder.gameItem.addView(holder.gameContext);
                holder.gameItem.addView(holder.gameBtn);
                holder.gameItem.addView(holder.stopBtn);
                holder.gameItem.addView(line, lineParams);
                holder.gameItem.addView(lineD, lineDParams);

                holder.gameItem.addView(holder.bar, params);

                holder.mainlinearLayout.addView(holder.gameItem);
                view = holder.mainlinearLayout;

                // The holder is tagged on the outer LinearLayout, the view the list keeps as its
                // child.
                view.setTag(holder);
            } else {
                holder = (holder) view.getTag();
            }
            Glide.with(mContext).load(gameInfo.getGameIcon()).centerCrop().placeholder(getLogoDrawable("loading_bg.png")).crossFade().into(holder.icon);
            holder.game.setText(gameInfo.getGameName());
            holder.gameContext.setText(gameInfo.getGameContext());
            // The label becomes open for installed packages and otherwise keeps the download label
            // set at construction. The click handler checks installation again, so the action
            // follows the package state at click time.
            if (isInstalled(mContext, gameInfo.getPackageName())) {
                holder.gameBtn.setText("打开");
            }
            holder.gameBtn.setOnClickListener(listener);
            // Both buttons carry their GameInfo as tag, which the listener uses to get the URL and
            // package name.
            holder.gameBtn.setTag(gameInfos.get(position));
            holder.stopBtn.setOnClickListener(listener);
            holder.stopBtn.setTag(gameInfos.get(position));
            return view;
        }
    }

    /**
     * Shared by every row and told apart by view id: 205 opens or downloads, 206 pauses.
     */
    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 205:
                    GameInfo gameInfo = (GameInfo) v.getTag();
                    String urlstr = gameInfo.getGameUrl();
                    // An installed package is launched through its launch intent instead of being
                    // downloaded.
                    if (isInstalled(GameRecommendActivity2.this, gameInfo.getPackageName())) {
                        PackageManager packageManager = GameRecommendActivity2.this.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(gameInfo.getPackageName());
                        GameRecommendActivity2.this.startActivity(intent);
                    } else {
                        String localfile = localFile(urlstr);
                        // A single download thread is requested; DownloadTask parses this back to
                        // an int.
                        String threadcount = "1";
                        DownloadTask downloadTask = new DownloadTask(v);
                        downloadTask.execute(urlstr, localfile, threadcount);
                    }
                    break;
                case 206:
                    GameInfo gameInfo2 = (GameInfo) v.getTag();
                    String urlstr2 = gameInfo2.getGameUrl();
                    // Pause before any download started, or after completion removed the entry,
                    // does nothing.
                    if (downloaders.get(urlstr2) == null) {
                        break;
                    }
                    downloaders.get(urlstr2).pause();
                    // Swaps back to the download button, so the next click goes through
                    // DownloadTask and reuses the stored Downloader.
                    Button btn_start = (Button) (((View) v.getParent()).findViewById(205));
                    Button btn_pause = (Button) (((View) v.getParent()).findViewById(206));
                    btn_pause.setVisibility(View.GONE);
                    btn_start.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    // The file a game downloads to and installs from: its URL's file name in external storage.
    private static String localFile(String url) {
        // The substring keeps the leading slash, so a URL ending in /My+Game.apk becomes the
        // storage root path plus /My+Game.apk; two games with the same file name map to one path.
        return Environment.getExternalStorageDirectory() + url.substring(url.lastIndexOf("/"));
    }

    /**
     * Reads the full installed package list on each call and checks for an exact name match; it
     * runs once per getView and once per download click.
     */
    private boolean isInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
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


}
