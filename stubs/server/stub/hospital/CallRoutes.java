package stub.hospital;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's medicine-pickup calls (each window's latest call, and the subscriptions
 * to them by card number) and the cancelling of a booking of "my booking records" (SheetRoutes
 * lists and deletes them: the seeded visits and HospitalServer.bookings). Seed: the "call" key of
 * hospital.json: "medicineCalls", each a window's call of a patient number at a time.
 */
class CallRoutes {
	private static final String MEDICINE = "/proxy/hospitals/[^/]+/";

	static void register(HospitalServer server) throws Exception {
		CallRoutes routes = new CallRoutes(server);
		server.route("GET", MEDICINE + "getMedicineCurrentorder", r -> routes.medicineCalls(r));
		server.route("POST", MEDICINE + "subscribeCallNum", r -> routes.subscribeMedicine(r));
		server.route("POST", MEDICINE + "unsubscribeCallNum", r -> routes.unsubscribeMedicine(r));
		server.route("POST", "/proxy/users/([^/]+)/arranges/([^/]+)/cancel", r -> routes.cancel(r));
		server.route("GET", "/proxy/users/([^/]+)/arranges/([^/]+)/flour", r -> routes.place(r));
	}

	private final HospitalServer server;
	private final JSONObject data;
	/** Medicine-call subscriptions: device token to the card number subscribed. */
	private final Map<String, String> subscriptions = new HashMap<String, String>();

	private CallRoutes(HospitalServer server) throws Exception {
		this.server = server;
		this.data = server.data.getJSONObject("call");
	}

	/** Each window's latest call, and whether the device is subscribed. */
	private HospitalServer.Reply medicineCalls(HospitalServer.Request r) throws Exception {
		Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
		JSONArray calls = data.getJSONArray("medicineCalls");
		for (int i = 0; i < calls.length(); i++) {
			JSONObject call = calls.getJSONObject(i);
			JSONObject known = latest.get(call.getString("window"));
			if (known == null || known.getString("time").compareTo(call.getString("time")) < 0) {
				latest.put(call.getString("window"), call);
			}
		}
		JSONArray callNums = new JSONArray();
		for (JSONObject call : latest.values()) {
			callNums.put(new JSONObject().put("callNumWindow", call.getString("window"))
					.put("patientNum", call.getString("patientNum")).put("callDate", call.getString("time")));
		}
		String device = r.decodedHeader("deviceToken");
		return HospitalServer.json(200, new JSONObject()
				.put("hasSubsribed", device != null && subscriptions.containsKey(device)).put("callNums", callNums));
	}

	/** Subscribes the device to the calls of a known card's patient number. */
	private HospitalServer.Reply subscribeMedicine(HospitalServer.Request r) throws Exception {
		String device = r.decodedHeader("deviceToken");
		String card = r.decodedHeader("userHisCardNum");
		if (device == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONArray users = server.data.getJSONObject("general").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("patientNumber").equals(card) || user.getString("healthCardNum").equals(card)) {
				subscriptions.put(device, card);
				return HospitalServer.json(200, new JSONObject());
			}
		}
		return HospitalServer.json(630, HospitalServer.message("没有这张就诊卡"));
	}

	private HospitalServer.Reply unsubscribeMedicine(HospitalServer.Request r) throws Exception {
		String device = r.decodedHeader("deviceToken");
		if (device == null || subscriptions.remove(device) == null) {
			return HospitalServer.json(631, HospitalServer.message("尚未订阅取药提醒"));
		}
		return HospitalServer.json(200, new JSONObject());
	}

	/** Cancels a booked visit after today; the slot is free again. */
	/** The user's booking record named in the path, or null. */
	private JSONObject record(String user, HospitalServer.Request r) throws Exception {
		JSONObject booking = null;
		for (JSONObject record : SheetRoutes.arrangementsOf(server, server.data.getJSONObject("sheet"), user)) {
			if (record.getString("id").equals(r.param(1)) && user.equals(r.param(0))) {
				booking = record;
			}
		}
		return booking;
	}

	/** Where a booking's department is ("flour"): the room name that the floor map searches. */
	private HospitalServer.Reply place(HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		if (user == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONObject booking = record(user, r);
		if (booking == null || booking.optString("deptName").isEmpty()) {
			return HospitalServer.json(639, HospitalServer.message("未找到楼层信息"));
		}
		return HospitalServer.json(200, new JSONObject().put("flour", booking.getString("deptName")));
	}

	private HospitalServer.Reply cancel(HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		if (user == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONObject booking = record(user, r);
		if (booking == null) {
			return HospitalServer.json(404, HospitalServer.message("没有这条挂号记录"));
		}
		if (!"booked".equals(booking.getString("state"))) {
			return HospitalServer.json(628, HospitalServer.message("该预约已取消"));
		}
		if (!LocalDate.parse(booking.getString("date")).isAfter(LocalDate.now())) {
			return HospitalServer.json(629, HospitalServer.message("不能取消过期或当天的预约"));
		}
		booking.put("state", "cancelled");
		return HospitalServer.json(200, new JSONObject());
	}
}
