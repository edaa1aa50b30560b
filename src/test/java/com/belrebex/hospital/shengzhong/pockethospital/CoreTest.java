package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardActivity;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The start of these tests, as a new process of the app has it, and the steps between screens. */
public abstract class CoreTest extends AppTest {

	@Before
	public void freshProcess() {
		MyCardActivity.loginEnabled = true;
		MyCardActivity.isLoggedIn = true;
		MyCardActivity.counter = 0;
		MyCardHelper.savedPhone = null;
		MyCardHelper.savedCardNo = null;
		MyCardHelper.savedSessionId = null;
		MyCardHelper.savedRealName = null;
		MyCardHelper.accountName = "unknow";
		MyCardHelper.password = null;
		MyCardHelper.deviceTypeEnabled = false;
		MyCardHelper.setUserName(null);
		MyCard.current = null;
		MainActivity.rootView = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the screen that was asked for last, and checks its class. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static SharedPreferences state() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("State", Context.MODE_PRIVATE);
	}
}
