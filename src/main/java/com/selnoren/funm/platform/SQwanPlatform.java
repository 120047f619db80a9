/*
 * Connects a game's native code to Android sign-in (Google and Facebook) and in-app billing, then
 * reports each purchase to a pay server. Native code calls the static entry points, which post
 * Messages to a static Handler; the Handler runs login, payment, role storage or re-initialisation
 * on its own looper thread. Sign-in results come back through onActivityResult or the Facebook
 * callback and go to the native loginedBack. Payment first replays owned purchases through
 * queryItems, then launches a buy flow, and each purchase reaches payResult, which reports it on a
 * background thread and consumes it. Role, user and purchase values live in static fields shared
 * by all these steps.
 */
package com.selnoren.funm.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selnoren.funm.FunmAndroid;
import com.selnoren.kdfzg.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The host creates one instance and drives it through init and onCreate, while nearly all state is
 * static so that the static entry points called from native code can use it without an instance.
 */
public class SQwanPlatform extends PlatformBase implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,View.OnClickListener {

    /**
     * Handler message codes, matched by the if-chain in handler; they share one number space with
     * SHOW_LOGIN_GOOGLE (0) and SHOW_LOGIN_FACEBOOK (6), so every code must stay distinct.
     */
    private static final int SUBMIT_ROLE_INFO = 1;
    private static final int PAY_HANDLER = 2;
    private static final int RE_INIT = 3;
    private static final String BUGLY_LOG_SHOW_LOGIN = "showLogin";
    private static final String BUGLY_LOG_LOGIN_SUCC = "loginSuccess";

    private static String _appkey = "YOUR_APP_KEY";
    private static SQwanPlatform _instance = null;
    /**
     * Set true only by initPlatform; the two login entry points check it and post RE_INIT instead
     * of a login while it is false.
     */
    private static boolean _isInitSuccess =false;
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in activity, matched in onActivityResult; it must differ
     * from 1001, which marks purchase results there.
     */
    private static int RC_SIGN_IN = 10001;
    private static IInAppBillingService mService;
    private static ServiceConnection mServiceConn;
    /**
     * Replaced on every signIn call, so onActivityResult always forwards results to the manager of
     * the latest login attempt.
     */
    private static CallbackManager callbackManager;

    /**
     * These static fields carry purchase data into the reporting thread started by payResult. The
     * thread reads them when it runs, not when it is started, so they hold whatever the latest
     * payResult wrote.
     */
    private static String packageName = "";
    private static String productId = "";
    private static String purchaseToken = "";
    private static String money = "";
    /**
     * Fixed value sent as the platform argument of loginedBack and as the pid field of every pay
     * report.
     */
    private static String pid = "1006";
    /**
     * charId, charName and serverId come from submitRoleInfo and are overwritten by each
     * payHandler call.
     */
    private static String charId = "";
    private static String charName = "";
    private static String serverId = "";
    /**
     * Set on each successful Google or Facebook login; a pay report made before any login sends an
     * empty uid.
     */
    private static String uid = "";
    private static String time = "";

    private static final int SHOW_LOGIN_GOOGLE = 0;
    private static final int SHOW_LOGIN_FACEBOOK = 6;



    /**
     * Posts to the handler so that login runs on the handler's looper thread. If initialisation
     * has not succeeded it posts RE_INIT, which only reinitialises, so the caller has to call
     * again to actually log in.
     */
    public static void jShowLogin1() {
        if (_isInitSuccess) {
            Message msg = new Message();
            msg.what = SHOW_LOGIN_GOOGLE;
            msg.obj = "";
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = RE_INIT;
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }

    //    直接引导到现在的第三方账号登陆：
    public static void jShowLogin2() {
        if (_isInitSuccess) {
            Message msg = new Message();
            msg.what = SHOW_LOGIN_FACEBOOK;
            msg.obj = "";
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = RE_INIT;
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }

    private static void signIn(final int loginType) {
        // A fresh manager for each attempt; the Facebook callback below is registered on it, and
        // onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        if (loginType == SHOW_LOGIN_GOOGLE) {
            //登录Google账号（获取Token）
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity) _mainActivity).startActivityForResult(signInIntent, RC_SIGN_IN);
        } else if (loginType == SHOW_LOGIN_FACEBOOK) {
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            //获取到Token成功，这里直接获取用户的Facebook ID
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            // With no current access token, nothing is reported to native code and
                            // uid keeps its previous value.
                            if (accessToken != null) {
                                uid = accessToken.getUserId();
                                // The Facebook user id is passed as both the uid and the account
                                // argument. The channel "5" is the same one the Google path sends.
                                loginedBack(accessToken.getUserId(), "5", pid, accessToken.getUserId());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            // Errors are only shown as a toast, and native code receives no
                            // callback.
                            Toast.makeText(_mainActivity, "登录失败:" + exception, 3).show();
                        }
                    });
            // Requests the two read permissions. The outcome flows through onActivityResult to
            // callbackManager and then to the callback registered above.
            LoginManager.getInstance().logInWithReadPermissions((Activity) _mainActivity, Arrays.asList("public_profile", "user_friends"));
        }
    }

    /**
     * Records a breadcrumb through FunmAndroid.setBuglyLog before starting the sign-in of the
     * given type.
     */
    public static void showLogin(final int loginType) {
        // 操作:登录
        FunmAndroid.setBuglyLog(BUGLY_LOG_SHOW_LOGIN);
        signIn(loginType);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; that case is only logged
     * and native code gets no callback.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            uid = account.getId();
            loginedBack(account.getId(), "5", pid, account.getId());
            Log.i("platform", "google登录成功");
        } catch (ApiException e) {
            Log.e("platform", "google登录失败");

        }
    }

    /*
    充值接口
     */
    public static void payHandler(Bundle bundle) {
        // Role fields from the pay request overwrite those stored by submitRoleInfo, so the pay
        // report carries this role.
        charId = bundle.getString("roleId");
        charName = bundle.getString("roleName");
        serverId = bundle.getString("serverId");
        // The float is turned into text and sent as the developer payload, which payResult later
        // reads back as money; for example 6f becomes "6.0".
        float money = bundle.getFloat("money");
        String SMoney = money+"";
        Bundle ownedItems = null;
        try {
            // Owned purchases are fetched first (billing API version 3) so that any earlier
            // purchase still unconsumed gets reported and consumed before a new buy starts.
            ownedItems =mService.getPurchases(3, _mainActivity.getPackageName(), "inapp", null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        queryItems(ownedItems);
        try {
            String productId = "";
            // Maps outOrdId to a product id: for example "2" gives "com.selnoren.kdfzg3" and "9"
            // gives "com.selnoren.kdfzg2". Values outside 1–9 leave productId empty. Non-numeric
            // text throws NumberFormatException out of this method, because the catches below do
            // not cover it.
            switch(Integer.parseInt(bundle.getString("outOrdId")))
            {
                case 1:productId = "com.selnoren.kdfzg1";break;
                case 2:productId = "com.selnoren.kdfzg3";break;
                case 3:productId = "com.selnoren.kdfzg4";break;
                case 4:productId = "com.selnoren.kdfzg5";break;
                case 5:productId = "com.selnoren.kdfzg6";break;
                case 6:productId = "com.selnoren.kdfzg7";break;
                case 7:productId = "com.selnoren.kdfzg8";break;
                case 8:productId = "";break;
                case 9:productId = "com.selnoren.kdfzg2";break;
            }
            // SMoney goes in as the developer payload; the returned bundle holds the purchase
            // PendingIntent under "BUY_INTENT".
            PendingIntent pendingIntent = mService.getBuyIntent(3,_mainActivity.getPackageName(),
                    productId, "inapp", SMoney).getParcelable("BUY_INTENT");
            if(pendingIntent != null) {
                ((Activity)_mainActivity).startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e("google支付", "google支付:SendIntentException while launching purchase flow for sku:" + bundle.getString("outOrdId"));
            e.printStackTrace();
        } catch (RemoteException e) {
            Log.e("google支付", "google支付:RemoteException while launching purchase flow for sku:" + bundle.getString("outOrdId"));
            e.printStackTrace();
        }
    }
    //补发
    public static void queryItems(Bundle ownedItems){
        // A null bundle, for example after a RemoteException in the caller, does nothing. Only a
        // RESPONSE_CODE of 0 is processed.
        if (ownedItems != null) {
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String>  purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String>  signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // Each purchase-data JSON string goes to payResult, which reports and consumes it;
                // the matching signature and SKU are read by index but not passed on.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                    //google返回结果
                    payResult(purchaseData);
                }
                // if continuationToken != null, call getPurchases again
                // and pass in the token to retrieve more items
                if (continuationToken != null) {

                    Bundle ownedItems2 = null;
                    try {
                        ownedItems2 =mService.getPurchases(3, _mainActivity.getPackageName(), "inapp", continuationToken);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    queryItems(ownedItems2);
                }
            }
        }
    }

    public static void pay(String outOrdId, String productName, String currencyName, String serverId, String serverName, String dextData, String roleId, String roleName, int roleLevel, float money, int moneyRate) {
        // Packs every argument into a Bundle for the PAY_HANDLER message. payHandler reads only
        // outOrdId, serverId, roleId, roleName and money.
        Bundle bundle = new Bundle();
        bundle.putString("outOrdId", outOrdId);
        bundle.putString("productName", productName);
        bundle.putString("currencyName", currencyName);
        bundle.putString("serverId", serverId);
        bundle.putString("serverName", serverName);
        bundle.putString("dextData", dextData);
        bundle.putString("roleId", roleId);
        bundle.putString("roleName", roleName);
        bundle.putInt("roleLevel", roleLevel);
        bundle.putFloat("money", money);
        bundle.putInt("moneyRate", moneyRate);

        Message msg = new Message();
        msg.what = PAY_HANDLER;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /*
    上报游戏角色信息
     */
    public static void submitRoleInfo(Bundle bundle) {
        // Only these three values are kept; they feed the next pay report unless payHandler
        // replaces them first.
        charId = bundle.getString("roleId");
        charName = bundle.getString("roleName");
        serverId = bundle.getString("serverId");
    }

    /*
    上报游戏角色信息
     */

    public static void jSubmitRoleInfo(String typeStr, String serverTime, String createTime, String serverId, String serverName, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel) {
        // 操作:jSubmitRoleInfo
        Bundle bundle = new Bundle();
        // Of the eleven values packed here, submitRoleInfo keeps only serverId, roleId and
        // roleName.
        bundle.putString("typeStr", typeStr);
        bundle.putString("serverTime", serverTime);
        bundle.putString("createTime", createTime);
        bundle.putString("serverId", serverId);
        bundle.putString("serverName", serverName);
        bundle.putString("roleId", roleId);
        bundle.putString("roleName", roleName);
        bundle.putString("roleLevel", roleLevel);
        bundle.putString("balance", balance);
        bundle.putString("partyName", partyName);
        bundle.putString("vipLevel", vipLevel);

        Message msg = new Message();
        msg.what = SUBMIT_ROLE_INFO;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * Records the instance and returns true; the platform setup itself happens later in onCreate.
     */
    @Override
    public boolean init(Context mainActivity) {
        super.init(mainActivity);
        _instance = this;

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the sign-in client and binds billing once the host activity is created.
        initPlatform();
    }

    private static void initPlatform() {
        // Native code is told that initialisation succeeded before the sign-in client and billing
        // binding are set up.
        noticePlatInitSucc();
        _isInitSuccess = true;
        // Requests email and account id; the id is what the Google login reports as uid and
        // account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().build();
        mGoogleSignInClient = GoogleSignIn.getClient(_mainActivity, gso);
        //        Google支付
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("mService","mService == NULL");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                Log.e("mService","mService == IInAppBillingService");
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the bind intent to the Play Store package.
        serviceIntent.setPackage("com.android.vending");
        // Runs again on every RE_INIT, so each re-init binds once more with a new connection
        // object, and mServiceConn keeps the latest one.
        _mainActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        //Facebook
        FacebookSdk.setIsDebugEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View _view) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while connected, using the most recent connection object.
        if (mService != null) {
            _mainActivity.unbindService(mServiceConn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every activity result goes to the Facebook manager first, so Facebook login completes
        // whatever the request code.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Purchase flow result: only RESULT_OK leads to reporting and consuming; any other result
        // does nothing here.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == Activity.RESULT_OK) {
                payResult(purchaseData);
            }
        }
    }

    public static void payResult(String purchaseData){
        JSONObject jo = null;
        String mToken = null;
        try {
            // getString throws JSONException when productId, packageName, developerPayload or
            // purchaseTime is missing. That sends control to the catch below, which only tries to
            // consume.
            jo = new JSONObject(purchaseData);
            String sku = jo.getString("productId");
            //交易包名
            String Spackage = jo.getString("packageName");
            //透传数据
            String developerPayload = jo.getString("developerPayload");
            // Prefers "token" and falls back to "purchaseToken"; if both are absent the token is
            // "".
            mToken = jo.optString("token", jo.optString("purchaseToken"));
            time = jo.getString("purchaseTime");

            try {
                // The developer payload is the money text that payHandler supplied, for example
                // "6.0".
                money = developerPayload;
                packageName = Spackage;
                productId = sku;
                purchaseToken = mToken;
                //调用后端
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The fields are joined with "|" and a fixed suffix is appended. For
                        // example, package "a", product "b", token "t", money "6.0", pid "1006",
                        // role "r", server "s" and uid "u" give "a|b|t|6.0|1006|r|s|u|" followed
                        // by the suffix.
                        String tempString = packageName + "|" + productId + "|" + purchaseToken + "|"
                                + money + "|" + pid + "|" + charId + "|"
                                + serverId + "|" + uid
                                +"|YOUR_SIGN_SALT";
                        // The sign comes from the native CMD5, given the string and its length. It
                        // covers the raw token, before URL encoding, so the server must rebuild it
                        // from the decoded parameters.
                        String tempSign = CMD5(tempString,tempString.length());
                        String encodedCharName = charName;
                        try {
                            // Overwrites the shared static token with its URL-encoded form.
                            purchaseToken = URLEncoder.encode(purchaseToken, "UTF-8");
                            encodedCharName = URLEncoder.encode(charName, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The base address comes from the funm.payserver system property, with a
                        // built-in default; the sign is appended as the last parameter.
                        String urlString = System.getProperty("funm.payserver", "http://203.0.113.10:8080") + "/googlepay.php?packageName=" + packageName + "&productId=" + productId + "&purchaseToken=" +
                                purchaseToken + "&money=" + money + "&pid=" + pid + "&charid=" + charId + "&serverid=" + serverId + "&uid=" + uid + "&charname=" +
                                encodedCharName + "&time=" + time + "&sign=" + tempSign;
                        // The server's reply is not used.
                        sendHttpRequest(urlString);
                    }
                }).start();
                // Consumption happens right after the thread starts and does not wait for the
                // server report.
                mService.consumePurchase(3, _mainActivity.getPackageName(), mToken);
            } catch (RemoteException e) {
                Log.e("platform","google支付回调:消耗购购买项出错");
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // On a parse failure the purchase is still consumed when a token can be read. If
            // purchaseData is not JSON at all, the second parse fails too and nothing is consumed.
            Log.i("platform", "google支付回调:Failed to parse purchase data.");
            try {
                jo = new JSONObject(purchaseData);
                mToken = jo.optString("token", jo.optString("purchaseToken"));
                try {
                    mService.consumePurchase(3, _mainActivity.getPackageName(), mToken);
                } catch (RemoteException e1) {
                    e.printStackTrace();
                }
            } catch (JSONException e1) {
                e.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent){

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Reacts only to the first press of the back key. The exit dialog appears only when the
        // "exit_open" string is "1", and the method still returns false, so the event is not
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // 是否启用退出对话框
            if(getStringByKey("exit_open").equals("1")) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_mainActivity);
                dialogBuilder.setMessage(getStringByKey("exit_info")).setNegativeButton(getStringByKey("exit_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)_mainActivity).finish();
                        // Finishes the activity and then ends the whole process.
                        System.exit(0);
                    }
                }).setNeutralButton(getStringByKey("exit_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.create().show();
            }
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // On key down the music stream is adjusted with on-screen UI and a sound, and true
            // consumes the event; mute maps to ADJUST_SAME, and key-up events fall through to
            // false.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                int direction = AudioManager.ADJUST_SAME;
                if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    direction = AudioManager.ADJUST_LOWER;
                }
                else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    direction = AudioManager.ADJUST_RAISE;
                }

                AudioManager audioManager = (AudioManager) _mainActivity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        direction,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the "wechat_login" string from the raw string table, or "" when absent.
     */
    @Override
    public String wechatLogin() {
        // 操作:wechat登陆
        return getStringByKey("wechat_login");
    }

    /**
     * Dispatches by message code; a code with no match only reaches super.handleMessage.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == SHOW_LOGIN_GOOGLE){
                showLogin(SHOW_LOGIN_GOOGLE);
            }else if (msg.what == SHOW_LOGIN_FACEBOOK) {
                showLogin(SHOW_LOGIN_FACEBOOK);
            }
            else if (msg.what == SUBMIT_ROLE_INFO) {
                submitRoleInfo(msg.getData());
            }
            else if (msg.what == PAY_HANDLER) {
                payHandler(msg.getData());
            }
            else if (msg.what == RE_INIT) {
                initPlatform();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Static cache filled on the first getStringByKey call from the raw resource fstrings and
     * shared by every caller.
     */
    private static HashMap<String, String> _stringMap = null;
    public String getStringByKey(String key) {
        if(_stringMap == null) {
            _stringMap = new HashMap<String, String>();

            Resources r = _mainActivity.getResources();
            XmlPullParser xrp = Xml.newPullParser();
            InputStream in = r.openRawResource(R.raw.fstrings);
            try {
                xrp.setInput(in, "utf-8");
                while(xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if(xrp.getEventType() == XmlPullParser.START_TAG) {
                        // Each string element stores its first attribute's value as key and its
                        // text as value. nextText stops on the end tag, and next then moves past
                        // it.
                        if(xrp.getName().equals("string")) {
                            _stringMap.put(xrp.getAttributeValue(0), xrp.nextText());
                        }
                    }
                    else if(xrp.getEventType() == XmlPullParser.END_TAG) {

                    }
                    else if(xrp.getEventType() == XmlPullParser.TEXT) {

                    }

                    xrp.next();
                }
            } catch (XmlPullParserException e) {
                // A parse error leaves the entries read so far. The map is non-null from then on,
                // so the file is not parsed again.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing key yields "", so checks such as equals("1") are false.
        return _stringMap.containsKey(key)?_stringMap.get(key):"";
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The connection callbacks only log; sign-in goes through GoogleSignInClient, not these
        // callbacks.
        Log.i("platform","google登录-->onConnected,bundle=="+bundle);
    }
    @Override
    public void onConnectionSuspended(int i) {
        Log.i("platform","google登录-->onConnectionSuspended,i=="+i);
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("platform","google登录-->onConnectionFailed,connectionResult=="+connectionResult);
    }
    /*
    *通知游戏UID、渠道、平台ID、渠道帐号。
     */
    public static native void loginedBack(String uid, String channel, String platform, String account);
    /*
     *游戏通知渠道平台初始化成功。
      */
    public static native void noticePlatInitSucc();

    /*
    *更换账号
     */
    public static native void changeAccount(String oldUid, String newUid, String newAccount);
    //发起http请求
    public static String sendHttpRequest(String address) {
        // Sends a GET with 8-second connect and read timeouts and returns the body lines joined
        // without line breaks. On any exception it returns the exception's message instead.
        HttpURLConnection connection = null;
        try {//打开HttpURLConnection连接
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");//设置HTTP请求方式
            connection.setConnectTimeout(8000);//设置请求最长时间
            connection.setReadTimeout(8000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line body comes back as a single line.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();//结果
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }finally {//关闭HttpURLConnection连接
            // Disconnects in every case, including after an exception or an early return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Native routine whose result payResult sends as the sign parameter.
     */
    public static native String CMD5(String str, int length);
}
