package com.belrebex.hospital.shengzhong.sheet;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.androidpn.client.Notifier;
import com.belrebex.hospital.shengzhong.departmentlist.LandScapeActivity;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SheetTest extends SheetScreens {

	/** Opens "my sheets" as the push notice for them does. */
	static Sheet fromNotice() throws Exception {
		return open(Notifier.intentFor(RuntimeEnvironment.getApplication(), new JSONObject().put("screen", "sheet")
				.put("uri", "zhangsan/sheets").put("title", "化验单").put("message", "您有新的化验单")), Sheet.class);
	}

	@Test
	public void mySheetsAfterPayingTheFeeShowADetailAndItsItems() throws Exception {
		logIn();
		Sheet sheet = fromNotice();
		press(dialog("您有化验费20.00元未支付，账户余额100.00元，是否用余额支付？"), AlertDialog.BUTTON_NEGATIVE);
		press(dialog("支付成功！"), AlertDialog.BUTTON_NEGATIVE);
		ListView list = (ListView) sheet.findViewById(R.id.lvSheetInformation);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("尿常规", text(row(list, 2), R.id.tvText2));

		click(list, 2);
		waitUntil(() -> shown(sheet, R.id.ltSheetDetail));
		assertEquals("王芳", text(sheet, R.id.tvSheetDoc));
		ListView items = (ListView) sheet.findViewById(R.id.lvSheetDetailInformation);
		click(items, 1);
		dialog("尿比重反映肾脏浓缩稀释功能");

		sheet.findViewById(R.id.button_showDetial).performClick();
		LandScapeActivity landscape = open(started(sheet), LandScapeActivity.class);
		click((ListView) landscape.findViewById(R.id.show_detial), 0);
		dialog("没有找到条目的解释，是否要求百度一下？");
	}

	@Test
	public void thePaymentAnswersLeadBackToTheListOrToTheNotice() throws Exception {
		logIn();
		Sheet sheet = fromNotice();
		dialog("您有化验费20.00元未支付");
		new ReduceBalanceDialogListener(sheet).onClick(null, 0);
		dialog("支付成功！");
		new ReduceBalanceDialogListener(sheet).onClick(null, 0);
		press(dialog("支付失败！"), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> ((ListView) sheet.findViewById(R.id.lvSheetInformation)).getAdapter() != null);

		sheet.handler.handleMessage(message(806, 631, "余额不足"));
		press(dialog("余额不足"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(true, sheet.isFinishing());

		Sheet stale = fromNotice();
		stale.handler.handleMessage(message(1500, 616, "请重新登录"));
		open(started(stale), MyCard.class);
	}
}
