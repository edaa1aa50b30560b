/*
 * Runnable that asks the server for the inspection report list of the patient held by Sheet2,
 * which it reaches through the SheetMessageHandler2 that created it. That handler posts it to
 * Sheet2's responseHandler 5000 ms after a successful report request.
 */
package com.belrebex.hospital.shengzhong.sheet;

import org.json.JSONObject;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

class FetchInspectionListTask implements Runnable {

    final SheetMessageHandler2 owner;

    FetchInspectionListTask(SheetMessageHandler2 sheetMessageHandler) {
        owner = sheetMessageHandler;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // userName is the idCard passed through UserIdEncoder, not a display name.
            params.put("userName", UserIdEncoder.encode(owner.owner.idCard));
            params.put("patientNumber", owner.owner.patientNumber);
            // The loading indicator shown during the report request is closed here, before the
            // list request goes out.
            owner.owner.loading.dismissLoading();

            // The tag 4 is the same number SheetMessageHandler2 switches on for the report-list
            // reply.
            ApiClient.getJson("https://gateway.example:443/proxy/hospitals/samplehospital/getInspectionReportList", params, 4, owner.owner.responseHandler);

        } catch (Exception e) {
            // A JSONException from put, or any other exception, is only logged, and no request is
            // sent.
            e.printStackTrace();
        }

    }

}
