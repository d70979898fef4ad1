/*
 * Runs SDK start-up. It records device details in the shared SDKInfoEntity, looks up the client
 * IP, and asks the server to initialise. It then acts on the reply code: it starts an upgrade,
 * opens a user-binding screen or a notice panel, or reports success or failure through
 * ShenYou_SDKInstace.initCallBack. LockLogin, checkurl and downUrl carry the outcome as static
 * state, and the helpers at the end delete a path, recursing into directories.
 */
package com.evmelor.biz.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;

import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.LoadConfigImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.core.UpgradeUtil;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.view.common.CHProgressDialog;
import com.evmelor.view.common.NoticePanel;
import com.evmelor.view.login.QuickRegister;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * SDK控制类
 */
public class SDKControl
{
	/**
	 * Starts true. Within this class it is cleared only when initialisation succeeds without
	 * starting an upgrade.
	 */
	public static boolean LockLogin = true;
	/**
	 * *SDK初始化
	 */
	public static void Init()
	{
		ShenYou_SDKInstace.sEntity = new SDKInfoEntity();
		ShenYou_SDKInstace.sEntity.DeviceNo = CommonUntilImpl.GetDeviceNo();
		ShenYou_SDKInstace.sEntity.IMEI = CommonUntilImpl.GetIMEI();
		ShenYou_SDKInstace.sEntity.DeviceModel = CommonUntilImpl.GetDeviceModel();
		LoadConfigImpl.Init();

		UserHttpBiz.GetIPUrl(new ShenYou_HttpDataCallBack()
		{
			@SuppressLint("NewApi")
			@Override
			public void HttpSuccess(String result)
			{
				if (!result.isEmpty())
				{
					UserHttpBiz.GetIP(new ShenYou_HttpDataCallBack()
					{
						@Override
						public void HttpSuccess(String _result)
						{
							int start = _result.indexOf("[");
							int end = _result.indexOf("]");
							String ip = _result.substring(start + 1, end);
							ShenYou_SDKInstace.sEntity.Ip = ip;
							System.out.println("我的IP:" + ip);
						}

						@Override
						public void HttpFail(int ErrCode)
						{
						}
					}, result);
				}
			}

			@Override
			public void HttpFail(int ErrCode)
			{
				CommonControl.ServerTranError(ErrCode, ShenYou_SDKInstace.Context,false);
			}
		});

		final CHProgressDialog progressDialog=new CHProgressDialog(ShenYou_SDKInstace.Context);
		progressDialog.showDialog();
		SDKHttpBiz.InitSDK(new ShenYou_HttpDataCallBack()
		{
			@Override
			public void HttpSuccess(String result)
			{
				progressDialog.dismiss();
				 
				// A notice list is fetched after every successful init reply. The panel opens only
				// if NoticeList is non-empty, and JSON errors are only printed.
				UserHttpBiz.GetNotice(new ShenYou_HttpDataCallBack()
				{ 
					@Override
					public void HttpSuccess(String _result)
					{
						
						
						try
						{
							JSONArray notice=new JSONObject(_result).getJSONArray("NoticeList");
							if(notice.length()>0)
							{
								System.out.println("公告"+_result);
								 GameNoticeShow(_result);
							}
						}
						catch (JSONException e)
						{ 
							e.printStackTrace();
						}
					}
					@Override
					public void HttpFail(int ErrCode)
					{
						CommonControl.ServerTranError(ErrCode, ShenYou_SDKInstace.Context,false);
					}
				});
				
				 
				// The reply format is "code|deviceId|extra", and a "|" at index 0 counts as
				// missing, which leads to the no-error-code dialog. For example, "1|12345" stores
				// device ID 12345, marks init done, clears LockLogin and calls InitSuccess(1).
				if (result.indexOf('|') > 0)
				{
					final String[] ReturnInfo = result.split("\\|");
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if (errNum >= 1)
					{
						ShenYou_SDKInstace.sEntity.DeviceID = Long.valueOf(ReturnInfo[1]);
						ShenYou_SDKInstace.sEntity.IsInit = true;
						// Code 2 means the third field is a download URL. It is checked on a
						// worker thread while this thread polls once a second until the worker
						// ends. A true result then starts the upgrade, and a false one completes
						// initialisation as a success.
						if (ReturnInfo[0].equals("2"))
						{
							 
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
								  
									checkurl = CommonUntilImpl.checkDownURL(ReturnInfo[2]);
									 
								}
							});
							 
							thread.start();
						while(thread.isAlive()){
									   
									try {
										Thread.sleep(1000); 
									} catch (InterruptedException e) {
										 
										e.printStackTrace();
									}
								 	   
						}
							if (checkurl) {
								System.out.println("========="+checkurl);
								downUrl = ReturnInfo[2];
								GameUpgrade(ReturnInfo[2]);
								
							}else{
								System.out.println("========="+checkurl);
								LockLogin = false;
								ShenYou_SDKInstace.initCallBack.InitSuccess(1);
							}

						}
						else if (ReturnInfo[0].equals("3"))
						{
							// Code 3 opens QuickRegister with the user ID parsed from the third
							// field; code 4 shows the third field as a notice.
							OLDUserBind(Long.valueOf(ReturnInfo[2]));
						}
						else if (ReturnInfo[0].equals("4"))
						{
							GameNoticeShow(ReturnInfo[2]);
						}
						else
						{
							LockLogin = false;
							ShenYou_SDKInstace.initCallBack.InitSuccess(1);
							
						 
						}
						 
					}
					else if (errNum < 0)
					{
						CommonControl.MsgBoxShow("提示", ReturnInfo[1], ShenYou_SDKInstace.Context);
						ShenYou_SDKInstace.initCallBack.InitFail(0);
					}
					
				}
				else
				{
					CommonControl.ServerTranErrNOErrCode(ShenYou_SDKInstace.Context);
					ShenYou_SDKInstace.initCallBack.InitFail(0);
				}
			}

			@Override
			public void HttpFail(int ErrCode)
			{
				progressDialog.dismiss();
				CommonControl.ServerTranError(ErrCode, ShenYou_SDKInstace.Context,false);
			}
		});
	}

	 /**
	  * checkurl is written by the worker thread in Init and read after that thread ends. downUrl
	  * keeps the URL that an upgrade was started with.
	  */
	 public static boolean checkurl = false;
	 public static String downUrl = null;
	/**
	 * 来点提醒更新
	 */
	static void GameUpgrade(String DownLoadUrl)
	{
		UpgradeUtil upgradeUtil = new UpgradeUtil(ShenYou_SDKInstace.Context, DownLoadUrl);
		upgradeUtil.start();
	}

	/**
	 * 游戏公告显示
	 */
	static void GameNoticeShow(String Content)
	{
		Intent intent = new Intent();
		intent.setClass(ShenYou_SDKInstace.Context, NoticePanel.class);
		// NoticePanel receives the content Base64-encoded under "Content". Init passes either the
		// raw notice JSON or the third field of the init reply.
		intent.putExtra("Content", CommonUntilImpl.EnBase64(Content));
		ShenYou_SDKInstace.Context.startActivity(intent);
	}

	static void OLDUserBind(long UserID)
	{
		Intent intent = new Intent();
		intent.setClass(ShenYou_SDKInstace.Context, QuickRegister.class);
		intent.putExtra("UserID", UserID);
		ShenYou_SDKInstace.Context.startActivity(intent);
	}

	public static void Close()
	{ 
	}
	
	final static String FOLDER = "/evmelor/";
	final static String FILENAME = "SDKSource";
	final static String SUFFIX = ".txt";
	/**
	 * Built once when the class loads: the external storage root plus "/evmelor/SDKSource.txt".
	 */
	static String foldername = Environment.getExternalStorageDirectory().getPath() 
			+ FOLDER;
	static String targetPath = foldername + FILENAME + SUFFIX;
	
	/**
	 * Deletes the path, whether a file or a directory tree, if it exists. Any exception is
	 * swallowed, so the caller cannot tell whether deletion happened.
	 */
	public static void fileIsExists(String filepath) { 
	 	try { 
	 	File f=new File(filepath); 
	 	if(f.exists())
	 	{ 
	 		delete(f);
	 	}
	 	 
	 	}catch (Exception e) {  
	 	  
	 	} 
	 }

	public static void delete(File file) {
		  
		  if (file.isFile()) { 
		   file.delete();
		   return;
		  } 
		  // Children are deleted depth-first before the directory itself, because a directory can
		  // only be deleted once it is empty. A path that is neither a file nor a directory, such
		  // as a missing one, is left untouched.
		  if (file.isDirectory()) {
		   File[] childFiles = file.listFiles();
		   if (childFiles == null || childFiles.length == 0) {
		    file.delete();
		    return;
		   } 
		  for (int i = 0; i < childFiles.length; i++) {
		    delete(childFiles[i]);
		   }
		   file.delete();
		  }
		 }
}
