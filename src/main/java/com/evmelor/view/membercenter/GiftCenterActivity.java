/*
 * Hosts a gift center screen with two tabs above a content area: one for the gift list and one for
 * the user's own gifts. onCreate looks up the views with ids 100, 1012 and 201, builds the tab bar
 * and a content LinearLayout with id 203, and shows GameGiftFragment there first. The shared click
 * listener restyles both tab texts and underlines, then replaces whatever is in id 203 with a new
 * GameGiftFragment or MyGiftFragment. Because each switch creates a new fragment, the gift list
 * starts again from page 1.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.NeedChangeValue;

public class GiftCenterActivity extends NewBaseFragmentActivity {
    /**
     * Reused fields that each tab switch overwrites with a new transaction.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private TextView myGiftText,giftListText;

    /**
     * The 1 dp underlines of the two tabs. The selected tab's underline takes
     * NeedChangeValue.text_bgColor and the other one is grey.
     */
    private View line,myGiftLine;

    /**
     * Dispatches on the clicked container's id: 301 is the gift list tab and 302 is the my gifts
     * tab.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v){
            switch (v.getId()){
                //礼包列表
                case 301:
                    giftListText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
                    line.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
                    myGiftText.setTextColor(Color.BLACK);
                    myGiftLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
                    manager=getSupportFragmentManager();
                    transaction=manager.beginTransaction();
                    // A new fragment is built on every click, so its Page_Index starts at 1 and it
                    // asks for page 1 again.
                    GameGiftFragment gameGiftFragment=new GameGiftFragment();
                    // replace targets id 203, which is the contextLayout built in onCreate.
                    // That view has to be in the hierarchy before the transaction executes.
                    transaction.replace(203, gameGiftFragment, "gameGiftFragment");
                    transaction.commit();
                    break;
                //我的礼包
                case 302:
                    myGiftText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
                    myGiftLine.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
                    giftListText.setTextColor(Color.BLACK);
                    line.setBackgroundColor(Color.parseColor("#CDCDCD"));
                    manager=getSupportFragmentManager();
                    transaction=manager.beginTransaction();
                    MyGiftFragment myGiftFragment=new MyGiftFragment();
                    // Same replace into 203 as the other tab; whichever fragment was there is
                    // removed.
                    transaction.replace(203, myGiftFragment, "myGiftFragment");
                    transaction.commit();
                    break;

            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups expect views with ids 100, 1012 and 201 to exist once super.onCreate has
        // returned.
        LinearLayout outLayout = (LinearLayout)findViewById(100);

        TextView textView = (TextView) findViewById(1012);
        textView.setText("礼包中心");

        LinearLayout inLayout = (LinearLayout)findViewById(201);


        //线性布局，包含礼包列表和我的礼包两个标签
        LinearLayout oneLinearLayout=new LinearLayout(this);
        oneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        oneLinearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams oneLinearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(50));

        LinearLayout GiftListLinearLayout=new LinearLayout(this);
        GiftListLinearLayout.setId(301);
        GiftListLinearLayout.setOnClickListener(listener);
        GiftListLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // Width 0 with weight 1 on both tabs splits the 50 dp bar into equal halves.
        LinearLayout.LayoutParams GiftListLinearLayoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        GiftListLinearLayoutParams.weight=1;

        giftListText=new TextView(this);
        giftListText.setText("礼包列表");
        giftListText.setGravity(Gravity.CENTER);
        // The initial colours match tab 301 being selected, in line with the default fragment
        // below.
        giftListText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
        // The 49 dp text plus the 1 dp underline fill the 50 dp bar.
        LinearLayout.LayoutParams giftListTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(49));

        line=new View(this);
        line.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(1));

        GiftListLinearLayout.addView(giftListText, giftListTextParams);
        GiftListLinearLayout.addView(line, lineParams);



        LinearLayout MyGiftLinearLayout=new LinearLayout(this);

        MyGiftLinearLayout.setId(302);
        MyGiftLinearLayout.setOnClickListener(listener);
        MyGiftLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams MyGiftLinearLayoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        MyGiftLinearLayoutParams.weight=1;

        myGiftText=new TextView(this);
        myGiftText.setText("我的礼包");
        myGiftText.setTextColor(Color.BLACK);
        myGiftText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams myGiftTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(49));

        myGiftLine=new View(this);
        myGiftLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
        LinearLayout.LayoutParams myGiftLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(1));

        MyGiftLinearLayout.addView(myGiftText, myGiftTextParams);
        MyGiftLinearLayout.addView(myGiftLine, myGiftLineParams);

        LinearLayout contextLayout=new LinearLayout(this);
        // This is the container that both replace calls target.
        contextLayout.setId(203);
        contextLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contextLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * 默认显示礼包列表
     */

    manager=getSupportFragmentManager();
    transaction=manager.beginTransaction();
    GameGiftFragment gameGiftFragment=new GameGiftFragment();
    transaction.replace(203, gameGiftFragment, "gameGiftFragment");
    transaction.commit();

    oneLinearLayout.addView(GiftListLinearLayout,GiftListLinearLayoutParams);
    oneLinearLayout.addView(MyGiftLinearLayout,MyGiftLinearLayoutParams);

    inLayout.addView(oneLinearLayout,oneLinearLayoutParams);
    inLayout.addView(contextLayout,contextLayoutParams);

    // The content view is outLayout, the view found by id 100, which now holds the tab bar and the
    // content area.
    setContentView(outLayout);
}
}
