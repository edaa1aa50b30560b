/*
 * Tests the medicine-delivery screens. MedicineInput collects a name, an outpatient number and a
 * date range from its server-filled options, then starts MddicineDeliveryActivity with them as
 * extras. That screen lists the deliveries, and its progress button opens MedicineDistribution for
 * the newest one. Input errors, an unknown patient and an empty range are checked too.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.pockethospital.MainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MedicineDeliveryTest extends AppTest {

	static MedicineInput openFromMain() {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		MainActivity.rootView.findViewById(R.id.medicineInputEntry).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MedicineInput input = Robolectric.buildActivity(MedicineInput.class, intent).setup().get();
		// Waits for more than two date options, since the first test picks option 2.
		waitUntil(() -> input.dateOptions.length > 2);
		return input;
	}

	static void query(MedicineInput input, String name, String number) {
		((EditText) input.findViewById(R.id.sheet_query_content_edit_id)).setText(name);
		((EditText) input.findViewById(R.id.sheet_query_content_edit_doctor)).setText(number);
		input.findViewById(R.id.sheet_query_content_btn).performClick();
	}

	static MddicineDeliveryActivity deliveries(String name, String number, String days) {
		// Builds the list screen without the input form, putting the name, outpatient number and
		// day range straight into its intent.
		Intent intent = new Intent().putExtra("userName", name).putExtra("menzhenHao", number).putExtra("time", days);
		return Robolectric.buildActivity(MddicineDeliveryActivity.class, intent).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void deliveriesOfTheChosenRangeAreListed() {
		MedicineInput input = openFromMain();
		input.findViewById(R.id.sheet_query_content_edit_time).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is the third range; the query below must carry that same option string in its
		// time extra.
		shadowOf(choice).clickOnItem(2);
		query(input, "张三", "100001");
		Intent intent = shadowOf(input).getNextStartedActivity();
		assertEquals(input.dateOptions[2], intent.getStringExtra("time"));

		MddicineDeliveryActivity list = Robolectric.buildActivity(MddicineDeliveryActivity.class, intent).setup().get();
		ListView view = (ListView) list.findViewById(R.id.deliveryListview);
		// The adapter is set once the deliveries arrive; two rows are expected for this patient
		// and range.
		waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == 2);
		View newest = view.getAdapter().getView(0, null, view);
		assertEquals("ZY0002", text(newest, R.id.medicineNumber));
		assertEquals("已发货", text(newest, R.id.postState));
		assertEquals("EMS1000002", text(newest, R.id.postNumber));
		assertEquals("310012", text(newest, R.id.postcode));
		assertEquals("13800000001", text(newest, R.id.telphone));
		// Only the length of the time text is checked, sixteen characters, not its value.
		assertEquals(16, text(newest, R.id.time).length());
		assertEquals("已签收", text(view.getAdapter().getView(1, null, view), R.id.postState));
	}

	@Test
	public void emptyOrNonDigitFieldsStopTheQuery() {
		MedicineInput input = openFromMain();
		query(input, "", "100001");
		assertEquals("用户名、门诊号不能为空", ShadowToast.getTextOfLatestToast());
		query(input, "张三", "10000a");
		// A number with a letter is refused with no screen started; the toast text is not checked
		// here.
		assertNull(shadowOf(input).getNextStartedActivity());
		query(input, "张三", "100001");
		// With no range chosen, the query carries the first option.
		assertEquals(input.dateOptions[0], shadowOf(input).getNextStartedActivity().getStringExtra("time"));

		// 日期还没回来时就点查询
		MedicineInput early = Robolectric.buildActivity(MedicineInput.class).create().get();
		query(early, "张三", "100001");
		assertEquals("请选择查询日期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(early).getNextStartedActivity());
		// Waiting for the options lets the date request started by create finish within this test.
		waitUntil(() -> early.dateOptions.length > 0);
	}

	@Test
	public void unknownPatientOrNoDeliveryInRangeShowsTheEmptyView() {
		MddicineDeliveryActivity unknown = deliveries("王五", "100009", "90");
		// An unknown patient over 90 days and a known one over 7 days both end with the empty view
		// shown.
		waitUntil(() -> unknown.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
		MddicineDeliveryActivity none = deliveries("李四", "100002", "7");
		waitUntil(() -> none.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.deliveryListview).getVisibility());
	}

	@Test
	public void progressShowsTheNewestDeliverysStep() {
		MddicineDeliveryActivity list = deliveries("张三", "100001", "30");
		// The handler is called with a null view; it opens progress for the newest delivery,
		// ZY0002.
		list.onProgressClicked(null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		MedicineDistribution progress = Robolectric.buildActivity(MedicineDistribution.class, intent).setup().get();
		waitUntil(() -> "ZY0002".equals(((TextView) progress.findViewById(R.id.tvzhongyaobianhao)).getText().toString()));
		// A shipped delivery shows its history and hides the pickup section.
		assertEquals(View.VISIBLE, progress.findViewById(R.id.historyLayout).getVisibility());
		assertEquals(View.GONE, progress.findViewById(R.id.pickupLayout).getVisibility());
		assertEquals("快递公司：EMS", ((TextView) progress.findViewById(R.id.kuaidigongsi2)).getText().toString());
	}
}
