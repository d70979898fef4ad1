/*
 * Takes a JSON string of role data from the Lua side and forwards it to the ShenYou SDK on the UI
 * thread. The first call while AppActivity.ingame is true clears that flag and reports entering
 * the game with the zone and role. Later calls report a level-up with the zone, role name and
 * level. handle returns an empty string at once, before the posted work runs, so the caller never
 * sees the SDK outcome.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ShenYou_SDKInstace;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler {
    @Override
    public String handle(AppInterface app, String fun, final String arg, String key) throws Exception {
        Log.e("amz", "SendUserInfo");
        // arg is final so the posted Runnable can capture it; parsing and SDK calls run later on
        // the UI thread.
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json_obj = new JSONObject(arg);
                    Log.e("json_obj_SendUserInfo===========1111", json_obj.toString());
                    String str_role_name = json_obj.getString("role_name");
                    String str_zone_id = json_obj.getString("zone_id");
                    String str_zone_name = json_obj.getString("zone_name");
                    // Role id and level are read as strings and parsed; "42" gives 42, while "4a"
                    // throws NumberFormatException, which is caught below.
                    int int_role_id = Integer.parseInt(json_obj.getString("role_id"));
                    int int_rolelevel = Integer.parseInt(json_obj.getString("role_level"));
                    // ingame is a shared static flag; it is cleared before the SDK call, so every
                    // later call takes the level-up branch even if this report fails.
                    if (AppActivity.ingame) {   //第一次设置用户数据
                        AppActivity.ingame = false;
                        // The second argument is passed as null, and both callbacks are empty, so
                        // the result of this report is dropped.
                        ShenYou_SDKInstace.ShenYou_InGame(str_zone_id, null, str_zone_name, int_role_id, str_role_name, new ShenYou_HttpDataCallBack() {
                            @Override
                            public void HttpFail(int ErrCode) {
                            }

                            @Override
                            public void HttpSuccess(String result) {
                            }
                        });
                    } else {   //后来设置用户数据
                        Log.e("json_obj_SendUserInfo===========2222", json_obj.toString());
                        ShenYou_SDKInstace.ShenYou_MemberLevelUp(str_zone_id, str_role_name, int_rolelevel, new ShenYou_HttpDataCallBack() {
                            @Override
                            public void HttpSuccess(String result) {
                                Log.e("==========", "User UpLevel Code:" + result);
                            }

                            @Override
                            public void HttpFail(int ErrCode) {
                                Log.e("==========", "User UpLevel Fail!");
                            }
                        });
                        Log.e("json_obj_SendUserInfo===========3333", json_obj.toString());
                    }
                } catch (JSONException | NumberFormatException ex) {
                    // Every key is parsed before the flag check, so malformed input sends nothing
                    // and leaves ingame unchanged.
                    ex.printStackTrace();
                }
            }
        });
        // Always returns an empty string, whatever the posted work does.
        return "";
    }
}
