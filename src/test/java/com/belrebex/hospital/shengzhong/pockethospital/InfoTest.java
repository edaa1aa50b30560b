/*
 * Covers the info screen's feedback form, the version check and the update download, and provides
 * dialog helpers that the main screen tests share. Dialogs are read from Robolectric's record of
 * the latest alert dialog, so each flow resets that record before acting. A loading spinner, which
 * is a ProgressDialog, shows while a request runs. That is why the waits skip it, and why a
 * request that ends in a toast leaves the dismissed spinner as the latest dialog. Feedback needs a
 * logged-in state and reaches a server stub that keeps it per account.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stub.hospital.CoreRoutes;

/** The info screen: feedback, the version check and the app update. */
public class InfoTest extends CoreTest {

	static Info infoScreen() {
		// Clears the dialog record first, so a dialog from an earlier test cannot satisfy the
		// waits.
		ShadowAlertDialog.reset();
		return Robolectric.buildActivity(Info.class).setup().get();
	}

	/** Waits for a dialog other than the loading spinner. */
	static AlertDialog waitForDialog() {
		// The spinner is itself an AlertDialog subclass. It has to be excluded, or the wait would
		// end as soon as a request started.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Only the loading spinner was shown, and it is gone. */
	static void assertNoDialogLeft() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Any dialog shown after the spinner would be the latest one, so this also proves that no
		// result dialog came.
		assertTrue(latest instanceof ProgressDialog);
		assertFalse(latest.isShowing());
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	static void submit(Info info, String text) {
		((EditText) info.findViewById(R.id.editText_userinfo)).setText(text);
		info.findViewById(R.id.doneButton).performClick();
	}

	@Test
	public void loggedInUserSendsFeedbackFromTheSideMenu() throws Exception {
		// the update was put off today, so opening the menu checks nothing
		state().edit().putLong("dialogDisplayTime", System.currentTimeMillis()).commit();
		// Logs the saved test account in, so the feedback is filed under that account's name.
		NewMainActivity main = StartTest.startWithSavedUser();
		main.findViewById(R.id.menuButton).performClick();
		// Reset after the menu opens, so only dialogs from the feedback flow are seen.
		ShadowAlertDialog.reset();
		main.findViewById(R.id.fankui).performClick();
		Info info = follow(main, Info.class);
		info.findViewById(R.id.feedbackButton).performClick();
		((EditText) info.findViewById(R.id.editText_userAddr)).setText("13800000001");
		submit(info, "挂号页面打开太慢了");
		AlertDialog done = waitForDialog();
		assertEquals("反馈成功", title(done));
		// The stub files feedback under the account name in arrival order, with the text and the
		// contact as separate fields.
		assertEquals("挂号页面打开太慢了", CoreRoutes.feedback.get("zhangsan").get(0).getString("content"));
		assertEquals("13800000001", CoreRoutes.feedback.get("zhangsan").get(0).getString("contact"));

		// The negative button keeps the screen open and clears both fields for another message.
		// The positive button on the second dialog closes the screen.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		assertEquals("", ((EditText) info.findViewById(R.id.editText_userinfo)).getText().toString());
		assertEquals("", ((EditText) info.findViewById(R.id.editText_userAddr)).getText().toString());
		assertFalse(info.isFinishing());

		submit(info, "希望增加夜间门诊的预约");
		AlertDialog again = waitForDialog();
		// The second message is appended, giving two entries for the account.
		assertEquals(2, CoreRoutes.feedback.get("zhangsan").size());
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		assertTrue(info.isFinishing());
	}

	@Test
	public void feedbackIsRefusedBeforeItIsSent() {
		Info info = infoScreen();
		info.findViewById(R.id.feedbackButton).performClick();
		assertEquals("如果您有宝贵的意见，请登录再反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, info.findViewById(R.id.updateLayout).getVisibility());

		// The log-in state is read from the preferences when the button is tapped, so setting it
		// here lets the same screen open the form.
		state().edit().putInt("LoginState", 1).commit();
		info.findViewById(R.id.feedbackButton).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.updateLayout).getVisibility());
		// Whitespace-only text counts as empty. The three-character text below is under five
		// characters and gets a different toast. Neither text reaches the server.
		submit(info, "   ");
		assertEquals("还未填写反馈信息，请先填写反馈信息。", ShadowToast.getTextOfLatestToast());
		submit(info, "太慢了");
		assertEquals("请详细的叙述您的意见,字数长度不少于5位。", ShadowToast.getTextOfLatestToast());

		// a user whose session the server does not know
		MyCardHelper.setUserName("zhangsan");
		submit(info, "挂号页面打开太慢了");
		waitUntil(() -> "用户在其他设备上登录，请重新登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The server refuses the session, so only a toast follows and no result dialog is shown.
		assertNoDialogLeft();

		// The first Back leaves the feedback form for the info layout, and only a second Back
		// finishes the screen.
		info.findViewById(R.id.backButton).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.infoLayout).getVisibility());
		info.findViewById(R.id.backButton).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() {
		Info info = infoScreen();
		info.findViewById(R.id.versionButton).performClick();
		AlertDialog offer = waitForDialog();
		assertEquals("有新版本", title(offer));
		// Accepting the offer queues exactly one request with DownloadManager, and its address is
		// the one the version reply gave.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);

		DownloadManager downloads = (DownloadManager) info.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDownloads = shadowOf(downloads);
		assertEquals(1, shadowDownloads.getRequestCount());
		assertEquals("https://api.example/download/pockethospital-1.1.apk",
				shadowOf(shadowDownloads.getRequest(0)).getUri().toString());

		// The completion broadcast brings up the install dialog. Accepting it starts a view intent
		// with the APK MIME type on the downloaded file.
		info.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		AlertDialog install = waitForDialog();
		assertEquals("下载完成", title(install));
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		Intent installer = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getData().getPath().endsWith("/pockethospital.apk"));

		// A click on the download notification opens the system's downloads list.
		info.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
		idleFor(10);
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(info).getNextStartedActivity().getAction());
	}

	@Test
	public void currentVersionIsSaidToBeUpToDate() {
		Context app = RuntimeEnvironment.getApplication();
		// Raising the installed versionName to 1.1, the version the server offers in the download
		// test, makes the check report that there is no update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		Info info = infoScreen();
		info.findViewById(R.id.versionButton).performClick();
		waitUntil(() -> "当前已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNoDialogLeft();
	}
}
