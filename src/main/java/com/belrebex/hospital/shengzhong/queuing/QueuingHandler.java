/*
 * Handles the replies for the queuing screen. It switches first on msg.arg1 and then, in most
 * cases, on msg.arg2, whose 200 branch reads msg.obj as a JSONArray or JSONObject payload.
 * Successful replies store their arrays on the Queuing instance (detailArray, deptArray, listData,
 * resultArray), switch layouts, set QueuingHelper.index and attach the item listeners that later
 * read those arrays by tapped position. Status 616 calls MyCardHelper.restartLogin, and most other
 * failures toast the payload's "message" or a network-failure text. Any JSONException ends in one
 * generic error toast.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueuingHandler extends Handler {
    /**
     * The screen whose views and shared arrays every branch updates; the handler passes itself to
     * each listener it creates so they reach the same screen.
     */
    final Queuing queuing;

	QueuingHandler(final Queuing queuing) {
        this.queuing = queuing;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			// Loading is dismissed for every message before dispatch, whatever arg1 and arg2 are.
			Queuing.loadingHelper.dismissLoading();
			// arg1 selects the reply kind; cases 802 and 616 act without looking at arg2.
			switch (msg.arg1) {
			case 120:
				Queuing.loadingHelper.dismissLoading();
				switch (msg.arg2) {
				case 200:
					JSONArray detailObj = new JSONArray();
					// A null payload leaves queuing.detailArray unchanged, and the empty local
					// array then takes the placeholder branch.
					if (msg.obj != null) {
						detailObj = (JSONArray) msg.obj;
						queuing.detailArray = detailObj;
					}
					// An empty array, or a reply without one, hides the list and shows the placeholder
					// title instead.
					if (detailObj.toString().equals("[]")) {
						Queuing.deptDetailListView.setVisibility(View.GONE);
						queuing.deptDetailTitle.setVisibility(View.VISIBLE);
						break;
					} else {
						queuing.deptDetailTitle.setVisibility(View.GONE);
						Queuing.deptDetailListView.setVisibility(View.VISIBLE);
						// Rows are added in array order, so list row i is detailArray entry i,
						// which NamedItemClickListener relies on. A row without "name" throws and
						// reaches the generic error toast.
						List<Map<String, Object>> detaillist = new ArrayList<Map<String, Object>>();
						JSONObject detailJson;
						for (int i = 0; i < detailObj.length(); i++) {
							detailJson = detailObj.getJSONObject(i);
							Map<String, Object> itemi = new HashMap<String, Object>();
							itemi.put("name", detailJson.getString("name"));
							detaillist.add(itemi);
						}
						SimpleAdapter adapter = new SimpleAdapter(queuing,
								detaillist, R.layout.listview_items,
								new String[] { "name" },
								new int[] { R.id.title });
						// 绑定Layout里面的ListView
						Queuing.deptDetailListView.setAdapter(adapter);
						Queuing.deptDetailListView
								.setOnItemClickListener(new NamedItemClickListener(this, detaillist));
					}
					break;
				case 616:
					MyCardHelper.restartLogin(queuing);
					break;
				default:
					// Replies other than 200 and 616 cast msg.obj to JSONObject and toast its
					// "message"; a null payload shows the network-failure text instead.
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.toast.setText(obj.getString("message"));
					} else
						queuing.toast.setText("连接网络失败，请检查网络");
					queuing.toast.show();
					break;
				}
				break;
			case 800:
				Queuing.loadingHelper.dismissLoading();
				switch (msg.arg2) {
				case 200:
					// 显示科室
					Queuing.pageTitle.setText("科室列表");
					RelativeLayout deptlayout = (RelativeLayout) queuing
							.findViewById(R.id.ltMyqueuing);
					RelativeLayout searchlayout = (RelativeLayout) queuing
							.findViewById(R.id.ltQueuing_new);
					deptlayout.setVisibility(View.GONE);
					searchlayout.setVisibility(View.VISIBLE);
					// The index is set before the array is checked, so it is 102 even when the
					// list turns out empty.
					QueuingHelper.index = 102;
					Log.d("q", "QueuingHelper.index=" + QueuingHelper.index);
					JSONArray deptArray = new JSONArray();
					if (msg.obj != null) {
						deptArray = (JSONArray) msg.obj;	
					}
					// An empty reply shows deptMainTitle and keeps the previous queuing.deptArray,
					// since the array is stored only in the non-empty branch.
					if (deptArray.toString().equals("[]")) {
						Queuing.deptListView.setVisibility(View.GONE);
						queuing.deptMainTitle.setVisibility(View.VISIBLE);
						break;
					} else {
						queuing.deptMainTitle.setVisibility(View.GONE);
						queuing.deptArray = deptArray;
						Queuing.deptListView.setVisibility(View.VISIBLE);
						List<Map<String, Object>> deptList = new ArrayList<Map<String, Object>>();
						JSONObject deptJson;
						// deptList row i matches deptArray entry i, which DepartmentSelectListener
						// relies on; the adapter set on the last pass holds every row.
						for (int i = 0; i < deptArray.length(); i++) {
							deptJson = deptArray.getJSONObject(i);
							Map<String, Object> itemi = new HashMap<String, Object>();
							itemi.put("department", deptJson.getString("name"));
							deptList.add(itemi);
							SimpleAdapter adapter = new SimpleAdapter(
									queuing, deptList, R.layout.listview_items,
									new String[] { "department" },
									new int[] { R.id.title });
							Queuing.deptListView.setAdapter(adapter);
							Queuing.deptListView
									.setOnItemClickListener(new DepartmentSelectListener(this));
						}
					}
					break;
				case 616:
					MyCardHelper.restartLogin(queuing);
					break;
				default:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.toast.setText(obj.getString("message"));
					} else
						queuing.toast.setText("连接网络失败，请检查网络");
					queuing.toast.show();
					break;
				}
				break;

			case 130:
				Queuing.loadingHelper.dismissLoading();
				switch (msg.arg2) {
				case 200:
					// 一个科室的空间
					RelativeLayout deptlayout = (RelativeLayout) queuing
							.findViewById(R.id.ltQueuingDeptDetailConent);
					RelativeLayout deptparlayout2 = (RelativeLayout) queuing
							.findViewById(R.id.ltQueuingDeptDetail);
					// The content layout is shown even when msg.obj is null; title, update time,
					// buttons and list then keep their old state.
					deptlayout.setVisibility(View.VISIBLE);
					deptparlayout2.setVisibility(View.GONE);
					ListView deptListView = (ListView) queuing
							.findViewById(R.id.listView2);
					deptListView.setCacheColorHint(Color.TRANSPARENT);
					TextView queuetime = (TextView) queuing
							.findViewById(R.id.queueupdatetime);

					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						// The same "<department>叫号信息" text goes to pageTitle and to
						// Queuing.callInfoTitle.
						Queuing.pageTitle
								.setText(obj.getString("department") + "叫号信息");
						Queuing.callInfoTitle = obj.getString("department") + "叫号信息";
						queuetime.setText(obj.getString("updateTime"));
						// The subscription flag decides which of the book and cancel buttons is
						// visible. A missing key throws after the title and time are already set.
						queuing.subscribed = obj.getBoolean("hasSubsribed");
						if (queuing.subscribed) {
							Queuing.bookButton.setVisibility(View.GONE);
							Queuing.cancelButton.setVisibility(View.VISIBLE);
						} else if (!queuing.subscribed) {
							Queuing.cancelButton.setVisibility(View.GONE);
							Queuing.bookButton.setVisibility(View.VISIBLE);
						}
						// The "orders" array goes to a new QueueListAdapter together with the
						// ListView it fills.
						JSONArray scheduleObj = obj.getJSONArray("orders");

						if (scheduleObj != null) {
							QueueListAdapter scheduleViewAdapter = new QueueListAdapter(
									queuing.context, scheduleObj, deptListView);
							deptListView.setAdapter(scheduleViewAdapter);
						}
					}
					break;
				case 616:
					MyCardHelper.restartLogin(queuing);
					break;
				default:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.toast.setText(obj.getString("message"));
					} else
						queuing.toast.setText("连接网络失败，请检查网络");
					queuing.toast.show();
					break;
				}
				break;

			case 2:
				switch (msg.arg2) {
				case 200:
					// A successful cancel swaps the cancel button back to the book button.
					Toast.makeText(queuing, "取消订阅成功", 2000).show();
					Queuing.cancelButton.setVisibility(View.GONE);
					Queuing.bookButton.setVisibility(View.VISIBLE);
					Queuing.loadingHelper.dismissLoading();
					break;
				default:
					// Any other status casts msg.obj to JSONObject; a null payload gives the
					// network-failure text.
					JSONObject sObj = (JSONObject) msg.obj;
					Toast.makeText(queuing, sObj != null ? sObj.getString("message") : "连接网络失败，请检查网络", 2000).show();
					Queuing.loadingHelper.dismissLoading();
					break;
				}
				break;

			case 3:
				switch (msg.arg2) {
				case 200:
					// Search results take the place of the department list: searchListView is
					// shown and deptListView hidden even when the payload is null.
					QueuingHelper.index = 3;
					queuing.searchListView.setVisibility(View.VISIBLE);
					Queuing.deptListView.setVisibility(View.GONE);
					if (msg.obj != null) {
						JSONArray list = (JSONArray) msg.obj;
						// queuing.listData is replaced only when a payload arrives;
						// DepartmentClickListener reads it by row position.
						queuing.listData = list;
						List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
						JSONObject item = null;
						for (int i = 0; i < list.length(); i++) {
							item = list.getJSONObject(i);
							Map<String, Object> itemi = new HashMap<String, Object>();
							// optString yields an empty title for a row without "name" instead of
							// throwing, unlike the 120 and 800 lists.
							itemi.put("name", item.optString("name"));
							datalist.add(itemi);
						}
						SimpleAdapter adapter = new SimpleAdapter(queuing,
								datalist, R.layout.listview_items,
								new String[] { "name" },
								new int[] { R.id.title });
						// 绑定Layout里面的ListView
						queuing.searchListView.setAdapter(adapter);
						queuing.searchListView
								.setOnItemClickListener(new DepartmentClickListener(this));
					}
					break;
				// Status 650 and every other failure show the same search-failed toast.
				case 650:
					queuing.toast.setText("搜索失败,请稍后再试");
					queuing.toast.show();
					break;
				default:
					queuing.toast.setText("搜索失败,请稍后再试");
					queuing.toast.show();
					break;
				}
				break;
			// This is the arg1 value DepartmentClickListener passes to ApiClient.getJson. A 200
			// reply opens the current-order view in the content layout.
			case 4:
				switch (msg.arg2) {
				case 200:
					QueuingHelper.index = 4;
					RelativeLayout deptparlayout = (RelativeLayout) queuing
							.findViewById(R.id.ltQueuingDeptDetailConent);
					RelativeLayout deptparlayout1 = (RelativeLayout) queuing
							.findViewById(R.id.ltQueuingDeptDetail);
					deptparlayout.setVisibility(View.VISIBLE);
					deptparlayout1.setVisibility(View.GONE);
					RelativeLayout lt = (RelativeLayout) queuing
							.findViewById(R.id.ltQueuing_new);
					// Hiding ltQueuing_new closes the search layout that case 800 made visible.
					lt.setVisibility(View.GONE);
					ListView sListView = (ListView) queuing
							.findViewById(R.id.listView2);
					TextView updateTime2 = (TextView) queuing
							.findViewById(R.id.queueupdatetime);

					// The tab backgrounds follow Queuing.expertMode: the plain pair when it is
					// false, the "two" pair when it is true.
					if (!Queuing.expertMode) {
						Queuing.tabNormalButton
								.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
						Queuing.tabExpertButton
								.setBackgroundResource(R.drawable.bg_xuanxiangka);
					} else {
						Queuing.tabNormalButton
								.setBackgroundResource(R.drawable.bg_xuanxiangka_two_right);
						Queuing.tabExpertButton
								.setBackgroundResource(R.drawable.bg_xuanxiangka_two);
					}

					// Unlike case 130, this leaves pageTitle unchanged, but it reads the same
					// updateTime, hasSubsribed and orders fields.
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						updateTime2.setText(obj.getString("updateTime"));
						queuing.subscribed = obj.getBoolean("hasSubsribed");
						if (queuing.subscribed) {
							Queuing.bookButton.setVisibility(View.GONE);
							Queuing.cancelButton.setVisibility(View.VISIBLE);
						} else if (!queuing.subscribed) {
							Queuing.cancelButton.setVisibility(View.GONE);
							Queuing.bookButton.setVisibility(View.VISIBLE);
						}
						JSONArray scheduleObj = obj.getJSONArray("orders");
						if (scheduleObj != null) {
							QueueListAdapter scheduleViewAdapter = new QueueListAdapter(
									queuing.context, scheduleObj, sListView);
							sListView.setAdapter(scheduleViewAdapter);
						}
					}
					break;
				case 650:
					queuing.toast.setText("搜索失败,请稍后再试");
					queuing.toast.show();
					break;
				// Statuses other than 200 and 650 show nothing.
				default:
					break;
				}
				break;
			// arg1 616 restarts login regardless of arg2.
			case 616:
				MyCardHelper.restartLogin(queuing);
				break;
			case 802:
				// arg2 is not checked here: any 802 message switches to the detail page, and
				// notificationFlag is cleared even with a null payload.
				QueuingHelper.index = 101;
				RelativeLayout layout = (RelativeLayout) queuing
						.findViewById(R.id.ltQueuingMain);
				RelativeLayout layout2 = (RelativeLayout) queuing
						.findViewById(R.id.ltQueuingDetail);
				layout.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				if (msg.obj != null) {
					JSONObject obj = (JSONObject) msg.obj;
					Log.v("q", "obj==" + obj);
					String department = obj.getString("department");
					String myOrder = obj.getString("myOrder");
					String left = obj.getString("left");
					String leftTime = obj.getString("leftTime");
					String scheduleTime = obj.getString("scheduleTime");

					TextView departext = (TextView) queuing
							.findViewById(R.id.departext);
					TextView mytext = (TextView) queuing
							.findViewById(R.id.mynumber);
					TextView leftnumber = (TextView) queuing
							.findViewById(R.id.leftnumber);
					TextView leftpeople = (TextView) queuing
							.findViewById(R.id.leftpeople);
					TextView scheduleText = (TextView) queuing
							.findViewById(R.id.scheduleTime);
					TextView leftview = (TextView) queuing
							.findViewById(R.id.leftTime);

					departext.setText(department);
					mytext.setText(myOrder);
					// For left "3" the page shows "(第3位)" in leftnumber and "3" in leftpeople;
					// curOrder is not read on this path.
					leftnumber.setText("(第" + left + "位)");
					leftpeople.setText(left);
					scheduleText.setText(scheduleTime);
					leftview.setText(leftTime + "分钟");
				}
				queuing.notificationFlag = false;
				break;

			case 811:
				// The flag is cleared before the status is checked, so every 811 reply clears it.
				queuing.notificationFlag = false;
				switch (msg.arg2) {

				case 200:
					JSONArray resultObj = new JSONArray();
					if (msg.obj != null) {
						resultObj = (JSONArray) msg.obj;
					}
					// A null payload becomes an empty array, which empties the list.
					queuing.resultArray = resultObj;
					queuing.resultListView = (ListView) queuing
							.findViewById(R.id.ListView1);
					queuing.resultListView.setCacheColorHint(Color.TRANSPARENT);
					// For example, department names of 2, 5 and 4
					// characters give 5, and an empty array gives 0.
					int nameLength;
					Queuing.maxDepartmentLength = 0;
					for (int i = 0; i < resultObj.length(); i++) {
						nameLength = resultObj.getJSONObject(i)
								.getString("department").length();
						// With >= a tie only rewrites the same length, so the result is the
						// maximum either way.
						if (nameLength >= Queuing.maxDepartmentLength) {
							Queuing.maxDepartmentLength = nameLength;
						}
					}

					queuing.resultListView.setAdapter(new QueuingListAdapter(
							queuing.context, queuing.resultArray,
							queuing.resultListView));
					// OrderClickListener reads queuing.resultArray at tap time, so it sees the
					// array that a later 888 refresh puts in place.
					queuing.resultListView
							.setOnItemClickListener(new OrderClickListener(
									this));
					break;

				// Statuses 630 and 631 both show the payload's "message" in a notice dialog; a
				// null payload shows nothing.
				case 630:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.showNoticeDialog(obj.getString("message"));
					}
					break;

				case 631:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.showNoticeDialog(obj.getString("message"));
					}
					break;

				case 616:
					MyCardHelper.restartLogin(queuing);
					break;

				default:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.toast.setText(obj.getString("message"));
					} else
						queuing.toast.setText("连接网络失败，请检查网络");
					queuing.toast.show();
					break;
				}
				break;
			case 806:
				// There is no 616 branch here, so a 616 status falls to default and shows the
				// payment-failed dialog.
				switch (msg.arg2) {
				case 200:
					queuing.showConfirmDialog("支付成功！");
					break;
				case 630:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.showNoticeDialog(obj.getString("message"));
					}
					break;
				case 631:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.showNoticeDialog(obj.getString("message"));
					}
					break;
				default:
					queuing.showConfirmDialog("支付失败！");
					break;
				}
				break;

			// Refresh of my queue list. It redraws the list and then refills the detail page for
			// the row at selectedPosition, which OrderClickListener sets.
			case 888:
				Queuing.loadingHelper.dismissLoading();
				switch (msg.arg2) {
				case 200:
					// The success toast shows before parsing. A row without "department" then
					// reaches the outer catch, which shows the generic error and skips the adapter
					// update.
					queuing.toast.setText("更新成功");
					queuing.toast.show();
					JSONArray resultObj2 = new JSONArray();

					if (msg.obj != null) {
						resultObj2 = (JSONArray) msg.obj;
					}
					queuing.resultArray = resultObj2;

					// Only the adapter is replaced here; any OrderClickListener attached by the
					// 811 path stays on this ListView.
					queuing.resultListView = (ListView) queuing
							.findViewById(R.id.ListView1);
					int nameLength2;
					Queuing.maxDepartmentLength = 0;
					for (int i = 0; i < resultObj2.length(); i++) {
						nameLength2 = resultObj2.getJSONObject(i)
								.getString("department").length();
						if (nameLength2 >= Queuing.maxDepartmentLength) {
							Queuing.maxDepartmentLength = nameLength2;
						}
					}

					queuing.resultListView.setAdapter(new QueuingListAdapter(
							queuing.context, queuing.resultArray,
							queuing.resultListView));
					// A separate catch keeps the updated list when selectedPosition is out of range for
					// the new array or a field is missing. getJSONObject throws JSONException in
					// both cases, and only the detail fields stay stale.
					try {
						// All six reads happen before any setText, so a failed read leaves every
						// detail field as it was.
						String department2 = queuing.resultArray
								.getJSONObject(Queuing.selectedPosition).getString(
										"department");
						String myOrder2 = queuing.resultArray
								.getJSONObject(Queuing.selectedPosition).getString(
										"myOrder");
						String left2 = queuing.resultArray
								.getJSONObject(Queuing.selectedPosition).getString(
										"left");
						String leftTime2 = queuing.resultArray
								.getJSONObject(Queuing.selectedPosition).getString(
										"leftTime");
						String scheduleTime2 = queuing.resultArray
								.getJSONObject(Queuing.selectedPosition).getString(
										"scheduleTime");

						String curOrder2 = queuing.resultArray
								.getJSONObject(Queuing.selectedPosition).getString(
										"curOrder");

						TextView departext2 = (TextView) queuing
								.findViewById(R.id.departext);
						TextView mytext2 = (TextView) queuing
								.findViewById(R.id.mynumber);
						TextView leftnumber2 = (TextView) queuing
								.findViewById(R.id.leftnumber);
						TextView leftpeople2 = (TextView) queuing
								.findViewById(R.id.leftpeople);
						TextView scheduleText2 = (TextView) queuing
								.findViewById(R.id.scheduleTime);
						TextView leftview2 = (TextView) queuing
								.findViewById(R.id.leftTime);

						departext2.setText(department2);
						mytext2.setText(myOrder2 + "号");
						// Formats match OrderClickListener: myOrder gets 号, curOrder is wrapped as
						// 第…号 and leftTime gets 分钟.
						leftnumber2.setText("第" + curOrder2 + "号");
						leftpeople2.setText(left2);
						scheduleText2.setText(scheduleTime2);
						leftview2.setText(leftTime2 + "分钟");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 630:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.showNoticeDialog(obj.getString("message"));
					}
					break;
				case 631:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.showNoticeDialog(obj.getString("message"));
					}
					break;
				case 616:
					MyCardHelper.restartLogin(queuing);
					break;
				default:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						queuing.toast.setText(obj.getString("message"));
					} else
						queuing.toast.setText("连接网络失败，请检查网络");
					queuing.toast.show();
					break;
				}
				break;
			// An unrecognised arg1 casts msg.obj to JSONObject and toasts its "message", or the
			// network-failure text when the payload is null.
			default:
				if (msg.obj != null) {
					JSONObject obj = (JSONObject) msg.obj;
					queuing.toast.setText(obj.getString("message"));
				} else
					queuing.toast.setText("连接网络失败，请检查网络");
				queuing.toast.show();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			queuing.toast.setText("发生了未知错误！");
			queuing.toast.show();
		}
	}
}
