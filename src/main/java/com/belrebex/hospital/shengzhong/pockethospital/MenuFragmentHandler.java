/*
 * Applies profile data from a message Bundle to MenuFragment's views. It sets idText to the
 * account name in parentheses, replaces the barcode image when picpath is present, and greets by
 * tvRealName. When no name is given, it resets the greeting to the login prompt. idText is read
 * from the fragment, so it must be assigned before a message arrives.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

class MenuFragmentHandler extends Handler {
	final MenuFragment fragment;

	MenuFragmentHandler(MenuFragment menuFragment) {
		this.fragment = menuFragment;
	}

	@Override
	public void handleMessage(Message msg) {

		fragment.idText.setText("(" + MyCardHelper.accountName + ")");
		String idCard = msg.getData().getString("tvIdcardNum");
		String nameString = msg.getData().getString("tvRealName");
		String pathString = msg.getData().getString("picpath");
		String medicalRecordString = msg.getData().getString("medicalId");
		
		// When picpath is absent, the current image stays in place.
		if (pathString != null) {
			String sdCard = Environment.getExternalStorageDirectory() + "/"
					+ pathString;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves width and height: a 400x400 file decodes to 200x200, a quarter
			// of the pixels.
			options.inSampleSize = 2;
			options.inInputShareable = true; // 内存分配使用clone，否则，使用shared
			// 设置为true，系统内存不足时回收此图片
			options.inPurgeable = true;
			Bitmap sdImage = BitmapFactory.decodeFile(sdCard, options);
			fragment.userCodeImage.setImageBitmap(sdImage);
		}
		if (nameString != null) { // 只显示实名，不显示身份证号。
			fragment.nameText.setText("您好," + nameString + "!");

		} else {
			fragment.nameText.setText("您好,请登录！");
		}
	}

}
