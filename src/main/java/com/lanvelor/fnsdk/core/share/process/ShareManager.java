package com.lanvelor.fnsdk.core.share.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.io.FileOutputStream;

/**
 * 分享文案配置与推广图片
 */
public class ShareManager {
	private static ShareManager instance;

	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	/** 从服务器加载分享文案配置 */
	public void loadShareConfig(Context context, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNLogManager.getInstance().request("loadShareConfig", param, listener);
	}

	/** 在 inputPath 的图片上绘制 text, 以 PNG 保存到 outputPath */
	public void createShareImage(Context context, SsjjFNParams param, SsjjFNListener listener) {
		int code = -1;
		String msg = "无法读取图片";
		SsjjFNParams ret = null;
		try {
			Bitmap image = BitmapFactory.decodeFile(param.get("inputPath"));
			if (image != null) {
				Bitmap bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.WHITE);
				paint.setShadowLayer(2, 1, 1, Color.BLACK);
				paint.setTextSize(bitmap.getHeight() / 10f);
				paint.setTextAlign(Paint.Align.CENTER);
				new Canvas(bitmap).drawText(param.get("text"), bitmap.getWidth() / 2f,
						bitmap.getHeight() * 0.9f, paint);
				FileOutputStream out = new FileOutputStream(param.get("outputPath"));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				ret = new SsjjFNParams();
				ret.add("outputPath", param.get("outputPath"));
				code = 0;
				msg = "成功";
			}
		} catch (Exception e) {
			msg = "创建推广图片失败: " + e;
		}
		if (listener != null) {
			listener.onCallback(code, msg, ret);
		}
	}
}
