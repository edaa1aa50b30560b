/*
 * Turns network replies for the bookings screen into UI changes on the main thread. Each message's
 * arg1 picks the branch: 1 for the floor lookup, 2000 for the booking list, 2 for delete and 2100
 * for cancel. arg2 carries the status code, where 200 is success and 616 sends the user back to
 * login, and obj holds the reply JSON or null. The branches read and replace fields of the
 * HealthPedia instance and use its static toast, so that activity must have set toast and
 * loadingDialog before a reply arrives. A successful delete chains into a new list request that
 * comes back here under 2000.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import app.net.ApiClient;
import app.net.DialogHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navigation.Navigation;
import com.belrebex.hospital.shengzhong.navigation.NavigationPanels;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArrangeHandler extends Handler {

	/**
	 * Owning screen; its loadingDialog, list views, orders, floor and fromPn are read and replaced
	 * by the branches below.
	 */
	final HealthPedia activity;

	ArrangeHandler(HealthPedia activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			switch (msg.arg1) {
			case 1: // for position navigation
				Intent intent = new Intent();
				// The loading dialog shown by NavigateClickListener is closed whatever the
				// outcome.
				activity.loadingDialog.dismissLoading();
				switch (msg.arg2) {
				case 200:
					JSONObject obj2 = (JSONObject) msg.obj;
                    // The reply's "flour" value becomes both the screen's floor and the map's
                    // search text, and the panel is switched to navigation mode before the map
                    // opens.
                    activity.floor=obj2.getString("flour");
                    Navigation.floorSelected=true;
                    Navigation.searchText=activity.floor;
					intent.setClass(activity, Navigation.class);
					NavigationPanels.state=NavigationPanels.STATE_NAVIGATION;
					activity.startActivity(intent);
					break;
                // When no floor is found the map still opens, with no floor selected and floor
                // index 1 preset.
                case 639:
                    Toast.makeText(activity,"未找到楼层信息",2000).show();
                    Navigation.floorSelected=false;
                    Navigation.floorIndex=1;
                    intent.setClass(activity, Navigation.class);
                    activity.startActivity(intent);
                    break;
				default:
					JSONObject obj = (JSONObject) msg.obj;
					// A null obj means there is no reply body, so a fixed network-failure text is
					// shown instead of the server's message.
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						HealthPedia.toast.setText(json.getString("message"));

					} else
						HealthPedia.toast.setText("连接网络失败，请检查网络");
					HealthPedia.toast.show();
					break;
				}
				break;
			// Status 616 at this level restarts login whatever request it answers.
			case 616:
				MyCardHelper.restartLogin(activity);
				break;
			case 2000: // 显示数据
                // Clearing fromPn here means a reload started by the delete branch uses the user's
                // own bookings path, not the notification path.
                activity.fromPn=false;
				// Both the loading dialog and the pull-to-refresh spinner are stopped, since this
				// branch answers both onCreate and onRefresh.
				activity.loadingDialog.dismissLoading();
				activity.pullDownListView.onRefreshComplete();
				switch (msg.arg2) {
				case 200:
					JSONArray orders = null;
					// A null body leaves the previous orders and adapter in place.
					if (msg.obj != null) {
						orders = (JSONArray) msg.obj;
						activity.orders = orders;
					}
					if (orders != null) {
						Log.i("msg", "-------------订单的数据：" + orders.toString());
						// A new adapter is built on each successful load, so row listeners created
						// by it read the latest array.
						activity.listView.setAdapter(new RecordAdapter(
								HealthPedia.activity, orders, activity.listView, activity,
								activity.timestamp));
					}
					// The user name is refreshed from the same State preferences that
					// HealthPedia.onResume reads.
					SharedPreferences preferences = activity
							.getSharedPreferences("State", Context.MODE_PRIVATE);
					HealthPedia.userName = preferences.getString("user_name",
							null);
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					Log.i("msg", "---------->: " + msg.obj);
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						HealthPedia.toast.setText(json.getString("message"));
					} else
						HealthPedia.toast.setText("连接网络失败，请检查网络");
					HealthPedia.toast.show();
					break;
				}
				break;
			case 2: // delete
				activity.loadingDialog.dismissLoading();
				switch (msg.arg2) {
				case 200:
					// A successful delete reloads the list with timeline 1; the request number
					// 2000 routes that reply to the list branch above.
					JSONObject obj = new JSONObject();
					try {
						obj.put("timeline", 1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// A new dialog replaces the one just dismissed, so the list branch has one to
					// close.
					activity.loadingDialog = new DialogHelper();
					activity.loadingDialog.showLoading("正在加载……",
							activity.activity);
					try {
						if (!activity.fromPn)
                            ApiClient.getJson("https://api.example:443/proxy/users/"+ UserIdEncoder.encode(MyCardHelper.getUserName())+"/arrange", obj, 2000,
                                activity.handler);
						else
							ApiClient.getJson("https://api.example:443/proxy/users/"+ activity.notificationUri, obj, 2000,
									activity.handler);
					} catch (Exception e) {
						e.printStackTrace();
						HealthPedia.toast.setText("发生了未知错误！");
						HealthPedia.toast.show();
					}
					break;
				// 641 means the server refused this delete; the list is left as it is.
				case 641:
					HealthPedia.toast.setText("暂时不能删除！");
					HealthPedia.toast.show();
					break;
				default:
					JSONObject json = (JSONObject) msg.obj;
					if (msg.obj != null) {
						JSONObject object = (JSONObject) msg.obj;
						HealthPedia.toast.setText(object.getString("message"));

					} else
						HealthPedia.toast.setText("连接网络失败，请检查网络");
					HealthPedia.toast.show();
					break;
				}
				break;
			case 2100: // cancel
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
				}
				// Cancel replies only show a toast; the list is not reloaded, so row states stay
				// as they were until the next refresh.
				switch (msg.arg2) {
				case 200:
					HealthPedia.toast.setText("取消成功");
					HealthPedia.toast.show();
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				case 628:
					HealthPedia.toast.setText("暂时不能取消");
					HealthPedia.toast.show();
					break;
				case 629:
					HealthPedia.toast.setText("不能取消过期或当天的预约");
					HealthPedia.toast.show();
					break;
				default:
					if (msg.obj != null) {
						JSONObject json = (JSONObject) msg.obj;
						HealthPedia.toast.setText(json.getString("message"));
					} else
						HealthPedia.toast.setText("连接网络失败，请检查网络");
					HealthPedia.toast.show();
					break;
				}
				break;
			default:
				if (msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					HealthPedia.toast.setText(json.getString("message"));
				} else
					HealthPedia.toast.setText("连接网络失败，请检查网络");
				HealthPedia.toast.show();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			HealthPedia.toast.setText("发生了未知错误！");
			HealthPedia.toast.show();
		}
	}
}
