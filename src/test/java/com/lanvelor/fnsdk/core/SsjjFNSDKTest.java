package com.lanvelor.fnsdk.core;

import static org.junit.Assert.*;
import static com.lanvelor.fnsdk.core.SsjjFNLogManager.form;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanvelor.fnsdk.platform.FNConfig4399Hezi;
import com.sy4399.ccdzz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import fnserver.FNServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SsjjFNSDKTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final SsjjFNSDK sdk = SsjjFNSDK.getInstance();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	static class Result implements SsjjFNListener {
		int calls;
		int code;
		String msg;
		SsjjFNParams data;

		@Override
		public void onCallback(int code, String msg, SsjjFNParams data) {
			calls++;
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}

	private Result invoke(String funcName, SsjjFNParams params) {
		Result result = new Result();
		assertTrue(sdk.invoke(activity, funcName, params, result));
		return result;
	}

	/** 等待后台请求在主线程回调 */
	private Result call(String funcName, SsjjFNParams params) throws Exception {
		Result result = invoke(funcName, params);
		for (int i = 0; i < 500 && result.calls == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	/** 系统应用回答所启动的 intent */
	private Intent answer(int resultCode, Intent data) {
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(started, resultCode, data);
		return started;
	}

	@Test
	public void entryKnowsTheEightFunctionsAndChecksParams() throws Exception {
		assertEquals(8, SsjjFNFuncWraper.class.getFields().length);
		for (Field func : SsjjFNFuncWraper.class.getFields()) {
			assertTrue(func.getName(), sdk.isSurportFunc(((String) func.get(null)).toUpperCase()));
		}
		assertFalse(sdk.isSurportFunc(" ") || sdk.isSurportFunc(null));
		Result result = new Result();
		assertFalse(sdk.invoke(activity, "share", form(), result));
		assertEquals(0, result.calls);
		assertTrue(sdk.invoke(activity, "getShareUrl", null, result));
		assertEquals(1, result.code);
		assertNull(result.data);
	}

	@Test
	public void serverFunctionsTalkToTheFNServer() throws Exception {
		FNServerStub server = new FNServerStub();
		FNConfig4399Hezi.fn_serverUrl = server.url();
		try {
			String shareUrl = call("getShareUrl", form("roleId", "r1")).data.get("shareUrl");
			Result bound = call("upFCode", form("roleId", "r2", "fCode", shareUrl.replaceAll(".*fCode=", "")));
			assertEquals(0, bound.code);
			assertEquals("r1", bound.data.get("inviterRoleId"));
			Result unknown = call("upFCode", form("roleId", "r2", "fCode", "nocode"));
			assertNotEquals(0, unknown.code);
			assertTrue(unknown.msg, unknown.msg.contains("nocode"));

			SsjjFNParams upload = form("fileName", "a.png");
			upload.add("fileBuf", new byte[] {1, 2, 3});
			assertEquals("3", call("uploadImage", upload).data.get("size"));
			File file = tmp.newFile();
			Files.write(file.toPath(), new byte[4]);
			assertEquals("4", call("uploadImage", form("imagePath", file.getPath())).data.get("size"));
			assertEquals("2", call("uploadImage", form("imageData", "AQI=")).data.get("size"));

			assertEquals("Ann", call("loadShareConfig", form("roleName", "Ann")).data.get("content"));
		} finally {
			server.stop();
		}
		assertNotEquals(0, call("getShareUrl", form("roleId", "r1")).code);
	}

	@Test
	public void pickersStartTheSystemAppsAndReturnTheirImage() throws Exception {
		// 目标 SDK 30 起系统不再经 MediaStore 转换 file:// 地址
		activity.getApplicationInfo().targetSdkVersion = 35;
		String out = new File(tmp.getRoot(), "out.jpg").getPath();
		Result camera = invoke("pickImageFromCamera", form("outputPath", out));
		Intent intent = answer(Activity.RESULT_OK, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
		assertEquals(Uri.fromFile(new File(out)), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(out, camera.data.get("outputPath"));

		Result crop = invoke("pickImageFromCrop", form("inputPath", "/in.jpg", "outputPath", out,
				"crop", "true", "aspectW", "16", "aspectH", "9", "outputW", "abc"));
		intent = answer(Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", intent.getAction());
		assertEquals("true 16 9 0", intent.getStringExtra("crop") + " " + intent.getIntExtra("aspectX", -1) + " "
				+ intent.getIntExtra("aspectY", -1) + " " + intent.getIntExtra("outputX", -1));
		assertEquals(out, crop.data.get("outputPath"));

		File picked = tmp.newFile();
		Files.write(picked.toPath(), new byte[] {7, 8, 9});
		Result local = invoke("pickImageFromLocal", null);
		assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))).getAction());
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(local.data.get("outputPath")).toPath()));

		Result cancelled = invoke("pickImageFromCamera", form("outputPath", out));
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(2, cancelled.code);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("FNImagePicker"));
	}

	@Test
	public void createShareImageDrawsTheTextOnThePicture() throws Exception {
		File in = tmp.newFile("in.png");
		File out = new File(tmp.getRoot(), "out.png");
		Bitmap plain = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		plain.eraseColor(Color.BLUE);
		try (FileOutputStream stream = new FileOutputStream(in)) {
			plain.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		Result result = invoke("createShareImage", form("inputPath", in.getPath(), "text", "FC12", "outputPath", out.getPath()));
		Bitmap drawn = BitmapFactory.decodeFile(result.data.get("outputPath"));
		assertTrue(drawn.getWidth() == 200 && drawn.getHeight() == 100);
		assertEquals(Color.BLUE, drawn.getPixel(0, 0));
		assertFalse(drawn.sameAs(plain));

		out.delete();
		Result unreadable = invoke("createShareImage", form("inputPath", tmp.newFile().getPath(), "outputPath", out.getPath()));
		assertNotEquals(0, unreadable.code);
		assertFalse(out.exists());
	}

	@Test
	public void handlesWeChatsAnswerAndFinishes() {
		Application app = RuntimeEnvironment.getApplication();
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = -2;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.token = "com.tencent.mm.openapi.token";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		MMessageActV2.send(app, args);
		Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);

		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
		assertTrue(ShadowLog.getLogsForTag("fnsdk").stream().anyMatch(log -> log.msg.endsWith("errCode=-2")));
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().isFinishing());
	}
}
