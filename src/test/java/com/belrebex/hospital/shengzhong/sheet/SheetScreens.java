package com.belrebex.hospital.shengzhong.sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardActivity;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers for the lab-report and past-visit screens' tests. */
public abstract class SheetScreens extends AppTest {

	public static final String ID_CARD = "33010619850312001X";
	public static final String RECORD_NO = "100001";

	/** Logs in as the seeded patient through the login card, as the main screen opens it. */
	public static void logIn() {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		MyCardActivity.loginEnabled = false;
		MyCardActivity.counter = 0;
		MyCardHelper.openMyCard(main);
		MyCard card = open(started(main), MyCard.class);
		((EditText) card.findViewById(R.id.tfLoginUser)).setText("zhangsan");
		((EditText) card.findViewById(R.id.tfLoginPass)).setText("123456");
		card.findViewById(R.id.btnLogin).performClick();
		waitUntil(card::isFinishing);
	}

	/** Fills the lab query form, picks "最近30天" and submits; gives the intent the form starts. */
	public static Intent query(QuerySheet form, String idCard, String recordNo) {
		waitUntil(() -> form.dateOptions.length > 0);
		((EditText) form.findViewById(R.id.sheet_query_content_edit_id)).setText(idCard);
		((EditText) form.findViewById(R.id.sheet_query_content_edit_doctor)).setText(recordNo);
		form.findViewById(R.id.sheet_query_content_edit_time).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		form.findViewById(R.id.sheet_query_content_btn).performClick();
		return started(form);
	}

	/** Submits a query from the form and waits until Sheet2 shows its answer. */
	public static Sheet2 submitted(String idCard, String recordNo) {
		Sheet2 reports = open(query(Robolectric.buildActivity(QuerySheet.class).setup().get(), idCard, recordNo),
				Sheet2.class);
		waitUntil(() -> {
			idleFor(1000);
			return ((ListView) reports.findViewById(R.id.lvSheetInformation)).getAdapter() != null
					|| shown(reports, R.id.emptyView);
		});
		return reports;
	}

	/** Starts the screen that an intent names, as Android would. */
	public static <T extends Activity> T open(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for a shown alert whose message starts so. */
	public static AlertDialog dialog(String message) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a dialog's button; the dialog hands the tap on through the main looper. */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A row's view as the list's adapter makes it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static void click(ListView list, int position) {
		shadowOf(list).performItemClick(position);
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A reply as ApiClient hands it on, with a {"message"} body when one is given. */
	public static Message message(int what, int status, String... text) throws Exception {
		return reply(what, status, text.length == 0 ? null : new JSONObject().put("message", text[0]));
	}
}
