/*
 * Drives a single sign-on flow: on start the handler launches an external sign-in activity with a
 * request signed by client_secret. onActivityResult checks the signed result, and a good result
 * opens Tank. Every launch goes through mHandler's message codes: 0 for sign-in, 1 for account
 * settings, 2 for entering Tank. signingIn keeps onResume from starting a second sign-in while one
 * is pending. A receiver registered in onCreate only logs login, logout and profile-change
 * broadcasts.
 */
package com.eltavio.app_setoauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;

import com.eltavio.tanktv.Tank;

import java.util.UUID;

public class MainActivity extends Activity {
	private BroadcastReceiver userInfoUpdata;
	//AppKey
	private String client_id="L0jcEyRxw4CHi1TEyrYTo3Qeq9hUHCJqeZ53/AL0PPE=";
	//AppToken
	private String client_secret="L0hmSlUit8D/KUoY5uzKMtCXtmURUHJ6rUjYdF6/btg=";
    //作用域
	private String scope="openid,email,phone";

	private String access_token;// 接入凭证，用户在SetOAuthActivity授权之后获得。
	private String open_id;// 第三方应用在SetOAuth平台的用户ID标识，可开放给第三方应用用作用户标识。
	private String client_nonce;//随机字符串
	private String sig; // 用于校验以下这些参数是否有在传递过程中遭到篡改
    /**
     * Copy of the sign-in launch time, used only to log how long the round trip took.
     */
    private long times;
	private long time_stamp_app;//Procedure到达SetOAuth的时间
	private boolean signingIn;//登录请求已发出，进入游戏前不再重复请求
	private String type="";
	Button button,button1;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			if (msg.what == 0) {	
				// Takes a fresh timestamp for each sign-in; message 1 reuses whatever value was
				// last stored here.
				time_stamp_app = System.currentTimeMillis();
				times = time_stamp_app;
				try {
					String client_nonce = UUID.randomUUID().toString();
					Intent intent_sso = new Intent("android.intent.action.VIEW");
					intent_sso.setAction("android.intent.action.VIEW");
					intent_sso.putExtra("client_id", client_id);
					intent_sso.putExtra("client_nonce", client_nonce);
					intent_sso.putExtra("time_stamp",time_stamp_app);
					intent_sso.putExtra("scope",scope);
					
                   
					Encrypt.SignatureUtil su_app = Encrypt.sigutls(client_secret);
				    // The four signed fields match the four extras on the intent, so the receiver
				    // can rebuild the same signature; append order does not matter because
				    // signature sorts by key.
				    su_app.append("client_id",client_id)
				    	  .append("client_nonce",client_nonce)
				    	  .append("scope",scope)
				    	  .append("time_stamp",time_stamp_app);      
					String sig_app = su_app.signature();
                   
                    
					intent_sso.putExtra("sig", sig_app);
					ComponentName cn = new ComponentName("com.ods.sso","com.ods.sso.AccountSignInSetActivity");
					intent_sso.setComponent(cn);
					// Request code 2 is the one onActivityResult checks; signingIn is set only
					// after a successful launch, so a failed launch leaves onResume free to try
					// again.
					startActivityForResult(intent_sso, 2);
					signingIn = true;
				} catch (Exception e) {
					Log.d("TF-ORDER",e.toString());
				}
			}else if (msg.what == 1) {
				// Builds the same signed request as message 0 but opens another activity without
				// waiting for a result.
				try {
					String client_nonce = UUID.randomUUID().toString();
					Intent intent_sso = new Intent("android.intent.action.VIEW");
					intent_sso.setAction("android.intent.action.VIEW");
					intent_sso.putExtra("client_id", client_id);
					intent_sso.putExtra("client_nonce", client_nonce);
					intent_sso.putExtra("time_stamp",time_stamp_app);
					intent_sso.putExtra("scope",scope);
					
                   
					Encrypt.SignatureUtil su_app = Encrypt.sigutls(client_secret);
				    su_app.append("client_id",client_id)
				    	  .append("client_nonce",client_nonce)
				    	  .append("scope",scope)
				    	  .append("time_stamp",time_stamp_app);      
					String sig_app = su_app.signature();
                   
                    
					intent_sso.putExtra("sig", sig_app);
					ComponentName cn = new ComponentName("com.ods.sso","com.ods.sso.AccountSetActivity");
					intent_sso.setComponent(cn);
					startActivity(intent_sso);
				} catch (Exception e) {
					Log.d("TF-ORDER",e.toString());
				}
			}else if (msg.what == 2) {
				Intent intent_pay = new Intent(MainActivity.this,Tank.class);
				intent_pay.setAction("com.eltavio.tanktv.Tank");
				// Clearing signingIn lets the next onResume start a new sign-in.
				signingIn = false;
				startActivity(intent_pay);
			}	
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoUpdata = new UserInfoUpdata();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.thtf.AIOS.SSO.login_change_broad");
		intentFilter.addAction("com.thtf.AIOS.SSO.userinfo_change_broad");
		registerReceiver(userInfoUpdata, intentFilter);
		Message msg = new Message();
		msg.what = 0;
		// The launch is queued instead of run directly, so it happens after the activity has
		// finished starting.
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		Message msg = new Message();
		msg.what = 0;
		// onResume runs right after onCreate while the first message is still queued, so
		// hasMessages(0) blocks a second launch. While signingIn is true, coming back from the
		// sign-in screen does not relaunch it.
		if (!signingIn && !mHandler.hasMessages(0)) {
			mHandler.sendMessage(msg);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (userInfoUpdata != null) {
			unregisterReceiver(userInfoUpdata);
			userInfoUpdata = null;
		}
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	public class UserInfoUpdata extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("TF-STB"," Login rebroadcast done");
			// Only logs; an action with any other status extra falls through silently.
			if ("com.thtf.AIOS.SSO.login_change_broad".equals(intent.getAction())	&& "login".equals(	intent.getStringExtra("status"))) {
				Log.i("broadcast---", "login");// 登录
			} else if ("com.thtf.AIOS.SSO.login_change_broad".equals(intent.getAction())	&& "exit".equals(intent.getStringExtra("status"))) {
				Log.i("broadcast---", "exit");// 登出
			} else if ("com.thtf.AIOS.SSO.userinfo_change_broad".equals(intent.getAction())&& "modify".equals(intent.getStringExtra("status"))) {
				Log.i("broadcast---", "modify");// 用户信息修改
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 3 is the only value treated as a returned login; any other code is ignored
		// and signingIn stays set.
		if (requestCode == 2 && resultCode == 3) {
			Long gettimestamp = System.currentTimeMillis();
			Log.i("SSO","gettimestamp+getssotoken"+(gettimestamp-times));//测试获取accesstoken从调起到返回
			String error = data.getStringExtra("error");
			if ("correct".equals(error)) {// 返回值为"correct"代表带回来的参数正确
				access_token = data.getStringExtra("access_token");
				open_id = data.getStringExtra("open_id");
				String client_id = data.getStringExtra("client_id");
				String server_nonce = data.getStringExtra("server_nonce");
				String phone = data.getStringExtra("phone");//phone，email返回要接入应用校验，若未返回，则接入应用不用校验
				if (phone!=null) {
					//接入应用需要在此对phone字段做校验
					Log.i("sig-----",phone);
				}
				String email = data.getStringExtra("email");
				if (email!=null) {
					//接入应用需要在此对email字段做校验
					Log.i("sig-----",email);
				}
				// A missing time_stamp falls back to the current time, and that value enters the
				// signed text.
				Long time_stamp = data.getLongExtra("time_stamp",System.currentTimeMillis());
				String sig = data.getStringExtra("sig");
				// 校验以下参数是否有在传递过程中遭到篡改
				//phone，email返回要接入应用校验，若未返回，则接入应用不用校验
						Encrypt.SignatureUtil su = new Encrypt.SignatureUtil(client_secret);
						// Rebuilds the signature over every returned field; a null phone or email
						// is skipped by append, matching a signer that left it out.
						su.append("error",error)
						  .append("access_token",access_token)
						  .append("open_id",open_id)
						  .append("client_id",client_id)
						  .append("server_nonce",server_nonce)
						  .append("phone",phone)
						  .append("email",email)
						  .append("time_stamp",time_stamp);
						// A match enters Tank through message 2; a mismatch posts message 0
						// directly, which starts a new sign-in whatever signingIn holds.
						if (su.verify(sig)) {
						//账号信息验证正确
							Message msg=new Message();
							msg.what=2;
							mHandler.sendMessage(msg);
					} else {
						//sig校验不通过，重新授权登录
						Message msg=new Message();
						msg.what=0;
						mHandler.sendMessage(msg);
					}
			} else if ("invalid_request".equals(error)) {
				// 参数提交错误
			} else if ("unauthorized_client".equals(error)) {
				// 应用未授权
			}
		}
	}

	@Override
	protected void onDestroy() {
		try{
			// Any exception from unregistering here is swallowed.
			getApplicationContext().unregisterReceiver(userInfoUpdata);
		}catch (Exception e) {
		}
		super.onDestroy();
	}
}
