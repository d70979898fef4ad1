package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evmelor.biz.control.SDKControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.callback.ShenYou_InitCallBack;
import com.evmelor.callback.ShenYou_LoginCallBack;
import com.evmelor.core.ShenYou_SDKInstace;

/**
 * The launcher: the game's activity (the engine itself is not part of this tree). It starts the
 * SDK, opens the login once the SDK is ready and hands the game's calls to AppInterface.
 */
public class AppActivity extends Activity {
	/** True from a login until the game's first SendUserInfo, which then reports entering the game. */
	public static boolean ingame = false;
	public AppInterface appInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty content view; the SDK screens open over it.
		setContentView(new FrameLayout(this));
		appInterface = new AppInterface(this);
		// Context and initCallBack are both set before SDKControl.Init(), the last step.
		ShenYou_SDKInstace.Context = this;
		ShenYou_SDKInstace.initCallBack = new ShenYou_InitCallBack() {
			@Override
			public void InitSuccess(int code) {
				UserRegLoginControl.Show(new ShenYou_LoginCallBack() {
					@Override
					public void Success(long UserID, String Token) {
						// Fail does nothing, so a failed login is not reopened here.
						ingame = true;
					}

					@Override
					public void Fail(String code) {
					}
				});
			}

			@Override
			public void InitFail(int code) {
			}
		};
		SDKControl.Init();
	}
}
