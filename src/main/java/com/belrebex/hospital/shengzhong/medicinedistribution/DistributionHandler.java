/*
 * Handles network replies for the medicine delivery screen. It reads arg1 as the kind of request
 * and arg2 as its status code, then updates views and layout fields held by the shared
 * MedicineDistribution. A successful submission (arg1 2) starts a record-list request, and a
 * successful record list (arg1 3) forwards its first record as an arg1 1 message. An arg1 1 record
 * fills the step panels, and its tag chooses which panel gets the sender and courier details and
 * which layouts and icons are shown. Error codes end in a toast.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DistributionHandler extends Handler
{
	/**
	 * The activity whose views, layouts, icons, toast and loading helper the branches read or
	 * change. The no-argument Handler constructor binds to the creating thread's looper.
	 */
	final MedicineDistribution distribution;
	DistributionHandler(MedicineDistribution distribution)
	{
		super();
		this.distribution = distribution;
	}
	@Override
	public void handleMessage(Message msg)
	{
		// arg1 1 carries one delivery record as a JSONObject in obj; only status 200 updates
		// views, and any other status shows the same network-error toast.
		if(msg.arg1 == 1)
		{
			switch(msg.arg2)
			{
				case 200:
					JSONObject json;
					String sendTime = null;
					String sender = null;
					String courier = null;
					String linkMan = null;
					String phoneNumber = null;
					String number = null;
					String tag = null;
					// With a null obj every field stays null, including tag, so none of the tag
					// tests match and the final branch runs with null details.
					if(msg.obj != null)
					{
						TextView tv1 = (TextView)distribution.findViewById(R.id.tv1);
						TextView tv2 = (TextView)distribution.findViewById(R.id.tv2);
						TextView tv3 = (TextView)distribution.findViewById(R.id.tv3);
						TextView tv4 = (TextView)distribution.findViewById(R.id.tv4);
						
						TextView tvYaopinBianhao = (TextView)distribution.findViewById(R.id.tvzhongyaobianhao);
						json = (JSONObject) msg.obj;
						// optString never returns null, so a record without these keys yields
						// empty text, and a missing tag also falls to the final branch.
						tag = json.optString("tag");
						number = json.optString("zhongyaobiaohao");
						sendTime = json.optString("riqi");
						sender = json.optString("fajianren");
						courier = json.optString("kuaidigonsi");
						linkMan = json.optString("lianxiren");
						phoneNumber = json.optString("phoneNumber");
						
						tv1.setText(sendTime);
						tv2.setText(sendTime);
						tv3.setText(sendTime);
						tv4.setText(sendTime);
						tvYaopinBianhao.setText(number);
					}
					// Tags 1, 2 and 3 each fill their own panel's texts; any other value,
					// including a missing tag, fills the fourth panel.
					if("1".equals(tag))
					{
						TextView tvRiqi = (TextView)distribution.findViewById(R.id.tvRiqi);
						TextView fajianren = (TextView)distribution.findViewById(R.id.fajianren);
						TextView kuaidigongsi = (TextView)distribution.findViewById(R.id.kuaidigongsi);
						TextView lianxiren = (TextView)distribution.findViewById(R.id.lianxiren);
						
						tvRiqi.setText(sendTime);
						fajianren.setText("发件人:"+sender);
						kuaidigongsi.setText("快递公司："+courier);
						lianxiren.setText("联系人:"+linkMan+" "+phoneNumber);
					}
					else if("2".equals(tag))
					{
						TextView tvRiqi2 = (TextView)distribution.findViewById(R.id.riqi2);
						TextView fajianren2 = (TextView)distribution.findViewById(R.id.fanjianren2);
						TextView kuaidigongsi2 = (TextView)distribution.findViewById(R.id.kuaidigongsi2);
						TextView lianxiren2 = (TextView)distribution.findViewById(R.id.lianxiren2);
						
						tvRiqi2.setText(sendTime);
						fajianren2.setText("发件人："+sender);
						kuaidigongsi2.setText("快递公司："+courier);
						lianxiren2.setText("联系人："+linkMan+" "+phoneNumber);
						
						//判断选择隐藏和显示
						distribution.orderLayout.setVisibility(View.GONE);
						distribution.historyLayout.setVisibility(View.VISIBLE);
						distribution.pickupLayout.setVisibility(View.GONE);
						distribution.infoLayout.setVisibility(View.VISIBLE);
						distribution.infoIcon.getBackground().setAlpha(30);
						distribution.pickupIcon.getBackground().setAlpha(255);
					}
					else if("3".equals(tag))
					{
						TextView tvRiqi3 = (TextView)distribution.findViewById(R.id.riqi3);
						TextView fajianren3 = (TextView)distribution.findViewById(R.id.fanjianren3);
						TextView kuaidigongsi3= (TextView)distribution.findViewById(R.id.kuaidigongsi3);
						TextView lianxiren3 = (TextView)distribution.findViewById(R.id.lianxiren3);
						
						tvRiqi3.setText(sendTime);
						fajianren3.setText("发件人："+sender);
						kuaidigongsi3.setText("快递公司："+courier);
						lianxiren3.setText("联系人："+linkMan+" "+phoneNumber);
						//判断选择隐藏和显示
						distribution.orderLayout.setVisibility(View.VISIBLE);
						distribution.historyLayout.setVisibility(View.GONE);
						distribution.pickupLayout.setVisibility(View.GONE);
						distribution.infoLayout.setVisibility(View.VISIBLE);
						distribution.infoIcon.getBackground().setAlpha(30);
						distribution.pickupIcon.getBackground().setAlpha(30);
						distribution.reportLayout.setVisibility(View.GONE);
						distribution.consultLayout.setVisibility(View.VISIBLE);
						distribution.orderIcon.getBackground().setAlpha(255);
					}
					else
					{
						TextView tvRiqi4 = (TextView)distribution.findViewById(R.id.riqi4);
						TextView fajianren4 = (TextView)distribution.findViewById(R.id.fajianren4);
						TextView kuaidigongsi4= (TextView)distribution.findViewById(R.id.kuaidigongsi4);
						TextView lianxiren4 = (TextView)distribution.findViewById(R.id.lianxiren4);
						
						tvRiqi4.setText(sendTime);
						fajianren4.setText("发件人："+sender);
						kuaidigongsi4.setText("快递公司："+courier);
						lianxiren4.setText("联系人："+linkMan+" "+phoneNumber);
						
						//判断选择隐藏和显示
						distribution.reportLayout.setVisibility(View.GONE);
						distribution.historyLayout.setVisibility(View.GONE);
						distribution.pickupLayout.setVisibility(View.GONE);
						distribution.infoLayout.setVisibility(View.VISIBLE);
						
						distribution.infoIcon.getBackground().setAlpha(30);
						distribution.pickupIcon.getBackground().setAlpha(30);
						
						// This later call overrides the GONE set at the start of the branch, so
						// reportLayout ends visible; the final state highlights only historyIcon
						// and shows the queue layout.
						distribution.reportLayout.setVisibility(View.VISIBLE);
						distribution.consultLayout.setVisibility(View.GONE);
						distribution.orderIcon.getBackground().setAlpha(30);
						
						distribution.medicineLayout.setVisibility(View.GONE);
						distribution.queueLayout.setVisibility(View.VISIBLE);
						distribution.historyIcon.getBackground().setAlpha(255);
					}
					break;
				case 500:
					// Status 500 and every other non-200 code show the same retry toast.
					Toast.makeText(distribution, "网络连接错误，请重试", 2000).show();
					break;

				default:
					Toast.makeText(distribution, "网络连接错误，请重试", 2000).show();
					break;
			}
			
		}
		else if(msg.arg1 == 2)
		{
			// arg1 2 answers a submission; every status first hides the loading indicator, and
			// only 200 continues.
			switch(msg.arg2)
			{
				case 200:		
					distribution.loadingHelper.hideLoading();
			        
					JSONObject params = new JSONObject();
					try
		            {
						// The user name is sent through UserIdEncoder; request code 3 in getJson
						// matches the record-list branch below, and replies go to responseHandler.
						params.put("userName", UserIdEncoder.encode(distribution.userName));
						params.put("patientNumber", distribution.patientNumber);	
						ApiClient.getJson("https://gateway.hospital.example:443/proxy/hospitals/demo/getMedicineDispatchingData", params, 3, distribution.responseHandler);
		            }
		            catch(Exception e)
		            {
		            	// A failure here is only printed; loading is already hidden, so the screen
		            	// stays without a record list.
		            	e.printStackTrace();
		            }
					break;
				case 650:
					distribution.loadingHelper.hideLoading();
					distribution.toast.setText("参数格式错误或不符合约定！");
					distribution.toast.show();
					break;
				case 671:
					distribution.loadingHelper.hideLoading();
					distribution.toast.setText("您的数据正在提交中，请稍后...");
					distribution.toast.show();
					break;					
				default:
					distribution.loadingHelper.hideLoading();
					distribution.toast.setText("返回500");
					distribution.toast.show();
					break;
			}
		}
		else if(msg.arg1 == 3)
		{			//我的收药记录
			// arg1 3 carries the user's delivery records as a JSONArray in obj; a null obj only
			// hides the loading indicator.
			switch(msg.arg2)
			{
				case 200:
					distribution.loadingHelper.hideLoading();
					try
					{
						JSONArray jsonArray = null;
						if(msg.obj != null)
						{
							jsonArray = (JSONArray)msg.obj;
							for(int i=0;i<jsonArray.length();i++)
							{
								Log.i("info", jsonArray.getJSONObject(i).optString("patientNumber")+
										"=="+jsonArray.getJSONObject(i).optString("state"));
							}
							// The newest delivery's progress fills the step panels.
							distribution.responseHandler.obtainMessage(0, 1, 200, jsonArray.getJSONObject(0)).sendToTarget();
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					break;
				// Codes 650 and 674 show the same parameter-format message; 675 asks the user to
				// query again.
				case 650:
					distribution.loadingHelper.hideLoading();
					distribution.toast.setText("参数格式错误或不符合约定！");
					distribution.toast.show();
					break;
				case 674:
					distribution.loadingHelper.hideLoading();
					distribution.toast.setText("参数格式错误或不符合约定！");
					distribution.toast.show();
					break;
				case 675:
					distribution.loadingHelper.hideLoading();
					distribution.toast.setText("获取信息失败，请重新查询");
					distribution.toast.show();
					break;
				default:
					break;
			}
		}
	}

}
