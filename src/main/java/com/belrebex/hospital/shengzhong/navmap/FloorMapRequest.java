/*
 * Wraps the GET for the floor navigation map name. fetchFloorMapName hands the request to
 * ApiClient with the stored requestCode and handler, and only prints exceptions. parseResult reads
 * a reply Message that arrives at that handler, returning the String in obj when arg2 is 200 and
 * null otherwise.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.os.Handler;
import android.os.Message;

import app.net.ApiClient;

import org.json.JSONObject;

public class FloorMapRequest {
    private Handler handler;
    private int requestCode;

    public FloorMapRequest(Handler handler, int requestCode) {
        this.handler = handler;
        this.requestCode = requestCode;
    }

    public String parseResult(Message msg) {
        boolean successful = (msg.arg2 == 200);
        return successful ? (String) msg.obj : null;
    }

    public void fetchFloorMapName() {
        try {
            ApiClient
                    .getJson(
                            "https://gateway.hospital.example:443/proxy/hospitals/demo/getFloorNavigationMapName",
                            (JSONObject) null, requestCode, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
