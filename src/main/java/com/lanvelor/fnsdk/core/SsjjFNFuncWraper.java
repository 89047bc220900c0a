/*
 * Routes named SDK functions to handlers that read string values out of an SsjjFNParams bag and
 * pass them to SsjjFNLogManager, FNImagePicker or ShareManager. Callers can test a name with
 * isSurportFunc, then call invoke, which matches the name case-insensitively and runs one handler.
 * Results reach the caller only through the SsjjFNListener. In this class, code 0 means an image
 * was picked, 1 means params was null, and 2 means the user cancelled. The other handlers leave
 * callbacks to the managers they call.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.fnsdk.core.share.process.ShareManager;

/**
 *funcName 行为功能名称，有getShareUrl、uploadImage、upFCode、pickImageFromCamera
 *、pickImageFromLocal、pickImageFromCrop、loadShareConfig、createShareImage
 */
final class SsjjFNFuncWraper {
	/** 生成分享链接*/
	public static String FUNC_getShareUrl = "getShareUrl";
	
	/** 上传二进制数据*/
	public static String FUNC_uploadImage = "uploadImage";
	
	/** 绑定邀请码*/
	public static String FUNC_upFCode = "upFCode";
	
	/** 从照相机获取图片*/
	public static String FUNC_pickImageFromCamera = "pickImageFromCamera";
	
	/** 从本地获取图片*/
	public static String FUNC_pickImageFromLocal = "pickImageFromLocal";
	
	/** 对图片进行裁剪并获得图片*/
	public static String FUNC_pickImageFromCrop = "pickImageFromCrop";
	
	/** 加载分享文案配置*/
	public static String FUNC_loadShareConfig = "loadShareConfig";
	
	/** 创建推广绘制图片*/
	public static String FUNC_createShareImage = "createShareImage";
	
	// ===================================================
	
	protected static boolean isSurportFunc(String funcName) {
		// Matching ignores case, so "GETSHAREURL" is supported. A null or whitespace-only name
		// returns false before any comparison.
		return isIn(funcName, FUNC_getShareUrl,
				FUNC_uploadImage,
				FUNC_upFCode,
				FUNC_pickImageFromCamera,
				FUNC_pickImageFromLocal,
				FUNC_pickImageFromCrop,
				FUNC_loadShareConfig,
				FUNC_createShareImage);
	}
	
	protected static boolean invoke(Activity activity, String funcName,
			SsjjFNParams params, SsjjFNListener listener) {
		// ret is set only after a handler returns. If a handler throws, ret stays false. If a
		// handler returns early because params is null, ret is still true and the listener gets
		// code 1.
		boolean ret = false;
		
		try {
			// The order of the branches does not matter, because the function names are all
			// distinct.
			if (FUNC_getShareUrl.equalsIgnoreCase(funcName)) {
				getShareUrl(activity, params, listener);
				ret = true;
			}
			else if (FUNC_uploadImage.equalsIgnoreCase(funcName)) {
				uploadImage(activity, params, listener);
				ret = true;
			}
			else if (FUNC_upFCode.equalsIgnoreCase(funcName)) {
				upFCode(activity, params, listener);
				ret = true;
			}
			else if (FUNC_pickImageFromCamera.equalsIgnoreCase(funcName)) {
				pickImageFromCamera(activity, params, listener);
				ret = true;
			}
			else if (FUNC_pickImageFromLocal.equalsIgnoreCase(funcName)) {
				pickImageFromLocal(activity, params, listener);
				ret = true;
			}
			else if (FUNC_pickImageFromCrop.equalsIgnoreCase(funcName)) {
				pickImageFromCrop(activity, params, listener);
				ret = true;
			}
			else if (FUNC_loadShareConfig.equalsIgnoreCase(funcName)) {
				loadShareConfig(activity, params, listener);
				ret = true;
			}
			else if (FUNC_createShareImage.equalsIgnoreCase(funcName)) {
				createShareImage(activity, params, listener);
				ret = true;
			}
		} catch (Exception e) {
			// A handler's exception is caught and only printed. The listener is not called, and
			// the only sign of failure is invoke returning false.
			e.printStackTrace();
		}
		
		return ret;
	}
	
	// ===================================================
	
	/**
	 *
	 *discription:上传二进制数据 <br>
	 */
	private static void uploadImage(Activity activity, SsjjFNParams params,
			SsjjFNListener listener) {
		// If params is null, checkParamOk has already sent code 1 to the listener, so the handler
		// just returns.
		if (!checkParamOk(params, listener)) {
			return ;
		}
		
		final String PARAM_imageData = "imageData";
		final String PARAM_imagePath = "imagePath";
		final String PARAM_fileName= "fileName";
		final String PARAM_fileBuf= "fileBuf";
		final String PARAM_imageType = "imageType";
		final String PARAM_imageSize = "imageSize";
		
		final String imageData = params.get(PARAM_imageData);
		final String imagePath = params.get(PARAM_imagePath);
		final String fileName = params.get(PARAM_fileName);
		// The buffer travels as an object, not a string. A value that is not a byte[] throws
		// ClassCastException here, which invoke catches, so invoke returns false.
		final byte[] fileBuf = (byte[])params.getObj(PARAM_fileBuf);
		final String imgType = params.get(PARAM_imageType);
		final String imgSize = params.get(PARAM_imageSize);
		
		// All six values, including any that are absent, are passed unchanged, and
		// SsjjFNLogManager is responsible for calling the listener.
		SsjjFNLogManager.getInstance().uploadImage(activity, 
				imageData, 
				imagePath,
				fileBuf, 
				fileName, 
				imgType, 
				imgSize, 
				listener);
	}
	
	/**
	 *
	 *description:生成分享链接 <br>
	 */
	private static void getShareUrl(Activity activity, SsjjFNParams params,
			SsjjFNListener listener) {
		if (!checkParamOk(params, listener)) {
			return ;
		}
		final String PARAM_uid="uid";//	玩家id
		final String PARAM_roleId="roleId";//	角色id
		final String PARAM_roleName="roleName";//	角色名称
		final String PARAM_roleLevel="roleLevel";//	角色等级
		final String PARAM_serverId="serverId";//	角色当前所在服务器id
		final String PARAM_serverName="serverName";//	角色当前所在服务器名称
		final String PARAM_callbackInfo="callbackInfo";//	回调附带信息

		// Every field is read as a raw string with no conversion. For example, roleLevel stays
		// "12" and is not turned into a number.
		final String uid = params.get(PARAM_uid);
		final String roleId = params.get(PARAM_roleId);
		final String roleName = params.get(PARAM_roleName);
		final String roleLevel = params.get(PARAM_roleLevel);
		final String serverId = params.get(PARAM_serverId);
		final String serverName = params.get(PARAM_serverName);
		final String callbackInfo = params.get(PARAM_callbackInfo);

		SsjjFNLogManager.getInstance().getShareUrl(uid,
				roleId, 
				roleName,
				roleLevel,
				serverId,
				serverName,
				callbackInfo,
				listener);
	}
	
	/**
	 *
	 *description:绑定邀请码 <br>
	 */
	private static void upFCode(Activity activity, SsjjFNParams params,
			SsjjFNListener listener){
		if (!checkParamOk(params, listener)) {
			return ;
		}
		
		final String PARAM_uid = "uid";//	玩家id
		final String PARAM_roleId = "roleId";//	角色id
		final String PARAM_roleName = "roleName";//	角色名称
		final String PARAM_roleLevel = "roleLevel";//	角色等级
		final String PARAM_serverId = "serverId";//	角色当前所在服务器id
		final String PARAM_serverName = "serverName";//	角色当前所在服务器名称
		final String PARAM_fCode = "fCode";//	邀请码
		
		final String uid = params.get(PARAM_uid);
		final String roleId = params.get(PARAM_roleId);
		final String roleName = params.get(PARAM_roleName);
		final String roleLevel = params.get(PARAM_roleLevel);
		final String serverId = params.get(PARAM_serverId);
		final String serverName = params.get(PARAM_serverName);
		final String fCode = params.get(PARAM_fCode);
		
		// As with getShareUrl, the values are forwarded unchanged, and the manager owns the
		// callback.
		SsjjFNLogManager.getInstance().upFCode(uid, roleId, roleName, roleLevel, serverId, serverName, fCode, listener);
	}
	
	/**
	 * 
	 *discription:从照相机获取图片，并返回保存路径 <br>
	 */
	private static void pickImageFromCamera(Activity activity, SsjjFNParams params,
			final SsjjFNListener listener){
		if (!checkParamOk(params, listener)) {
			return ;
		}
		
		// The same "outputPath" key names the requested destination on input and carries the
		// actual saved path in the result.
		final String PARAM_savePath = "outputPath";
		final String savePath = params.get(PARAM_savePath);
		// The result bag is created before the asynchronous pick and captured by both callbacks.
		// On cancel it is sent back empty.
		final SsjjFNParams ret = new SsjjFNParams();
		
		FNImagePicker.getInstance().pickImageFromCamera(
				activity, 
				savePath, 
				new FNImagePicker.FNImagePickerListener() {
				
					@Override
					public void onPick(String imagePath) {
						ret.add(PARAM_savePath, imagePath);
						if (listener != null) {
							// On success the listener gets code 0 with the picked path under
							// "outputPath".
							listener.onCallback(0, "成功", ret);
						}
					}
					
					@Override
					public void onCancel() {
						if (listener != null) {
							// Code 2 reports a user cancel and carries no path.
							listener.onCallback(2, "用户取消", ret);
						}
					}
		});
	}

	/**
	 * 
	 *discription:从本地获取图片，并返回图片路径 <br>
	 */
	private static void pickImageFromLocal(Activity activity, SsjjFNParams params,
			final SsjjFNListener listener){
		// This handler reads nothing from params, so it skips the null check and works even when
		// params is null.
		final String PARAM_savePath = "outputPath";
		final SsjjFNParams ret = new SsjjFNParams();
		
		FNImagePicker.getInstance().pickImageFromLocal(activity, new FNImagePicker.FNImagePickerListener() {
			
			@Override
			public void onPick(String imagePath) {
				ret.add(PARAM_savePath, imagePath);
				if (listener != null) {
					listener.onCallback(0, "成功", ret);
				}
			}
			
			@Override
			public void onCancel() {
				if (listener != null) {
					listener.onCallback(2, "用户取消", ret);
				}
			}
		});
	}
	
	/**
	 * 对输入图片裁剪，然后将裁剪的图片输出到指定目录
	 *discription:并返回当前保存路径
	 */
	private static void pickImageFromCrop(Activity activity, SsjjFNParams params,
			final SsjjFNListener listener){
		if (!checkParamOk(params, listener)) {
			return ;
		}
		
		// The source image comes from "inputPath", while the cropped result is returned under
		// "outputPath", matching the other pick handlers.
		final String PARAM_imagePath = "inputPath";
		final String PARAM_savePath = "outputPath";
		
		final String imagePath = params.get(PARAM_imagePath);
		final String savePath = params.get(PARAM_savePath);
		
		final String PARAM_crop = "crop";// 是否裁剪 true or false
		final String PARAM_aspectW = "aspectW";// 裁剪宽高比
		final String PARAM_aspectH = "aspectH";
		final String PARAM_outputW = "outputW";// 输出图片宽高
		final String PARAM_outputH = "outputH";
		
		final FNImagePicker.CropOption option = new FNImagePicker.CropOption();
		// Only a case-insensitive "true" enables cropping. Values such as "yes", "1" or a missing
		// key all give false.
		option.crop = getBoolean(params, PARAM_crop);
		// A missing or non-numeric value becomes 0. For example, "16" gives 16, while "16:9" or
		// "1.5" give 0.
		option.aspectX = getInt(params, PARAM_aspectW, 0);
		option.aspectY = getInt(params, PARAM_aspectH, 0);
		option.outputX = getInt(params, PARAM_outputW, 0);
		option.outputY = getInt(params, PARAM_outputH, 0);
		
		final SsjjFNParams ret = new SsjjFNParams();
		
		FNImagePicker.getInstance().pickImageFromCrop(activity, imagePath, savePath, option, new FNImagePicker.FNImagePickerListener() {
			
			@Override
			public void onPick(String imagePath) {
				// The anonymous onPick parameter shadows the outer imagePath. What is stored is
				// the path reported by the picker, not the input path.
				ret.add(PARAM_savePath, imagePath);
				if (listener != null) {
					listener.onCallback(0, "成功", ret);
				}
			}
			
			@Override
			public void onCancel() {
				if (listener != null) {
					listener.onCallback(2, "用户取消", ret);
				}
			}
		});
	}
	
	/**
	 * 创建推广绘制图片
	 * @param context 上下文
	 * @param param 分享参数
	 * @param listener 回调
	 */
	private static void createShareImage(Context context, SsjjFNParams param,
			SsjjFNListener listener) {
		// param and listener are handed to ShareManager as-is, with no null check in this class.
		ShareManager.getInstance().createShareImage(context, param, listener);
	}
	
	/**
	 * 加载分享文案配置
	 * @param context 上下文
	 * @param param 加载的分享文案配置参数
	 * @param listener 回调
	 */
	private static void loadShareConfig(Context context, SsjjFNParams param,
			SsjjFNListener listener) {
		// This handler is delegated the same way as createShareImage. ShareManager decides how to
		// handle a null param.
		ShareManager.getInstance().loadShareConfig(context, param, listener);
	}
	
	// ===================================================
	
	private static boolean checkParamOk(SsjjFNParams params, SsjjFNListener listener) {
		boolean ret = true;
		
		if (params == null) {
			LogUtil.e("ERR：params = null");
			if (listener != null) {
				// The callback sends null as its data, so listeners must handle a null params
				// object for code 1.
				listener.onCallback(1, "参数 params 不能为空", null);
			}
			ret = false;
		}
		
		return ret;
	}
	
	private static boolean isIn(String val, String... params) {
		boolean ret = false;
		
		// Blank input, such as "  ", returns false, and so does an empty or null candidate list.
		if (val == null || val.trim().length() <= 0 || params == 	null
				|| params.length <= 0) {
			return ret;
		}
		
		for (String str : params) {
			// The loop stops at the first match, so duplicate candidates have no effect.
			if (val.equalsIgnoreCase(str)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	private static boolean getBoolean(SsjjFNParams params, String key) {
		String val = params.get(key);
		boolean ret = false;
		
		try {
			if (val != null && val.length() > 0) {
				ret = val.equalsIgnoreCase("true");
			}
		} catch (NumberFormatException e) {
		}
		
		return ret;
	}
	
	private static int getInt(SsjjFNParams params, String key, int defVal) {
		String val = params.get(key);
		int ret = defVal;
		
		try {
			if (val != null && val.length() > 0) {
				// Integer.valueOf rejects surrounding spaces and decimals. So " 12" or "12.0" fall
				// back to defVal, while "-3" parses to -3.
				ret = Integer.valueOf(val);
			}
		} catch (NumberFormatException e) {
		}
		
		return ret;
	}
	
	private static float getFloat(SsjjFNParams params, String key, float defVal) {
		String val = params.get(key);
		float ret = defVal;
		
		try {
			if (val != null && val.length() > 0) {
				// Float.valueOf accepts forms like "1.5" or "2e3" (giving 2000.0). Unparseable
				// text such as "abc" leaves defVal in place.
				ret = Float.valueOf(val);
			}
		} catch (NumberFormatException e) {
		}
		
		return ret;
	}
}
