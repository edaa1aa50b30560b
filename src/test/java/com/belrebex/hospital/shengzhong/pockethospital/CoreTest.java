/*
 * Puts back, before every test, the static state the app keeps across screens: the card activity's
 * log-in flags and counter, the helper's tokens and account fields, the current card and the main
 * screen's root view. Static fields outlive a single test in the same JVM, so without this reset
 * one test's log-in would leak into the next. The step also reports external storage as mounted.
 * state() opens the "State" preferences that the tests seed and read.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardActivity;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The start of these tests, as a new process of the app has it, and the steps between screens. */
public abstract class CoreTest extends AppTest {

	@Before
	public void freshProcess() {
		MyCardActivity.loginEnabled = true;
		MyCardActivity.isLoggedIn = true;
		MyCardActivity.counter = 0;
		MyCardHelper.token = null;
		MyCardHelper.loginToken = null;
		MyCardHelper.idCardNum = null;
		MyCardHelper.healthCardNum = null;
		MyCardHelper.accountName = "unknow";
		MyCardHelper.password = null;
		MyCardHelper.phoneRegistered = false;
		MyCardHelper.setUserName(null);
		MyCard.current = null;
		MainActivity.rootView = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static SharedPreferences state() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("State", Context.MODE_PRIVATE);
	}
}
