package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 经系统的相机、图库与裁剪应用获取图片, 结果由无界面的 Fragment 接收
 */
public class FNImagePicker {
	private static FNImagePicker instance;

	public static synchronized FNImagePicker getInstance() {
		if (instance == null) {
			instance = new FNImagePicker();
		}
		return instance;
	}

	public interface FNImagePickerListener {
		void onPick(String imagePath);

		void onCancel();
	}

	/** 裁剪参数 */
	public static class CropOption {
		public boolean crop;
		public int aspectX;
		public int aspectY;
		public int outputX;
		public int outputY;
	}

	/** 拍照, 图片保存到 savePath */
	public void pickImageFromCamera(Activity activity, String savePath, FNImagePickerListener listener) {
		start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath))), savePath, listener);
	}

	/** 从图库选一张图片, 复制到缓存目录 */
	public void pickImageFromLocal(Activity activity, FNImagePickerListener listener) {
		start(activity, new Intent(Intent.ACTION_PICK)
				.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), null, listener);
	}

	/** 裁剪 inputPath 的图片, 结果保存到 savePath */
	public void pickImageFromCrop(Activity activity, String inputPath, String savePath,
			CropOption option, FNImagePickerListener listener) {
		start(activity, new Intent("com.android.camera.action.CROP")
				.setDataAndType(Uri.fromFile(new File(inputPath)), "image/*")
				.putExtra("crop", String.valueOf(option.crop))
				.putExtra("aspectX", option.aspectX)
				.putExtra("aspectY", option.aspectY)
				.putExtra("outputX", option.outputX)
				.putExtra("outputY", option.outputY)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath))), savePath, listener);
	}

	private static void start(Activity activity, Intent intent, String savePath,
			FNImagePickerListener listener) {
		PickFragment fragment = new PickFragment();
		fragment.savePath = savePath;
		fragment.listener = listener;
		activity.getFragmentManager().beginTransaction().add(fragment, "FNImagePicker").commit();
		activity.getFragmentManager().executePendingTransactions();
		fragment.startActivityForResult(intent, 1);
	}

	/** 接收系统应用的结果, 收到后移除自己 */
	public static class PickFragment extends Fragment {
		String savePath;
		FNImagePickerListener listener;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Activity activity = getActivity();
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (resultCode != Activity.RESULT_OK) {
				listener.onCancel();
				return;
			}
			if (savePath != null) {
				listener.onPick(savePath);
				return;
			}
			try {
				File file = new File(activity.getCacheDir(), "fn_pick_" + System.currentTimeMillis());
				FileOutputStream out = new FileOutputStream(file);
				out.write(SsjjFNLogManager.readAll(activity.getContentResolver().openInputStream(data.getData())));
				out.close();
				listener.onPick(file.getPath());
			} catch (Exception e) {
				LogUtil.e(e.toString());
				listener.onCancel();
			}
		}
	}
}
