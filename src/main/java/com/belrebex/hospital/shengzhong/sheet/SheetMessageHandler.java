/*
 * Dispatches network replies for the Sheet report screen: msg.arg1 is the request code and
 * msg.arg2 the result code, with 200 meaning success. Code 3 shows one item's explanation, 806
 * reports a payment, 1500 loads the report list and 1600 shows one report's details. Code 616,
 * either as the request code or as the result of a list or detail request, restarts login. Results
 * change the Sheet's layouts, dialogs and static reportList directly, and any JSONException ends
 * in one generic error toast.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**主要处理消息发送后接收到相应的反馈，进行不同而页面的跳转*/
class SheetMessageHandler extends Handler {
	final Sheet sheet;

	SheetMessageHandler(Sheet sheet) {
		this.sheet = sheet;
	}

	public void handleMessage(Message msg) {

		try {
			switch (msg.arg1) {
			case 3: {
				Log.i("tu", "返回条目解释的时候！msg.obj===" + msg.obj);
				// The explanation reply is either a JSONObject or null.
				JSONObject data = (msg.obj != null) ? (JSONObject) msg.obj:null;
				switch (msg.arg2) {
				case 200: {
					final String explain = data.getString("explain");
					new AlertDialog.Builder(this.sheet)
							.setTitle("详细情况")
							.setMessage(explain)
							.setPositiveButton("确定",
									new DismissDialogListener(this)).create()
							.show();

					break;
				}

				// Code 650 shows the server's message; if the reply has no body, nothing is shown.
				case 650: {
					if (msg.obj != null) {
						JSONObject errorMessage = (JSONObject) msg.obj;
						this.sheet.toast.setText(errorMessage
								.getString("message"));
						this.sheet.toast.show();
					}

					break;
				}
				// Code 638 means no explanation was found, and the dialog offers to search for the
				// item instead.
				case 638: {
					new AlertDialog.Builder(this.sheet)
							.setTitle("详细情况")
							.setMessage("没有找到条目的解释，是否要求百度一下？")
							.setPositiveButton("确定",
									new BaiduSearchListener(this))
							.setNegativeButton("取消",
									new NoOpDialogListener(this)).create()
							.show();

					break;
				}

				// Other results show the reply's message, or a network failure text when no body
				// came back; the later groups follow the same pattern.
				default: {
					if (msg.obj != null) {
						JSONObject errorMessage = (JSONObject) msg.obj;
						this.sheet.toast.setText(errorMessage
								.getString("message"));
					} else {
						this.sheet.toast.setText("连接网络失败，请检查网络");
					}

					this.sheet.toast.show();
				}
				}
				break;
			}

			// 支付订单返回处理
			case 806:
				// In payment replies, 630 and 631 show the server's message in a notice dialog,
				// and any other non-200 result shows a failure dialog.
				switch (msg.arg2) {
				case 200:
					this.sheet.showConfirmDialog("支付成功！");
					break;
				case 630:
					if (msg.obj != null) {
						JSONObject result = (JSONObject) msg.obj;
						this.sheet.showNoticeDialog(result.getString("message"));
					}
					break;
				case 631:
					if (msg.obj != null) {
						JSONObject result = (JSONObject) msg.obj;
						this.sheet.showNoticeDialog(result.getString("message"));
					}
					break;
				default:
					this.sheet.showConfirmDialog("支付失败！");
				}
				break;
				
			case 1500: {
				// The notification flag is cleared and the loader closed before any result is
				// handled.
				this.sheet.fromNotification = false;
				this.sheet.loader.dismissLoading();

				switch (msg.arg2) {
				case 200: {
					JSONArray sheetArray = null;
					if (msg.obj != null) {
						sheetArray = (JSONArray) msg.obj;
						// The array is kept on the Sheet, and an empty array switches to the empty
						// view instead of the list.
						this.sheet.sheetArray = sheetArray;
					}

					if (sheetArray.length() == 0) {
						this.sheet.showEmptyView();
						break;
					}
					Sheet.showSheetList(this.sheet, sheetArray);
					break;
				}
				case 616:
					MyCardHelper.restartLogin(this.sheet);
					break;
				case 630:
					if (msg.obj != null) {
						JSONObject result = (JSONObject) msg.obj;
						this.sheet.showNoticeDialog(result.getString("message"));
					}
					break;
				case 631:
					if (msg.obj != null) {
						JSONObject result = (JSONObject) msg.obj;
						this.sheet.showNoticeDialog(result.getString("message"));
					}
					break;
				default:
					if (msg.obj != null) {
						JSONObject errorMessage = (JSONObject) msg.obj;
						this.sheet.toast.setText(errorMessage
								.getString("message"));
					} else {
						this.sheet.toast.setText("连接网络失败，请检查网络");
					}

					this.sheet.toast.show();
				}
				break;
			}

			case 1600: {
				this.sheet.loader.dismissLoading();

				switch (msg.arg2) {
				case 200: {
					// Opening the details sets state 101, so the next back returns to the list.
					SheetNavigator.state = 101;

					// queryLayout is static on Sheet and must already be set at this point.
					Sheet.queryLayout.setVisibility(View.GONE);
					RelativeLayout inspectionLayout = (RelativeLayout) sheet
							.findViewById(R.id.Rt_one);
					RelativeLayout examLayout = (RelativeLayout) sheet
							.findViewById(R.id.Rt_Two);

					TextView tvDept = (TextView) sheet
							.findViewById(R.id.tvSheetDept);
					TextView tvUser = (TextView) sheet
							.findViewById(R.id.tvSheetUser);
					TextView tvType = (TextView) sheet
							.findViewById(R.id.tvSheetType);
					TextView tvDoc = (TextView) sheet
							.findViewById(R.id.tvSheetDoc);
					TextView tvTime = (TextView) sheet
							.findViewById(R.id.tvSheetTime);

					this.sheet.mainLayout.setVisibility(View.GONE);
					this.sheet.detailLayout.setVisibility(View.VISIBLE);

					JSONObject data = null;
					if (msg.obj != null) {
						data = (JSONObject) msg.obj;
					}

					String department = data.getString("department");
					String reportType = data.getString("reportType");
					String date = data.getString("generateTime");
					String doctor = data.getString("doctor");
					String user = data.getString("realName");
					String type = data.getString("typeName");

					// Inspection reports fill the item table, while exam reports, handled below,
					// show impression and description text instead; for any other reportType only
					// the header fields change.
					if (reportType.equals("inspection")) {
						inspectionLayout.setVisibility(View.VISIBLE);
						examLayout.setVisibility(View.GONE);

						JSONArray rItems = data.getJSONArray("items");
						// Sheet.reportList is replaced with rows numbered from 1, so the third
						// item gets id 3.
						Sheet.reportList = new ArrayList();

						for (int i = 0; i < rItems.length(); i++) {
							JSONObject item = rItems.getJSONObject(i);

							Map listItem = new HashMap();

							// This is overwritten for each item, so after the loop pendingTitle
							// holds the last item's name.
							this.sheet.pendingTitle = item.getString("itemName");
							listItem.put("id", (i + 1) + "");
							listItem.put("referenceValue",
									item.getString("referenceValue"));
							listItem.put("itemUnit",
									item.getString("itemUnit"));
							listItem.put("itemName",
									item.getString("itemName"));
							listItem.put("itemValue",
									item.getString("itemValue"));
							// The key keeps its trailing space, because SheetDetailAdapter reads
							// the same key.
							listItem.put("status ",
									item.getString("status"));

							Sheet.reportList.add(listItem);
						}
						this.sheet.detailButton.setVisibility(View.VISIBLE);
						this.sheet.detailAdapter = new SheetDetailAdapter(
								sheet, Sheet.reportList);
						this.sheet.detailListView
								.setAdapter(this.sheet.detailAdapter);
						this.sheet.detailListView
								.setOnItemClickListener(new ItemNameClickListener(
										this, rItems));
					}

					if (reportType.equals("exam")) {
						inspectionLayout.setVisibility(View.GONE);
						examLayout.setVisibility(View.VISIBLE);
						this.sheet.detailButton.setVisibility(View.GONE);

						TextView tvImpression = (TextView) sheet
								.findViewById(R.id.tvimpression);
						TextView tvDescription = (TextView) sheet
								.findViewById(R.id.tvdescription);

						tvImpression.setText(data.getString("impression"));
						tvDescription.setText(data.getString("description"));
					}

					// A header field whose text is the literal word null is shown as empty.
					if (department.equals("null"))
						tvDept.setText("");
					else
						tvDept.setText(department);
					
					if (user.equals("null"))
						tvUser.setText("");
					else
						tvUser.setText(user);
					
					if (type.equals("null"))
						tvType.setText("");
					else
						tvType.setText(type);
					
					if (doctor.equals("null"))
						tvDoc.setText("");
					else
						tvDoc.setText(doctor);
					
					if (date.equals("null"))
						tvTime.setText("");
					else
						tvTime.setText(date);

					break;
				}

				case 616:
					MyCardHelper.restartLogin(this.sheet);
					break;
				default: {
					if (msg.obj != null) {
						JSONObject errorMessage = (JSONObject) msg.obj;
						this.sheet.toast.setText(errorMessage
								.getString("message"));
					} else {
						this.sheet.toast.setText("连接网络失败，请检查网络");
					}

					this.sheet.toast.show();
				}
				}

				break;
			}
			// Code 616 as a request code also restarts login.
			case 616:
				MyCardHelper.restartLogin(this.sheet);
				break;
			/* 其他情况 */
			default: {
				/* 如果有 json数据返回 */
				if (msg.obj != null) {
					JSONObject errorMessage = (JSONObject) msg.obj;
					this.sheet.toast.setText(errorMessage.getString("message"));
				} else {
					this.sheet.toast.setText("连接网络失败，请检查网络");
				}
				this.sheet.toast.show();
			}
			}
		} catch (JSONException e) {
			// A reply that lacks a field read above ends up here with the generic error toast.
			e.printStackTrace();
			this.sheet.toast.setText("发生了未知错误！");
			this.sheet.toast.show();
		}
	}
}
