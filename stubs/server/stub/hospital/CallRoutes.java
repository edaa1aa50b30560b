package stub.hospital;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's medicine-pickup calls (each window's latest call, and the subscriptions
 * to them by card number) and "my booking records" over HospitalServer.bookings (the list,
 * cancelling and deleting). Seed: the "call" key of hospital.json: "medicineCalls" (window,
 * patient number, call time) and "bookings", booking records whose "day" counts days from today.
 */
class CallRoutes {
	private static final String MEDICINE = "/proxy/hospitals/[^/]+/";
	private static final String ARRANGES = "/proxy/users/([^/]+)/arranges/([^/]+)";

	static void register(HospitalServer server) throws Exception {
		CallRoutes routes = new CallRoutes(server);
		server.route("GET", MEDICINE + "getMedicineCurrentorder", r -> routes.medicineCalls(r));
		server.route("POST", MEDICINE + "subscribeCallNum", r -> routes.subscribeMedicine(r));
		server.route("POST", MEDICINE + "unsubscribeCallNum", r -> routes.unsubscribeMedicine(r));
		server.route("GET", "/proxy/users/([^/]+)/arrange", r -> routes.records(r));
		server.route("DELETE", ARRANGES, r -> routes.delete(r));
		server.route("POST", ARRANGES + "/cancel", r -> routes.cancel(r));
	}

	private final HospitalServer server;
	private final JSONObject data;
	/** Medicine-call subscriptions: device token to the card number subscribed. */
	private final Map<String, String> subscriptions = new HashMap<String, String>();

	private CallRoutes(HospitalServer server) throws Exception {
		this.server = server;
		this.data = server.data.getJSONObject("call");
		JSONArray seeded = data.getJSONArray("bookings");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject booking = new JSONObject(seeded.getJSONObject(i).toString());
			booking.put("date", LocalDate.now().plusDays(booking.getInt("day")).toString());
			booking.remove("day");
			server.bookings.add(booking);
		}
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

	/** The signed-in user's booking records, newest date first. */
	private HospitalServer.Reply records(HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		if (user == null || !user.equals(r.param(0))) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject booking : server.bookings) {
			if (user.equals(booking.optString("user")) && !booking.optBoolean("deleted")) {
				mine.add(booking);
			}
		}
		mine.sort(Comparator.comparing((JSONObject booking) -> booking.optString("date")).reversed());
		JSONArray sorted = new JSONArray();
		for (JSONObject booking : mine) {
			sorted.put(record(booking));
		}
		return HospitalServer.json(200, sorted);
	}

	/** A booking as the record list shows it; status 1 is booked, 2 cancelled. */
	private static JSONObject record(JSONObject booking) throws Exception {
		boolean expert = !booking.optString("doctorName").isEmpty();
		boolean cancelled = "cancelled".equals(booking.getString("state"));
		boolean overdue = LocalDate.parse(booking.getString("date")).isBefore(LocalDate.now());
		return new JSONObject().put("id", booking.getString("id")).put("date", booking.getString("date"))
				.put("scopePrompt", booking.getString("time"))
				.put("departmentType", expert ? "专家挂号" : "普通挂号")
				.put("department", booking.getString("deptName"))
				.put("type", expert ? booking.getString("doctorName") : "普通门诊")
				.put("statusPrompt", cancelled ? "已取消" : overdue ? "已过期" : "预约成功")
				.put("password", booking.getString("password"))
				.put("status", cancelled ? 2 : 1).put("overdue", overdue);
	}

	/** The signed-in user's booking named in the path, or null. */
	private JSONObject booking(HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		for (JSONObject booking : server.bookings) {
			if (booking.getString("id").equals(r.param(1)) && booking.optString("user").equals(user)
					&& user.equals(r.param(0)) && !booking.optBoolean("deleted")) {
				return booking;
			}
		}
		return null;
	}

	/** Cancels a booked visit after today; the slot is free again. */
	private HospitalServer.Reply cancel(HospitalServer.Request r) throws Exception {
		if (server.userOf(r) == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONObject booking = booking(r);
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

	/** Deletes a cancelled or past record from the list; a coming visit stays (641). */
	private HospitalServer.Reply delete(HospitalServer.Request r) throws Exception {
		if (server.userOf(r) == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONObject booking = booking(r);
		if (booking == null) {
			return HospitalServer.json(404, HospitalServer.message("没有这条挂号记录"));
		}
		if ("booked".equals(booking.getString("state"))
				&& !LocalDate.parse(booking.getString("date")).isBefore(LocalDate.now())) {
			return HospitalServer.json(641, HospitalServer.message("暂时不能删除！"));
		}
		// Marked, not removed, so that the ids given to later bookings stay unique.
		booking.put("deleted", true);
		return HospitalServer.json(200, new JSONObject());
	}
}
