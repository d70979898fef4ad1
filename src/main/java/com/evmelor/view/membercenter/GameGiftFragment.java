/*
 * Shows a paged list of game gift packs and lets the user claim one. onCreateView builds an
 * AutoListView2 backed by GiftAdapter over the shared giftInfos list, then calls getData(0); the
 * list's refresh and load callbacks call getData with 0 or 1. getData posts the page number,
 * parses the reply into GiftInfo objects and passes them to the Handler, which replaces or appends
 * rows and tells the adapter to redraw. Page_Index and Total_Page are shared by getData, the
 * Handler and loadFailed. Each row's claim button posts the gift id with the user's id and token,
 * then builds a dialog holding either the gift code or the error message.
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
import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.GiftInfo;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.common.GiftCodeDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both AutoListView2 listener interfaces, so the list itself drives paging through
 * onRefresh and onLoad.
 */
public class GameGiftFragment  extends BaseFragment implements AutoListView2.OnRefreshListener, AutoListView2.OnLoadListener {
    /**
     * Backing data for GiftAdapter. Only the Handler changes it: it clears and refills the list on
     * a refresh (0) and appends on a load (1).
     */
    private List<GiftInfo> giftInfos=new ArrayList<GiftInfo>();
    AutoListView2 giftListView;
    GiftAdapter giftAdapter;
    /**
     * Holds the number of entries in the last page that came back with Status 1.
     */
    int loading_num;

    /**
     * One-based page number sent with the next request. A refresh resets it to 1, a load increases
     * it, and loadFailed restores it.
     */
    private int Page_Index=1;
    /**
     * Page count from the last reply with Status 1. It starts at 1, so a check against page 1
     * passes before any reply arrives.
     */
    private int Total_Page=1;

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The whole view tree is built in code; a light grey LinearLayout fills the container.
        LinearLayout mainLayout=new LinearLayout(getActivity());
        mainLayout.setBackgroundColor(Color.parseColor("#ececec"));
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);

        /**
         * 游戏页面
         */

        giftListView=new AutoListView2(getActivity());
        giftListView.setBackgroundColor(Color.parseColor("#ececec"));
        giftListView.setPadding(dip2px(0),dip2px(10),dip2px(0),dip2px(0));
        // A transparent divider with a height of 10 px leaves a grey gap between rows.
        giftListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        giftListView.setDividerHeight(10);
        giftListView.setPageSize(10);
        giftAdapter=new GiftAdapter(getActivity());
        giftListView.setAdapter(giftAdapter);
        // These registrations make the list call onRefresh and onLoad below, and both of those
        // route into getData.
        giftListView.setOnRefreshListener(this);
        giftListView.setOnLoadListener(this);
        RelativeLayout.LayoutParams giftListViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(giftListView, giftListViewParams);

        //加载数据
        initData();
        return  mainLayout;
    }

    private void initData() {
        // Same as a refresh: it asks for page 1, and the reply replaces the list.
        getData(0);
    }

    @Override
    public void onLoad() {
        // Mode 1 selects the append path in both getData and the Handler.
        getData(1);
    }

    @Override
    public void onRefresh() {
        getData(0);
    }

    /**
     * Receives each parsed page from getData's callback. msg.what is the RorL mode (0 replaces, 1
     * appends) and msg.obj is the List<GiftInfo>.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The cast holds because getData is the only sender here, and it always puts a
            // List<GiftInfo> in obj.
            List<GiftInfo> result = (List<GiftInfo>) msg.obj;
            switch (msg.what) {
                case 0:
                    giftListView.onRefreshComplete();
                    // Clearing before adding keeps a refresh from showing rows left over from
                    // older pages.
                    giftInfos.clear();
                    giftInfos.addAll(result);
                    break;
                case 1:
                    // Appends only while the requested page is within Total_Page. With Total_Page
                    // 3 and a load that asked for page 4, no rows are added and onLoadComplete is
                    // not called, though setResultSize below still runs.
                    if (Total_Page>=Page_Index) {
                        giftListView.onLoadComplete();
                        giftInfos.addAll(result);
                    }
                    break;
            }
            // Runs in both modes with the size of the page just received, for example 10 for a
            // full page or 4 for a short last page.
            giftListView.setResultSize(result.size());
            //1 更新设置加载多少项的长度
            giftAdapter.notifyDataSetChanged();//通知ListView去更新
        };
    };
    /**
     * RorL 0 means refresh (page 1, replace) and 1 means load more (next page, append). The
     * request is asynchronous: result is filled inside the callback and only reaches the list
     * through the Handler.
     */
    private void getData(int RorL){
        List<GiftInfo> result=new ArrayList<GiftInfo>();
        // lastPage is captured before the switch, so it holds the page before this call, for
        // example 2 when a load is about to ask for 3.
        int lastPage=Page_Index;
        switch (RorL){
            case 0:
                Page_Index=1;
                break;
            case 1:
                // Page_Index is bumped before the request is sent. loadFailed sets it back when no
                // page comes.
                Page_Index++;
                break;
        }

        HttpUtils post = new HttpUtils();
        // Same endpoint as the claim request; the body built by GameGift(Page_Index) selects the
        // page.
        String url = UserHttpBizBase.BaseUrl + "/Api/Game.ashx";
        post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.GameGift(Page_Index),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        GiftInfo giftInfo = null;
                        // Logs the same converted text that is parsed below; the conversion runs
                        // once for the log and again for _result.
                        System.out.println("Post游戏列表返回:" + AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
                        // The response body goes through AESCode.desEncrypt with the 1001 key and
                        // IV, and the returned string is parsed as JSON.
                        String _result = AESCode.desEncrypt(responseInfo.result,
                                UserHttpBizBase.ApiEnKey_1001,
                                UserHttpBizBase.ApiEnIV_1001);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(_result);
                            // Only Status == 1 reaches the handler. Any other status, a
                            // JSONException or onFailure goes to loadFailed.
                            if (jsonObject.getInt("Status") == 1) {

                                // Stored before the entries are read, because the Handler compares
                                // it with Page_Index.
                                Total_Page=jsonObject.getInt("Total_Page");

                                JSONArray array = jsonObject.getJSONArray("GiftList");
                                loading_num = array.length();

                                // Each entry must have Name, Game_Icon, Info and ID. Any missing
                                // key throws JSONException, which sends the whole page to
                                // loadFailed and drops entries already parsed.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    giftInfo = new GiftInfo();
                                    giftInfo.setName(object.getString("Name"));
                                    giftInfo.setIconUrl(object.getString("Game_Icon"));
                                    giftInfo.setGiftContext(object.getString("Info"));
                                    giftInfo.setId(object.getInt("ID"));
                                    result.add(giftInfo);
                                }


                                // The rows go through the Handler instead of changing giftInfos
                                // inside this callback.
                                Message msg = handler.obtainMessage();
                                msg.what = RorL;
                                msg.obj = result;
                                handler.sendMessage(msg);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadFailed(RorL, lastPage);
                    }
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        loadFailed(RorL, lastPage);
                    }
                });

    }

    /** No page came: the page index goes back to lastPage and the list leaves its refresh or load state. */
    private void loadFailed(int RorL, int lastPage) {
        Page_Index=lastPage;
        giftListView.onFailComplete(RorL);
    }


    /**
     * Adapter over the fragment's giftInfos, with one row per GiftInfo and the row position used
     * as its id.
     */
    class GiftAdapter extends BaseAdapter {
        Context mContext;

        public GiftAdapter(Context context) {
            super();
            mContext = context;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused. Every call builds a new row tree, starts a Glide icon
            // load and wires a claim button to the GiftInfo at this position.
            final GiftInfo giftInfo=giftInfos.get(position);

            LinearLayout mainlinearLayout= new LinearLayout(mContext);

            RelativeLayout giftItem=new RelativeLayout(mContext);
            // Ids 201 to 204 let RelativeLayout rules such as RIGHT_OF and BELOW point at sibling
            // views.
            giftItem.setId(201);
            giftItem.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams giftItemParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(80));

            giftItem.setLayoutParams(giftItemParams);
            // The margin is set after setLayoutParams, but on the same params object, so it still
            // takes effect.
            giftItemParams.topMargin=dip2px(10);



            ImageView icon=new ImageView(mContext);
            icon.setId(202);
            icon.setBackgroundDrawable(getLogoDrawable("ptb_bg.png"));
            RelativeLayout.LayoutParams iconLayoutParams=new RelativeLayout.LayoutParams(dip2px(60), dip2px(60));
            icon.setLayoutParams(iconLayoutParams);
            // For verb rules like CENTER_VERTICAL and ALIGN_PARENT_RIGHT, RelativeLayout only
            // checks that the argument is non-zero. Passing the item id 201 therefore acts as
            // true.
            iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,giftItem.getId());
            iconLayoutParams.leftMargin=dip2px(15);


            TextView game=new TextView(mContext);
            game.setId(203);
            // Placeholder text that is replaced by the item's name further down, as is the text of
            // giftContext.
            game.setText("游戏名");
            game.setTextSize(15);
            game.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams gameLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            game.setLayoutParams(gameLayoutParams);
            gameLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            gameLayoutParams.leftMargin=dip2px(10);
            gameLayoutParams.topMargin=dip2px(10);


            TextView giftContext=new TextView(mContext);
            giftContext.setId(204);
            giftContext.setText("游戏内容");
            giftContext.setTextSize(12);
            giftContext.setMaxLines(2);
            giftContext.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams giftContextParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            giftContext.setLayoutParams(giftContextParams);
            giftContextParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            giftContextParams.addRule(RelativeLayout.BELOW, game.getId());
            giftContextParams.leftMargin=dip2px(10);
            // An 85 dp right margin keeps the two-line text clear of the 60 dp button and its 15
            // dp margin, leaving 10 dp between them.
            giftContextParams.rightMargin=dip2px(85);

            Button giftBtn=new Button(mContext);
            giftBtn.setText("领取");
            giftBtn.setTextColor(Color.parseColor("#ff8a2c"));
            giftBtn .setPadding(0, 0, 0,0);

            giftBtn.setBackgroundDrawable(getButtonBg("#ffffff", true, 5, "#ff8a2c"));
            RelativeLayout.LayoutParams giftBtnParams=new RelativeLayout.LayoutParams(dip2px(60),dip2px(30));
            giftBtn.setLayoutParams(giftBtnParams);
            giftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,giftItem.getId());
            giftBtnParams.addRule(RelativeLayout.CENTER_VERTICAL,giftItem.getId());
            giftBtnParams.rightMargin=dip2px(15);

            View line=new View(mContext);
            line.setBackgroundColor(Color.parseColor("#CDCDCD"));
            // With no rule, this line sits at the top of the item; lineD below is pinned to the
            // bottom.
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(1));

            View lineD=new View(mContext);
            lineD.setBackgroundColor(Color.parseColor("#CDCDCD"));
            RelativeLayout.LayoutParams lineDParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(1));
            lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,giftItem.getId());

            giftItem.addView(icon);
            giftItem.addView(game);
            giftItem.addView(giftContext);
            giftItem.addView(giftBtn);
            giftItem.addView(line,lineParams);
            giftItem.addView(lineD,lineDParams);

            mainlinearLayout.addView(giftItem);



            // Glide shows loading_bg.png until the icon URL has loaded, then crops the image into
            // the 60 dp square.
            Glide.with(mContext).load(giftInfo.getIconUrl()).centerCrop().placeholder(getLogoDrawable("loading_bg.png")).crossFade().into(icon);
            game.setText(giftInfo.getName());
            giftContext.setText(giftInfo.getGiftContext());
            // giftInfo is final and captured here, so each button claims its own row's gift id.
            giftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpUtils post = new HttpUtils();
                    String url = UserHttpBizBase.BaseUrl + "/Api/Game.ashx";
                    // User id and token are read from the static ShenYou_SDKInstace.uEntity at
                    // click time, not when the row was built.
                    post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.ReceiveGiftPost(giftInfo.getId(), ShenYou_SDKInstace.uEntity.UserID, ShenYou_SDKInstace.uEntity.Token), new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    if (getActivity() == null) {// 已离开此页
                                        return;
                                    }
                                    System.out.println("Post领取礼包结果:" + AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
                                    String _result = AESCode.desEncrypt(responseInfo.result,
                                            UserHttpBizBase.ApiEnKey_1001,
                                            UserHttpBizBase.ApiEnIV_1001);
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(_result);
                                        // Status 1 carries GiftCode; any other status carries
                                        // Err_Msg. If either key is missing, JSONException is only
                                        // printed and no dialog is built.
                                        if (jsonObject.getInt("Status") == 1) {

                                            final GiftCodeDialog alertDialog = new GiftCodeDialog(getActivity());
                                            alertDialog.setTitle("恭喜您！领取成功");
                                            // The same code is read twice: once for the message
                                            // and once into code for the copy button.
                                            alertDialog.setMessage("兑换码" + jsonObject.getString("GiftCode"));
                                            final String code = jsonObject.getString("GiftCode");
                                            alertDialog.setNegativeButton("复制礼包码", new View.OnClickListener() {
                                                @SuppressLint("NewApi")
                                                @Override
                                                public void onClick(View v) {
                                                    // setText places the claimed code on the system
                                                    // clipboard, and the dialog then closes and a toast
                                                    // confirms the copy.
                                                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    clip.getText();
                                                    clip.setText(code);

                                                    alertDialog.dismiss();
                                                    Toast.makeText(mContext, "礼包复制成功噢，马上去游戏使用!",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });


                                        }else {

                                            final GiftCodeDialog alertDialog = new GiftCodeDialog(getActivity());
                                            alertDialog.setTitle("抱歉！领取失败");
                                            alertDialog.setMessage(jsonObject.getString("Err_Msg"));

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
                                @Override
                                public void onFailure(HttpException exception, String msg) {
                                    if (getActivity() != null) {
                                        // Reports the error only while the fragment is attached.
                                        // FailCode turns the exception into a code, which
                                        // ServerTranError then handles for this activity.
                                        CommonControl.ServerTranError(UserHttpBizBase.FailCode(exception), getActivity(), false);
                                    }
                                }
                            }
                    );
                }
            });
        return mainlinearLayout;
        }
    }


}
