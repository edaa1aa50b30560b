/*
 * Receives network and permission callbacks from the Baidu map SDK and reports them with long
 * toasts on the application context from CrashApplication.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

public class MapGeneralListener  implements MKGeneralListener {
    
    @Override
    public void onGetNetworkState(int iError) {
        // Only the values 2 and 3 produce a toast; any other value is ignored.
        if (iError == 2) {
            Toast.makeText(CrashApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
                Toast.LENGTH_LONG).show();
        }
        else if (iError == 3) {
            Toast.makeText(CrashApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPermissionState(int iError) {
        // Besides the toast, 300 clears the application's enabled flag; the network callback never
        // changes that flag.
        if (iError ==  300) {
            Toast.makeText(CrashApplication.getInstance().getApplicationContext(), "请在 DemoApplication.java文件输入正确的授权Key！",
                    Toast.LENGTH_LONG).show();
            CrashApplication.getInstance().enabled = false;
        }
    }
}
