/*
 * Builds signed form requests for a game platform's HTTP API and hands each one to
 * WebApi.startThreadRequest together with the caller's callback. Each public method fills a fresh
 * HashMap from several sources: fixed values such as device and sdkversion, hardware data read
 * from one shared DeviceInfo, session values read from the static AppConfig.Sessid and
 * AppConfig.Token, and the method's own arguments. It then passes the map and a secret to
 * Utils.getmap and adds the result under the key sign. The single JlSDK returned by get() keeps
 * that DeviceInfo across calls. Session values are read from AppConfig at call time, so each
 * request carries whatever other code stored there before the call.
 */
package com.jl.sdk.sdk;

import android.content.Context;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.config.WebApi;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.utils.DeviceInfo;
import com.jl.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

public class JlSDK {

	/**
	 * Created lazily by get() and never replaced, so every caller shares the same instance and the
	 * same deviceInfo.
	 */
	private static JlSDK instance;
	
	/**
	 * Sent as the device field in every request, as the text "1" after string concatenation.
	 */
	private static int DEVICE = 1;
	public static  String LOGTAG = "SDK";
	
	/**
	 * Built on the first request from that call's context. Later requests reuse it even when they
	 * pass a different context.
	 */
	DeviceInfo deviceInfo;

    private JlSDK() {
    }

    /**
     * Returns the one instance, creating it on the first call.
     */
    public static JlSDK get() {
        if (instance == null) {
            instance = new JlSDK();
        }
        return instance;
    }
    
    /**
     * 初始化
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param callBackString
     */
    public void startInit(Context context, int appID, String appSecret, String ver,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Concatenating with "" turns each value into text. A null argument or getter result is
		// therefore sent as the text null, not left out of the map.
		HashMap<String, String> map = new HashMap<>();
		// The language code comes from the JVM default locale at call time, so it follows the
		// device setting rather than any argument.
		map.put("language", Locale.getDefault().getLanguage());
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("imei", ""+deviceInfo.getImei());
		map.put("screen", ""+deviceInfo.getDeviceScreen());
		map.put("serial", ""+deviceInfo.getSerialId());
		map.put("mobile", ""+deviceInfo.getNativePhoneNumber());
		map.put("systeminfo", ""+deviceInfo.getSystemInfo());
		// requestid is the current time in milliseconds as decimal text. Two requests built in the
		// same millisecond carry the same value.
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sysversion", ""+deviceInfo.getSystemVer());
		// The SDK version is a literal here and in every other method that sends it, so changing
		// it means editing each method.
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("model", ""+deviceInfo.getModel());
		map.put("imsi", ""+deviceInfo.getImsi());
		map.put("mac", ""+deviceInfo.getMac());
		// These keys are always present with fixed values, so they are part of the map handed to
		// Utils.getmap like every other field.
		map.put("idfa", "");
		map.put("idfv", "");
		map.put("iscrack", "1");
		map.put("ua", "");
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		// Nothing is returned. Any outcome reaches the caller only through callBackString, which
		// is passed on unchanged.
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/SdkInit",
		callBackString, map);		  
    }
    
    /**
     * 版本更新
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param callBackString
     */
    public void startUpdateApp(Context context, int appID, String appSecret, String ver,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Unlike startInit, this request carries sessid and token and sends no udid or hardware
		// fields; pkversion is the only value taken from DeviceInfo.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		// token is put without the "" prefix, so a null AppConfig.Token is stored as null here,
		// while the other methods send the text null.
		map.put("token", AppConfig.Token);

		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/SdkUpdate",
		callBackString, map);		  
    }	
    
    /**
     * 请求验证码
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param mobile
     * @param type
     * @param callBackString
     */
    public void startRequestSMS(Context context, int appID, String appSecret, String ver, String mobile, String type,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		// mobile comes from the caller here, not from DeviceInfo as in startInit, so this key
		// holds the number the user typed.
		map.put("mobile", ""+mobile);
		map.put("type", ""+type);
		

		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/RequestSMS",
		callBackString, map);		  
    }
    
    /**
     * 用户注册
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param uname
     * @param password
     * @param verifycode
     * @param visitor
     * @param callBackString
     */
    public void startRegister(Context context, int appID, String appSecret, String ver, String uname, String password, String verifycode, String visitor,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Registration sends the common device and session fields, then the four account fields
		// below.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		// uname, password, verifycode and visitor are copied straight from the arguments with no
		// checks in this method, so any validation must happen before the call.
		map.put("uname", ""+uname);
		map.put("password", ""+password);
		map.put("verifycode", ""+verifycode);
		map.put("visitor", ""+visitor);
		

		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/Register",
		callBackString, map);		  
    }
    
    /**
     * 用户登录
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param uname
     * @param password
     * @param callBackString
     */
    public void startLogon(Context context, int appID, String appSecret, String ver, String uname, String password,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Session fields are read from AppConfig at call time. A login attempted before any
		// session is stored sends whatever AppConfig holds at that moment.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		map.put("uname", ""+uname);
		map.put("password", ""+password);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/Login",
		callBackString, map);		  
    }
    
    /**
     * 获取支付方式
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param platform
     * @param callBackString
     */
    public void startGetPay(Context context, int appID, String appSecret, String ver, String platform,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		
		// platform is the only request-specific field; the rest match the common set used by the
		// login and payment calls.
		map.put("platform", ""+platform);
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/GetPay",
		callBackString, map);		  
    }    
    
    
    /**
     * 普通支付
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param uid
     * @param amount
     * @param paytarget
     * @param paychar
     * @param pwd
     * @param billno
     * @param extrainfo
     * @param subject
     * @param serverid
     * @param istest
     * @param rolename
     * @param rolelevel
     * @param roleid
     * @param callBackString
     */
    public void startCenterToPay(Context context, int appID, String appSecret, String ver, String uid, String amount, 
    		String paytarget,String paychar,String pwd,String billno,String extrainfo,
    		String subject,String serverid,String istest,String rolename,String rolelevel,
    		String roleid,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Payment fields are passed through as strings with no parsing or range check here.
		// Formatting of amount, such as decimal places, is left to the caller.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		map.put("uid", ""+uid);
		map.put("amount", ""+amount);
		map.put("paytarget", ""+paytarget);
		map.put("paychar", ""+paychar);
		map.put("pwd", ""+pwd);
		map.put("billno", ""+billno);
		map.put("extrainfo", ""+extrainfo);
		
		map.put("subject", ""+subject);
		map.put("serverid", ""+serverid);
    	// istest is copied as given; this method does not interpret it.
    	map.put("istest", ""+istest);
		map.put("rolename", ""+rolename);
		map.put("rolelevel", ""+rolelevel);
		map.put("roleid", ""+roleid);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/CenterToPay",
		callBackString, map);		  
    }    
    
    /**
     * 退出登录
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param callBackString
     */
    public void startLoginout(Context context, int appID, String appSecret, String ver,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Logout sends only the common fields and the session. This method does not clear
		// AppConfig.Sessid or AppConfig.Token itself.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/Loginout",
		callBackString, map);		  
    }    
    
    
    /**
     * 找回密码
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param mobile
     * @param verifycode
     * @param callBackString
     */
    public void startResetPwd(Context context, int appID, String appSecret, String ver, String mobile, String verifycode,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		// The map holds only mobile and verifycode as request-specific fields; no new password is
		// sent by this method.
		map.put("mobile", ""+mobile);
		map.put("verifycode", ""+verifycode);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/ResetPwd",
		callBackString, map);		  
    }  
    
    
    /**
     * 角色信息上报
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param uid
     * @param serverid
     * @param servername
     * @param roleid
     * @param rolename
     * @param rolelevel
     * @param scene_Id
     * @param balance
     * @param Vip
     * @param partyName
     * @param roleCTime
     * @param roleLevelMTime
     * @param callBackString
     */
    public void startRoleinfo(Context context, int appID, String appSecret, String ver,String uid,String serverid,
    		String servername,String roleid,String rolename,String rolelevel,String scene_Id,
    		String balance,String Vip,String partyName,String roleCTime,String roleLevelMTime,
    		CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Unlike most calls, this one sends no sdkversion, pkversion, requestid or token, and it
		// adds an empty idfa. Every key placed here goes into the signature input.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("serverid", ""+serverid);
		map.put("servername", ""+servername);
		map.put("roleid", ""+roleid);
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("uid", ""+uid);
		map.put("idfa", "");
		map.put("rolename", ""+rolename);
		map.put("rolelevel", ""+rolelevel);
		map.put("scene_Id", ""+scene_Id);
		map.put("balance", ""+balance);
		// Keys such as Vip, scene_Id and partyName are used exactly as written. Changing their
		// case changes both the sent field name and the signature input.
		map.put("Vip", ""+Vip);
		map.put("partyName", ""+partyName);
		map.put("roleCTime", ""+roleCTime);
		map.put("roleLevelMTime", ""+roleLevelMTime);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Rolemember/Roleinfo",
				callBackString, map);		  
    }    
    
    /**
     * 短信支付
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param uid
     * @param amount
     * @param paytarget
     * @param paychar
     * @param pwd
     * @param billno
     * @param extrainfo
     * @param subject
     * @param serverid
     * @param istest
     * @param rolename
     * @param rolelevel
     * @param roleid
     * @param callBackString
     */
    public void startsmsPay(Context context, int appID, String appSecret, String ver, String uid, String amount, 
    		String paytarget,String paychar,String pwd,String billno,String extrainfo,
    		String subject,String serverid,String istest,String rolename,String rolelevel,
    		String roleid,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Builds the same fields as startCenterToPay and posts to the same CenterToPay address, so
		// for identical arguments the two requests differ only in requestid.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		map.put("uid", ""+uid);
		map.put("amount", ""+amount);
		map.put("paytarget", ""+paytarget);
		map.put("paychar", ""+paychar);
		map.put("pwd", ""+pwd);
		map.put("billno", ""+billno);
		map.put("extrainfo", ""+extrainfo);
		
		map.put("subject", ""+subject);
		map.put("serverid", ""+serverid);
    	map.put("istest", ""+istest);
		map.put("rolename", ""+rolename);
		map.put("rolelevel", ""+rolelevel);
		map.put("roleid", ""+roleid);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/CenterToPay",
		callBackString, map);		  
    }    
    

    /**
     * 实名认证
     * @param context
     * @param appID
     * @param appSecret
     * @param callBackString
     */
    public void startShiming(Context context, int appID, String appSecret,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Sends no ver field. appID is the only argument placed in the map; appSecret is used only
		// for signing.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("device", ""+DEVICE);
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/Isshiming",
		callBackString, map);		  
    }   
    
    
    /**
     * 在线上报
     * @param context
     * @param ver
     * @param uid
     * @param serverid
     * @param servername
     * @param roleid
     * @param rolename
     * @param rolelevel
     * @param callBackString
     */
    public void starOnline(Context context,String ver,String uid,String serverid,String servername,
    		String roleid,String rolename,String rolelevel,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// appid and the signing key come from AppConfig.appId and AppConfig.appKey instead of
		// parameters, so they must be set before this call. No sdkversion, pkversion or requestid
		// is sent.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+AppConfig.appId);
		map.put("token", ""+AppConfig.Token);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("ver", ""+ver);
		map.put("uid", ""+uid);
		map.put("serverid", ""+serverid);
		map.put("servername", ""+servername);
		map.put("roleid", ""+roleid);
		map.put("rolename", ""+rolename);
		map.put("rolelevel", ""+rolelevel);
		
		// 生成签名
		String sign = Utils.getmap(map, AppConfig.appKey);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/online",
		callBackString, map);		  
    }    
    
    /**
     * 初始化
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param callBackString
     */
    public void startFusionInit(Context context, int appID, String appSecret, String ver,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Same device and hardware fields as startInit except that there is no language key; the
		// request is posted to the FusionInit address instead.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("imei", ""+deviceInfo.getImei());
		map.put("screen", ""+deviceInfo.getDeviceScreen());
		map.put("serial", ""+deviceInfo.getSerialId());
		map.put("mobile", ""+deviceInfo.getNativePhoneNumber());
		map.put("systeminfo", ""+deviceInfo.getSystemInfo());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sysversion", ""+deviceInfo.getSystemVer());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("model", ""+deviceInfo.getModel());
		map.put("imsi", ""+deviceInfo.getImsi());
		map.put("mac", ""+deviceInfo.getMac());
		map.put("idfa", "");
		map.put("idfv", "");
		map.put("iscrack", "1");
		map.put("ua", "");
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/FusionInit",
		callBackString, map);		  
    }
    
    
    /**
     * 融合用户登录
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param verinfo
     * @param channeltype
     * @param callBackString
     */
    public void startFusionLogin(Context context,int appID, String appSecret, String ver, String verinfo,String channeltype,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		// verinfo is sent as text, so a null becomes the text null.
		map.put("verinfo", ""+verinfo);
		// channeltype is put without the "" prefix, so a null argument stays null here, whereas
		// startFusionPay sends the text null.
		map.put("channeltype", channeltype);
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Common/FusionLogin",
		callBackString, map);		  
    }
    
    
    /**
     * 融合充值
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param verinfo
     * @param billno
     * @param amount
     * @param extrainfo
     * @param serverid
     * @param istest
     * @param rolename
     * @param rolelevel
     * @param roleid
     * @param channeltype
     * @param subject
     * @param callBackString
     */
    public void startFusionPay(Context context,int appID, String appSecret, String ver, String verinfo,
    		String billno,String amount,String extrainfo,String serverid,String istest,
    		String rolename,String rolelevel,String roleid,String channeltype,String subject,
    		CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Combines the common session fields with the order and role fields. Unlike
		// startCenterToPay it carries verinfo and channeltype and has no uid, paytarget, paychar
		// or pwd.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("ver", ""+ver);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		map.put("token", ""+AppConfig.Token);
		map.put("verinfo", ""+verinfo);
		map.put("billno", ""+billno);
		map.put("amount", ""+amount);
		map.put("extrainfo", ""+extrainfo);
		map.put("serverid", ""+serverid);
    	map.put("istest", ""+istest);
		map.put("rolename", ""+rolename);
		map.put("rolelevel", ""+rolelevel);
		map.put("roleid", ""+roleid);
		map.put("subject", ""+subject);
		// channeltype uses the "" prefix here, so null is sent as the text null, unlike in
		// startFusionLogin.
		map.put("channeltype", ""+channeltype);
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/FusionPay",
		callBackString, map);		  
    }
    
    
    /**
     * 支付结果回调校验
     * @param context
     * @param appID
     * @param appSecret
     * @param ver
     * @param openId
     * @param refreshToken
     * @param accessToken
     * @param payToken
     * @param pfKey
     * @param pf
     * @param platform
     * @param zoneId
     * @param vermodule
     * @param billno
     * @param callBackString
     */
    public void startFusionVerBack(Context context,int appID, String appSecret, String ver,String openId,
    		String refreshToken,String accessToken,String payToken, String pfKey, String pf,  
    		String platform,String zoneId,String vermodule,String billno,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Carries no device, udid, sdkversion, requestid, sessid or token fields. Key names mix
		// cases (openId, RefreshToken, AccessToken, paytoken) and must stay exactly as written,
		// since map keys are sent and signed as given.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		map.put("openId", ""+openId);
		map.put("RefreshToken", ""+refreshToken);
		map.put("AccessToken", ""+accessToken);
		map.put("paytoken", ""+payToken);
		map.put("pfKey", ""+pfKey);
		map.put("pf", ""+pf);
		map.put("ver", ""+ver);
		map.put("platform", ""+platform);
		map.put("zoneId", ""+zoneId);
		map.put("vermodule", ""+vermodule);
		map.put("billno", ""+billno);
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/PayBack/VerBack",
		callBackString, map);		  
    }
    
    /**
     * 第三方平台登录校验
     * @param context
     * @param appID
     * @param appSecret
     * @param openid
     * @param nickname
     * @param userid
     * @param platformid
     * @param ver
     * @param callBackString
     */
    public void startCenterToThirdInfo(Context context,int appID, String appSecret, String openid, String nickname,
    		String userid,String platformid,String ver,CallBackString callBackString){
    	if(deviceInfo == null)
    		deviceInfo = new DeviceInfo(context);
    	
		// Third-party account fields are put first, then device and session fields, and no token
		// is sent. HashMap keeps no insertion order, so the order of these lines does not set the
		// order of fields handed to getmap.
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", ""+appID);
		
		map.put("openid", ""+openid);
		map.put("nickname", ""+nickname);
		map.put("userid", ""+userid);
		map.put("platformid", ""+platformid);
		map.put("device", ""+DEVICE);
		map.put("udid", ""+deviceInfo.getUuid());
		
		map.put("sdkversion", "1.1");
    	map.put("pkversion", ""+deviceInfo.getAppVersion());
		map.put("requestid", ""+System.currentTimeMillis());
		map.put("sessid", ""+AppConfig.Sessid);
		// ver is put last here but is still part of the signature input, because the sign is
		// computed only after every field is in the map.
		map.put("ver", ""+ver);
		
		// 生成签名
		String sign = Utils.getmap(map, appSecret);
		map.put("sign", sign);
		
		WebApi.startThreadRequest(context, "https://api.sdk.example/Api/Member/ThirdInfo",
		callBackString, map);		  
    }
}
