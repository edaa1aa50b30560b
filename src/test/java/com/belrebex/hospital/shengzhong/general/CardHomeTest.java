/*
 * Checks the card home screen after the default log-in. The header texts come from the account's
 * profile. The barcode PNG that the app writes to external storage must decode as Code 128 to the
 * health card number, and its size must match the bitmap in the usercode view.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class CardHomeTest extends CardTest {

	@Test
	public void showsTheUsersBarcodeAndHeader() throws Exception {
		NewMainActivity main = start();
		logIn(main);
		MyCard card = loaded(cardButton(main));
		assertFalse(card.isFinishing());
		assertEquals("张三", text(card, R.id.name));
		assertEquals("(zhangsan)", text(card, R.id.username));
		assertEquals("病案号:", text(card, R.id.binganhao));
		assertEquals("100001", text(card, R.id.idcard));

		// The file sits under the external storage directory, which CardTest's setup marks as
		// mounted before each test.
		BufferedImage picture = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "barcodes/zhangsan.png"));
		// A scansize equal to the width packs the rows end to end, which is the flat layout
		// RGBLuminanceSource takes.
		int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
		BinaryBitmap bars = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)));
		// HybridBinarizer turns the luminance into black and white first, so that Code128Reader
		// can read the bars.
		assertEquals("H100001", new Code128Reader().decode(bars).getText());
		Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.usercode)).getDrawable()).getBitmap();
		// Only the width and height are compared with the shown bitmap, not the pixels.
		assertEquals(picture.getWidth(), shown.getWidth());
		assertEquals(picture.getHeight(), shown.getHeight());
	}
}
