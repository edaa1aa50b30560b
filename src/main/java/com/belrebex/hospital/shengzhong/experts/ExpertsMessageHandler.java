/*
 * Turns each network reply posted to the Experts screen into UI changes on that screen: the reply
 * kind selects a branch, which in most cases dismisses the loading dialog, reads the JSON in
 * msg.obj and fills lists, shift radio buttons, labels or a toast. Branches share state through
 * the Experts instance and its statics: the radioButtons list and radioGroup used to rebuild shift
 * buttons, cached arrays such as categoryArray, deptArray and expertArray, and
 * ExpertsViews.viewState, which several branches set to record the view now showing. List branches
 * install item click listeners built around this handler. JSON parse errors in branches without
 * their own catch end in one shared handler that shows a generic error toast.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.appointment.AppointmentAdapter;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes replies for the Experts screen. msg.arg1 picks the request kind and msg.arg2 the reply
 * status. In most branches 200 draws the result, 616 calls MyCardHelper.restartLogin, and any
 * other status shows the "message" field of the JSON in msg.obj, or a network-failure text when
 * msg.obj is null. A 200 reply without a body is read as an empty array or object.
 */
class ExpertsMessageHandler extends Handler {
	/**
	 * The screen this handler drives. Every branch reads and writes its views, toast, loading
	 * dialog and cached JSON fields, and loadingDialog and toast are used with no null check, so
	 * both must exist before the first reply is handled.
	 */
	final Experts experts;

	ExpertsMessageHandler(Experts experts) {
		this.experts = experts;

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		// Most reads below use the throwing JSONObject getters. A missing or mistyped field in any
		// branch without its own catch therefore jumps straight to the JSONException handler at
		// the end.
		try {
			// A reply kind not listed here matches no case, so nothing happens, and the loading
			// dialog stays open.
			switch (msg.arg1) {
			case 170:
				JSONObject jsonObject;
				JSONArray jsonarray;
				String code;
				String targetName;
				String name;
				String department;
				String hospital;
				JSONArray paibansArray;
				RelativeLayout concentsLayout;
				RelativeLayout paibanLayout;
				TextView idCardTextView;
				TextView healthCardTextView;
				TextView nameTextView;
				TextView hospitalTextView;
				TextView departmentTextView;
				TextView targetNameTextView;
				TextView costTextView;
				// The dialog is dismissed before the status is checked, so it closes for success,
				// login expiry and error replies alike.
				experts.loadingDialog.dismiss();
				// With no body, the empty object makes getString("targetName") throw on a 200
				// reply, which ends in the generic error toast rather than a half-filled screen.
				if (msg.obj != null) {
					Log.i("", "----------shift data: " + msg.obj);
					jsonObject = (JSONObject) msg.obj;
				} else {
					jsonObject = new JSONObject();
				}
				switch (msg.arg2) {
				case 200:
					concentsLayout = (RelativeLayout) experts
							.findViewById(R.id.ltExpConcents);
					paibanLayout = (RelativeLayout) experts
							.findViewById(R.id.ltExpPaiban);
					paibanLayout.setVisibility(View.VISIBLE);
					concentsLayout.setVisibility(View.GONE);
					// Recorded as soon as the shift panel is swapped in, before any field is
					// parsed, so a later parse failure still leaves viewState at 104.
					ExpertsViews.viewState = 104;

					// removeAll on the list itself empties it, so this loop runs at most once.
					// radioGroup is only cleared when buttons exist, and it was assigned when
					// those buttons were added below.
					while (experts.radioButtons.size() > 0) {
						experts.radioButtons.removeAll(experts.radioButtons);
						experts.radioGroup.removeAllViews();
					}
					// All fields are read before any label is written, so a reply lacking
					// targetName, department, hospital, name or paibans throws with the labels
					// untouched. The panels were already swapped above, though.
					targetName = jsonObject.getString("targetName");
					// The value is not stored, but the call still throws JSONException when cost
					// is missing or not an integer, which sends the whole reply to the generic
					// error toast.
					jsonObject.getInt("cost");
					department = jsonObject.getString("department");
					hospital = jsonObject.getString("hospital");
					name = jsonObject.getString("name");
					paibansArray = jsonObject.getJSONArray("paibans");

					idCardTextView = (TextView) experts
							.findViewById(R.id.tvExpIDCard);
					healthCardTextView = (TextView) experts
							.findViewById(R.id.tvExpHealthCard);
					nameTextView = (TextView) experts
							.findViewById(R.id.tvExpName1);
					hospitalTextView = (TextView) experts
							.findViewById(R.id.tvExpHospital);
					departmentTextView = (TextView) experts
							.findViewById(R.id.tvExpDepartment);
					targetNameTextView = (TextView) experts
							.findViewById(R.id.tvExpTargetName);
					costTextView = (TextView) experts
							.findViewById(R.id.tvExpCost);

					// 定义字符串 并贴入排版界面
					Experts.bookingPrompt = "您好！你当前在" + hospital + "预约的是"
							+ department + ",专家" + targetName;
					// The two card numbers come from MyCardHelper statics, not from this reply, so
					// they show whatever card is current in that helper.
					idCardTextView.setText(MyCardHelper.idCardNum);
					healthCardTextView.setText(MyCardHelper.healthCardNum);
					nameTextView.setText(name);
					hospitalTextView.setText(hospital);
					departmentTextView.setText(department);
					targetNameTextView.setText(targetName);

					// 设置界面
					experts.clearContent();
					// An empty paibans array leaves the panel with labels and no shift buttons,
					// and radioGroup keeps whatever it held before.
					if (paibansArray.length() != 0) {
						for (int i = 0; i < paibansArray.length(); i++) {
							jsonObject = paibansArray
									.getJSONObject(i);
							experts.radioButton = new RadioButton(experts);
							// Single-character numbers get a leading zero so labels line up:
							// number "7" becomes "07号", while "12" stays "12号".
							if (jsonObject.getString("number").length() == 1) {
								experts.radioButton.setText("0"
										+ jsonObject.getString("number") + "号");
							} else {
								experts.radioButton.setText(jsonObject
										.getString("number") + "号");
							}
							// Each button carries its whole shift JSONObject as its tag, so the
							// shared click listener gets the chosen shift from the clicked view.
							experts.radioButton.setTag(jsonObject);
							// Every even index opens a new horizontal row, giving two buttons per
							// row. For example, 5 shifts produce rows holding indexes 0–1, 2–3 and
							// 4, so 3 rows in all.
							if (i % 2 == 0) {
								experts.contentLayout = new LinearLayout(
										experts.context);
								experts.contentLayout.setVerticalGravity(1);
								RadioGroup.LayoutParams llp = new RadioGroup.LayoutParams(
										RadioGroup.LayoutParams.WRAP_CONTENT,
										RadioGroup.LayoutParams.WRAP_CONTENT);
								experts.contentLayout.setLayoutParams(llp);
								// radioGroup is looked up again for each new row. This is also the
								// assignment that the clearing loop above depends on the next time
								// shifts are drawn.
								experts.radioGroup = (RadioGroup) experts
										.findViewById(R.id.rgPaiban);
								experts.radioGroup
										.addView(experts.contentLayout);
							}
							RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
									RadioGroup.LayoutParams.WRAP_CONTENT,
									RadioGroup.LayoutParams.MATCH_PARENT);
							experts.radioButton.setLayoutParams(lp);
							// Buttons sit inside row layouts, not directly in the RadioGroup.
							// RadioGroup only tracks RadioButtons that are its direct children, so
							// the group itself does not uncheck one button when another is picked.
							experts.contentLayout
									.addView(experts.radioButton);
							// The list grows by one per shift. Its size is what tells the next
							// shift reply that old buttons must be removed.
							experts.radioButtons.add(experts.radioButton);
							experts.radioButton
									.setOnClickListener(experts.clickListener);
						}
					}
					break;
				// Status 616 sends the user back to login through MyCardHelper, with no toast.
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				// If the error body lacks a message field, getString throws and the outer handler
				// shows the generic error toast instead.
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;
			// 搜索专家结果
			case 1:
				// In this kind, the dialog is dismissed inside each status branch rather than
				// before the switch.
				switch (msg.arg2) {
				case 200:
					experts.loadingDialog.dismiss();
					// When msg.obj is null, no expert is found.
					experts.resultArray = new JSONArray();
					// A null body keeps the fresh empty array, so the loop below adds nothing and
					// an empty result list is shown.
					if (msg.obj != null) {
						experts.resultArray = (JSONArray) msg.obj;
					}
					ExpertsViews.viewState = 1;
					List<Map<String, String>> searchMaps = new ArrayList<Map<String, String>>();
					for (int i = 0; i < experts.resultArray.length(); i++) {
						JSONObject searchExpertO = experts.resultArray
								.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("title", searchExpertO.getString("title"));
						map.put("expertName",
								searchExpertO.getString("expertName"));
						// Overwritten on every pass, so the static ends up holding the last
						// result's departmentId. For 3 results it is the third one's, and for none
						// it keeps its earlier value.
						Experts.searchDepartmentId = searchExpertO
								.getString("departmentId");
						map.put("id", searchExpertO.getString("id"));
						searchMaps.add(map);
					}
					// The id is kept in each row map, but only expertName and title are bound, to
					// the two text views of the row layout.
					SimpleAdapter searchAdapter = new SimpleAdapter(experts,
							searchMaps, R.layout.search_listview_items,
							new String[] { "expertName", "title" }, new int[] {
									R.id.searchLietViewTextView1,
									R.id.searchLietViewTextView2 });
					// Search results replace the main layout entirely. The error branch below
					// reverses this swap.
					experts.findViewById(R.id.ltExpMain).setVisibility(
							View.GONE);
					experts.searchListView.setVisibility(View.VISIBLE);
					experts.searchListView.setAdapter(searchAdapter);
					// The listener receives this handler, giving it access to experts and to the
					// resultArray just stored.
					experts.searchListView
							.setOnItemClickListener(new ExpertDetailClickListener(
									this));
					break;
				// Here JSONException is caught locally, so an error body without a message still
				// shows the toast, with whatever text it last held, and the main layout is still
				// restored.
				default:
					experts.loadingDialog.dismiss();
					if (msg.obj != null) {
						try {
							jsonObject = (JSONObject) msg.obj;
							experts.toast.setText(jsonObject
									.getString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					experts.findViewById(R.id.ltExpMain).setVisibility(
							View.VISIBLE);
					experts.searchListView.setVisibility(View.GONE);
					break;
				}
				break;
			case 2:
				switch (msg.arg2) {
				case 200:
					// A missing body becomes an empty object, so showSingleExpert always gets a
					// non-null expertObject on a 200 reply.
					experts.expertObject = msg.obj != null ? (JSONObject) msg.obj : new JSONObject();
					experts.loadingDialog.dismiss();
					experts.showSingleExpert();
					break;
				default:
					experts.loadingDialog.dismiss();
					if (msg.obj != null) {
						try {
							jsonObject = (JSONObject) msg.obj;
							experts.toast.setText(jsonObject
									.getString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;
			case 4:
				switch (msg.arg2) {
				case 200:
					// Set before the body is inspected, so even an empty result records viewState
					// 4.
					ExpertsViews.viewState = 4;
					experts.loadingDialog.dismiss();
					JSONArray expertsA = new JSONArray();
					// expertArray is replaced only when a body arrived. A null body leaves the
					// previous array cached.
					if (msg.obj != null) {
						expertsA = (JSONArray) msg.obj;
						experts.expertArray = expertsA;
					}
					// An empty array (toString "[]") skips all list work, so the screen stays as
					// it was and only the dialog closes.
					if (!expertsA.toString().equals("[]")) {
						JSONObject mainExpertO = null;
						List<Map<String, String>> listMaps = new ArrayList<Map<String, String>>();
						for (int i = 0; i < expertsA.length(); i++) {
							mainExpertO = expertsA.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// optString returns an empty string for a missing name or title, so
							// incomplete entries still get a row instead of aborting the list.
							String doctorName = mainExpertO.optString("name");
							String departmentName = mainExpertO
									.optString("title");
							map.put("doctorName", doctorName);
							map.put("departmentName", departmentName);
							listMaps.add(map);
						}
						// Results reuse searchListView and hide the main category list, the same
						// swap the search reply makes.
						Experts.mainExpertList.setVisibility(View.GONE);
						experts.searchListView.setVisibility(View.VISIBLE);
						SimpleAdapter sa = new SimpleAdapter(experts, listMaps,
								R.layout.listview_items, new String[] {
										"doctorName", "departmentName" },
								new int[] { R.id.title, R.id.textnumber });

						experts.loadingDialog.dismiss();
						experts.searchListView.setAdapter(sa);
						experts.searchListView
								.setOnItemClickListener(new MainViewClickListener(
										this));
					}
					break;
				// Status 650 gets a fixed text, without reading the body.
				case 650:
					experts.loadingDialog.dismiss();
					experts.toast.setText("参数格式错误或不符合约定");
					experts.toast.show();
					break;

				// This kind has no 616 case, so an expired login lands here and only shows the
				// fixed failure toast.
				default:
					experts.loadingDialog.dismiss();
					experts.toast.setText("搜索失败,请稍后再试");
					experts.toast.show();
					break;
				}

				break;

			// Closing the dialog before the switch covers every status of this reply.
			case 120:
				// 关闭dialog
				experts.loadingDialog.dismiss();
				switch (msg.arg2) {
				case 200:
					// Set here so the check below sees an empty array when msg.obj is null.
					jsonarray = new JSONArray();
					JSONObject jsonObject3 = null;
					// deptArray is updated only with a real body. With a null body the check below
					// sees the empty local array and shows the placeholder title instead of stale
					// data.
					if (msg.obj != null) {
						jsonarray = (JSONArray) msg.obj;

						experts.deptArray = jsonarray;
					}
					if (!jsonarray.toString().equals("[]")) {
						experts.secondaryListTitle
								.setVisibility(View.GONE);
						Experts.secondaryExpertList
								.setVisibility(View.VISIBLE);
						// 贴入适配器
						AppointmentAdapter departmentAdapter = new AppointmentAdapter(
								experts, experts.deptArray, true);
						// The adapter is fed experts.deptArray, which at this point is the same
						// array just received.
						Experts.secondaryExpertList
								.setAdapter(departmentAdapter);

						Experts.secondaryExpertList
								.setOnItemClickListener(new SecondDepartmentClickListener(
										this));

					} else {
						// An empty department list hides the list and shows the secondaryListTitle
						// view in its place.
						Experts.secondaryExpertList.setVisibility(View.GONE);
						experts.secondaryListTitle
								.setVisibility(View.VISIBLE);
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject3 = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject3.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;
			// The dialog is closed before the status switch, so every outcome of this reply closes
			// it.
			case 801:
				experts.loadingDialog.dismiss();
				switch (msg.arg2) {
				case 200:
					jsonarray = new JSONArray();
					if (msg.obj != null) {
						jsonarray = (JSONArray) msg.obj;
					}
					// On an empty array, categoryArray keeps its earlier value and the placeholder
					// title is shown instead of the list.
					if (!jsonarray.toString().equals("[]")) {
						JSONObject mainExpertO = null;
						experts.mainListTitle.setVisibility(View.GONE);
						// 保存列表数组到全局
						experts.categoryArray = jsonarray;
						// 把数据放入列表
						Experts.mainExpertList.setVisibility(View.VISIBLE);
						List<Map<String, String>> listMaps = new ArrayList<Map<String, String>>();
						// A new adapter over the growing listMaps is set on each pass. After the
						// last pass, the list shows one row per category, labelled by its name
						// field.
						for (int i = 0; i < jsonarray.length(); i++) {
							mainExpertO = jsonarray.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("department", mainExpertO.getString("name"));
							listMaps.add(map);
							SimpleAdapter sa = new SimpleAdapter(experts,
									listMaps, R.layout.listview_items,
									new String[] { "department" },
									new int[] { R.id.title });
							// Only this category reply makes searchLayout visible; the 802 variant
							// below does not.
							experts.searchLayout.setVisibility(View.VISIBLE);
							Experts.mainExpertList.setAdapter(sa);

							Experts.mainExpertList
									.setOnItemClickListener(new DepartmentClickListener(
											this));
						}
					} else {
						Experts.mainExpertList.setVisibility(View.GONE);
						experts.mainListTitle.setVisibility(View.VISIBLE);
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;

			// Same shift-panel rebuild as reply kind 170, except that viewState becomes 3, the
			// cost label is never looked up, and buttons get a layout weight.
			case 3:
				experts.loadingDialog.dismiss();
				if (msg.obj != null) {
					Log.i("", "---------shift data: " + msg.obj);
					jsonObject = (JSONObject) msg.obj;
				} else {
					jsonObject = new JSONObject();
				}
				switch (msg.arg2) {
				case 200:
					concentsLayout = (RelativeLayout) experts
							.findViewById(R.id.ltExpConcents);
					paibanLayout = (RelativeLayout) experts
							.findViewById(R.id.ltExpPaiban);
					paibanLayout.setVisibility(View.VISIBLE);
					concentsLayout.setVisibility(View.GONE);
					// 保存当前的界面
					ExpertsViews.viewState = 3;

					// Same single-pass clearing as the shift reply above, and it relies on the
					// same rule that radioGroup is set whenever buttons exist.
					while (experts.radioButtons.size() > 0) {
						experts.radioButtons.removeAll(experts.radioButtons);
						experts.radioGroup.removeAllViews();
					}

					// As in the 170 branch, cost is read only so that a missing or non-integer
					// value throws, and the generic error toast replaces the panel contents.
					targetName = jsonObject.getString("targetName");
					jsonObject.getInt("cost");
					department = jsonObject.getString("department");
					hospital = jsonObject.getString("hospital");
					name = jsonObject.getString("name");
					paibansArray = jsonObject.getJSONArray("paibans");

					idCardTextView = (TextView) experts
							.findViewById(R.id.tvExpIDCard);
					healthCardTextView = (TextView) experts
							.findViewById(R.id.tvExpHealthCard);
					nameTextView = (TextView) experts
							.findViewById(R.id.tvExpName1);
					hospitalTextView = (TextView) experts
							.findViewById(R.id.tvExpHospital);
					departmentTextView = (TextView) experts
							.findViewById(R.id.tvExpDepartment);
					targetNameTextView = (TextView) experts
							.findViewById(R.id.tvExpTargetName);

					// 定义字符串 并贴入排版界面
					Experts.bookingPrompt = "您好！你当前在" + hospital + "预约的是"
							+ department + ",专家" + targetName;
					idCardTextView.setText(MyCardHelper.idCardNum);
					healthCardTextView.setText(MyCardHelper.healthCardNum);
					nameTextView.setText(name);
					hospitalTextView.setText(hospital);
					departmentTextView.setText(department);
					targetNameTextView.setText(targetName);

					// 设置界面
					experts.clearContent();
					// An empty paibans array leaves the panel with labels only and no shift
					// buttons.
					if (paibansArray.length() != 0) {
						for (int i = 0; i < paibansArray.length(); i++) {
							jsonObject = paibansArray
									.getJSONObject(i);
							experts.radioButton = new RadioButton(experts);
							if (jsonObject.getString("number").length() == 1) {
								experts.radioButton.setText("0"
										+ jsonObject.getString("number") + "号");
							} else {
								experts.radioButton.setText(jsonObject
										.getString("number") + "号");
							}
							experts.radioButton.setTag(jsonObject);
							if (i % 2 == 0) {
								experts.contentLayout = new LinearLayout(
										experts.context);
								experts.contentLayout.setVerticalGravity(1);
								RadioGroup.LayoutParams llp = new RadioGroup.LayoutParams(
										RadioGroup.LayoutParams.WRAP_CONTENT,
										RadioGroup.LayoutParams.WRAP_CONTENT);
								experts.contentLayout.setLayoutParams(llp);
								experts.radioGroup = (RadioGroup) experts
										.findViewById(R.id.rgPaiban);
								experts.radioGroup
										.addView(experts.contentLayout);
							}
							// Each button gets a weight of 1.0, so any spare width in its row is
							// split between the row's buttons.
							RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
									RadioGroup.LayoutParams.WRAP_CONTENT,
									RadioGroup.LayoutParams.MATCH_PARENT, 1.0F);
							experts.radioButton.setLayoutParams(lp);
							experts.contentLayout
									.addView(experts.radioButton);
							experts.radioButtons.add(experts.radioButton);
							experts.radioButton
									.setOnClickListener(experts.clickListener);
						}
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;

			// A variant of the 801 category reply: labels come from deptName instead of name, and
			// taps go to DepartmentDetailClickListener.
			case 802:
				experts.loadingDialog.dismiss();
				switch (msg.arg2) {
				case 200:
					Log.i("", "-----------》》》示例科室的数据：" + msg.obj);
					JSONArray jsonArray = new JSONArray();
					if (msg.obj != null) {
						jsonArray = (JSONArray) msg.obj;
					}
					// On an empty array, categoryArray is left as it was, and the list is hidden
					// in favour of mainListTitle.
					if (!jsonArray.toString().equals("[]")) {
						experts.mainListTitle.setVisibility(View.GONE);
						// 保存列表数组到全局
						experts.categoryArray = jsonArray;
						// 把数据放入列表
						Experts.mainExpertList.setVisibility(View.VISIBLE);
						List<Map<String, String>> listMaps = new ArrayList<Map<String, String>>();
						// As in the 801 branch, the adapter is rebuilt after each row is added, so
						// the final adapter holds every department.
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("department", jsonArray.getJSONObject(i)
									.getString("deptName"));
							listMaps.add(map);
							SimpleAdapter sa = new SimpleAdapter(experts,
									listMaps, R.layout.listview_items,
									new String[] { "department" },
									new int[] { R.id.title });
							Experts.mainExpertList.setAdapter(sa);

							Experts.mainExpertList
									.setOnItemClickListener(new DepartmentDetailClickListener(
											this));
						}
					} else {
						Experts.mainExpertList.setVisibility(View.GONE);
						experts.mainListTitle.setVisibility(View.VISIBLE);
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject
								.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;

			// viewState is set before the status switch, so failures and login expiry also record
			// 102.
			case 150:
				// 关闭dialog
				experts.loadingDialog.dismiss();
				ExpertsViews.viewState = 102;
				// Starting from an empty array means a null body falls through to the cover branch
				// below.
				jsonarray = new JSONArray();
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						jsonarray = (JSONArray) msg.obj;
						experts.expertArray = jsonarray;

						// The adapter receives a base address ending in the current
						// Experts.subDepartmentId followed by "/experts/".
						ExpertAdapter mExpertAdapter = new ExpertAdapter(
								experts.context, experts.expertArray,
								Experts.detailList,
								"https://gateway.example:443"
										+ "/proxy/hospitals/main/departments/"
										+ Experts.subDepartmentId + "/experts/");
						// The adapter and listener are only replaced when a body exists. Otherwise
						// the previous adapter stays under the cover view.
						Experts.detailList.setAdapter(mExpertAdapter);
						// 为条目添加监听
						Experts.detailList
								.setOnItemClickListener(new PositionClickListener(
										this));
					}

					// An empty array from the server also shows the cover, after the empty adapter
					// has been installed.
					if (!jsonarray.toString().equals("[]")) {
						// 关闭封面
						experts.detailListTitle.setVisibility(View.GONE);
						// 显示列表
						Experts.detailList.setVisibility(View.VISIBLE);
					} else {
						Experts.detailList.setVisibility(View.GONE);
						experts.detailListTitle
								.setVisibility(View.VISIBLE);
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;

			// No branch of this reply closes the loading dialog.
			case 160:
				switch (msg.arg2) {
				case 200:
					// A non-null body hides the cover and swaps the item listener, leaving the
					// current adapter and its data untouched.
					if ((msg.obj != null ? (JSONObject) msg.obj : null) != null) {
						// 关闭封面
						experts.detailListTitle.setVisibility(View.GONE);
						// 为条目添加监听
						Experts.detailList
								.setOnItemClickListener(new ExpertListClickListener(
										this));
					} else {
						Experts.detailList.setVisibility(View.GONE);
						experts.detailListTitle
								.setVisibility(View.VISIBLE);
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				// Non-200, non-616 statuses show no toast. Instead, detailList is looked up again
				// and given ExpertListLoadClickListener.
				default:
					Experts.detailList = (ListView) experts
							.findViewById(R.id.lvExpDetailList);
					Experts.detailList
							.setOnItemClickListener(new ExpertListLoadClickListener(
									this));
					break;
				}
				break;

			case 805:
				experts.loadingDialog.dismiss();
				ExpertsViews.viewState = 102;
				jsonarray = null;

				switch (msg.arg2) {
				case 200:
					Log.i("", "当前医师的列表数据：>>>" + msg.obj);
					// Any exception in the 200 branch is only logged here, so no error toast
					// appears for it.
					try {
						// The title is changed to 医师列表 only when Experts.viewMode is 1; other
						// modes keep their title.
						if (msg.obj != null) {
							if (Experts.viewMode == 1) {
								experts.titleView.setText("医师列表");
							}
							jsonarray = (JSONArray) msg.obj;
							experts.expertArray = jsonarray;

							// 关闭封面
							experts.detailListTitle
									.setVisibility(View.GONE);
							// 贴入适配器
							ExpertIntroAdapter detailAdapter = new ExpertIntroAdapter(
									experts.context, experts.expertArray,
									Experts.detailList,
									"https://gateway.example:443/proxy/additional/");
							// Every row gets the same fixed base address. The adapter combines it
							// with each entry of expertArray.
							Experts.detailList.setAdapter(detailAdapter);
							// 为条目添加监听
							Experts.detailList
									.setOnItemClickListener(new SelectionLoadingListener(
											this));
						}
						if (!jsonarray.toString().equals("[]")) {
							// 关闭封面
							experts.detailListTitle
									.setVisibility(View.GONE);
							// 显示列表
							Experts.detailList
									.setVisibility(View.VISIBLE);
						} else {
							Experts.detailList.setVisibility(View.GONE);
							experts.detailListTitle
									.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;

			// viewState is set before the status check, so every status of this reply records 102.
			case 804:
				experts.loadingDialog.dismiss();
				ExpertsViews.viewState = 102;
				switch (msg.arg2) {
				case 200:
					jsonObject = null;
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
					}

					// The body only decides between list and cover. The adapter is built from
					// expertArray cached by an earlier reply, not from this object.
					if (null != jsonObject) {
						Log.i("", "当前医师的列表数据：>>>" + msg.obj);
						// 关闭封面
						experts.detailListTitle
								.setVisibility(View.GONE);

						// 贴入适配器
						ExpertIntroAdapter detailAdapter = new ExpertIntroAdapter(
								experts.context, experts.expertArray,
								Experts.detailList,
								"https://gateway.example:443/proxy/additional/");
						Experts.detailList.setAdapter(detailAdapter);
						// 为条目添加监听
						Experts.detailList
								.setOnItemClickListener(new PositionSelectListener(
										this));
					} else {
						Experts.detailList.setVisibility(View.GONE);
						experts.detailListTitle
								.setVisibility(View.VISIBLE);
					}
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				// Error statuses get no toast. The adapter is rebuilt from the cached expertArray,
				// with SelectionLoadingDeptListener handling taps.
				default:
					Log.i("", "当前医师的列表数据：>>>" + msg.obj);
					Experts.detailList = (ListView) experts
							.findViewById(R.id.lvExpDetailList);

					// 贴入适配器
					ExpertIntroAdapter detailAdapter = new ExpertIntroAdapter(
							experts.context, experts.expertArray,
							Experts.detailList,
							"https://gateway.example:443/proxy/additional/");
					Experts.detailList.setAdapter(detailAdapter);
					// 为条目添加监听
					Experts.detailList
							.setOnItemClickListener(new SelectionLoadingDeptListener(
									this));
					break;
				}
				break;

			case 1900:
				jsonObject = new JSONObject();
				experts.loadingDialog.dismiss();
				// With no body, the empty object makes getString("code") throw on a 200 reply,
				// which gives the generic error toast instead of the booking dialog.
				if (msg.obj != null) {
					jsonObject = (JSONObject) msg.obj;
				}
				switch (msg.arg2) {
				case 200:
					// The returned code is handed to the dialog helper, which shows the booking
					// result using this screen as context.
					code = jsonObject.getString("code");
					experts.loadingDialog.showBookingDialog(code, experts);
					break;
				case 616:
					MyCardHelper.restartLogin(experts);
					break;
				// Status 621 shows the server message, or the toast's previous text when there is
				// no body, and then calls MyCardHelper.restartForUpdate.
				case 621:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					}
					experts.toast.show();
					MyCardHelper.restartForUpdate(experts);
					break;
				default:
					if (msg.obj != null) {
						jsonObject = (JSONObject) msg.obj;
						experts.toast.setText(jsonObject.getString("message"));
					} else {
						experts.toast.setText("连接网络失败，请检查网络");
					}
					experts.toast.show();
					break;
				}
				break;
			// A reply kind of 616 restarts login whatever its arg2 status is.
			case 616:
				MyCardHelper.restartLogin(experts);
				break;
			}

		} catch (JSONException e) {
			// Only JSONException is caught here. Every parse failure not handled inside a branch
			// ends with the same generic toast, and the views keep whatever state the branch had
			// reached.
			e.printStackTrace();
			experts.toast.setText("发生了未知错误！");
			experts.toast.show();
		}
	}
}
