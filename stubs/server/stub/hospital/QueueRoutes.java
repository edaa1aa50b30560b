package stub.hospital;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's replies for the queues and the medicine delivery: the departments'
 * current calls (they move on one number every secondsPerCall seconds from the seed's current
 * number), the user's queue entries (today's and later bookings of HospitalServer.bookings and the
 * seed's counter registrations), the registration fees paid from the balance, subscriptions to a
 * department's calls by phone and number with their push notices (the push client polls
 * /proxy/push/{deviceToken}/notifications), and the herbal-medicine deliveries, whose steps follow
 * the seed's times (minutes from the stand-in's start). Seed: the "queue" key of hospital.json;
 * the state lives in that key, so each reset starts it anew.
 */
class QueueRoutes {
	static final String[] STEPS = { "已开方", "已发货", "运送中", "已签收" };

	static void register(HospitalServer server) throws Exception {
		JSONObject q = server.data.getJSONObject("queue");
		q.put("since", System.currentTimeMillis()).put("subscriptions", new JSONArray()).put("noticeSeq", 0)
				.put("pending", new JSONArray());
		String h = "/proxy/hospitals/shengzhong/departments";
		server.route("GET", h + "/categories", r -> HospitalServer.json(200, q.getJSONArray("categories")));
		server.route("GET", h + "/searchdeptbykeyword/([^/]*)", r -> search(q, r.param(0).trim()));
		server.route("GET", "/proxy/hospitals/(?:shengzhong|clinic)/departments/([^/]+)/(currentorder|expertorder)",
				r -> calls(q, r.param(0), r.param(1).equals("expertorder"), r.header("deviceToken")));
		// Queuing subscribes through examplehospital, QuYaoJiaoHao through children.
		server.route("POST", "/proxy/hospitals/(examplehospital|children)/departments/([^/]+)/subscribecurrentorder",
				r -> subscribe(q, r));
		server.route("POST", h + "/([^/]+)/unsubscribecurrentorder", r -> unsubscribe(q, r));
		server.route("GET", "/proxy/users/([^/]+)/orderqueues", r -> queues(server, q, r.param(0)));
		server.route("GET", "/proxy/users/([^/]+)/orderqueues/([^/]+)", r -> queue(server, q, r.param(0), r.param(1)));
		server.route("GET", "/proxy/push/([^/]+)/notifications", r -> notices(server, q, r.param(0)));
		server.route("POST", "/proxy/hospitals/clinic/submitMedicineDispatchingQuery", r -> submitDelivery(q, r));
		server.route("GET", "/proxy/hospitals/(?:clinic|demo)/getMedicineDispatchingData", r -> deliveries(q, r));
	}

	static HospitalServer.Reply error(int status, String text) {
		return HospitalServer.json(status, HospitalServer.message(text));
	}

	static JSONObject department(JSONObject q, String id) throws Exception {
		JSONArray depts = q.getJSONArray("departments");
		for (int i = 0; i < depts.length(); i++) {
			if (depts.getJSONObject(i).getString("id").equals(id)) {
				return depts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The number a department calls now: the seed's number, one more each secondsPerCall seconds. */
	static int current(JSONObject q, JSONObject dept, boolean expert) throws Exception {
		long seconds = (System.currentTimeMillis() - q.getLong("since")) / 1000;
		int n = dept.getInt(expert ? "expertCurrent" : "current") + (int) (seconds / dept.getInt("secondsPerCall"));
		return Math.min(n, dept.getInt("numbers"));
	}

	static HospitalServer.Reply search(JSONObject q, String keyword) throws Exception {
		if (keyword.isEmpty() || keyword.length() > 20) {
			return error(650, "参数格式错误");
		}
		JSONArray depts = q.getJSONArray("departments");
		JSONArray out = new JSONArray();
		for (int i = 0; i < depts.length(); i++) {
			JSONObject d = depts.getJSONObject(i);
			if (d.getString("name").contains(keyword)) {
				out.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("name")));
			}
		}
		return HospitalServer.json(200, out);
	}

	/** Each room's current call: the rooms take the numbers in turn, the newest in the first room. */
	static HospitalServer.Reply calls(JSONObject q, String id, boolean expert, String deviceToken) throws Exception {
		JSONObject dept = department(q, id);
		if (dept == null) {
			return error(404, "没有这个科室");
		}
		JSONArray rooms = dept.getJSONArray(expert ? "expertRooms" : "rooms");
		JSONArray returnVisits = dept.getJSONArray("returnVisits");
		int cur = current(q, dept, expert);
		JSONArray orders = new JSONArray();
		for (int i = 0; i < rooms.length() && cur - i >= 1; i++) {
			int n = cur - i;
			boolean again = false;
			for (int k = 0; k < returnVisits.length(); k++) {
				again |= returnVisits.getInt(k) == n;
			}
			orders.put(new JSONObject().put("number", String.valueOf(n)).put("name", "患者" + n)
					.put("scope", expert ? "专家" : "普通").put("room", rooms.getString(i))
					.put("returnVisit", String.valueOf(again)));
		}
		return HospitalServer.json(200, new JSONObject().put("department", dept.getString("name"))
				.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("hasSubsribed", subscription(q, deviceToken, id) != null).put("orders", orders));
	}

	static JSONObject subscription(JSONObject q, String token, String deptId) throws Exception {
		JSONArray subs = q.getJSONArray("subscriptions");
		for (int i = 0; i < subs.length(); i++) {
			JSONObject s = subs.getJSONObject(i);
			if (s.getString("token").equals(token) && s.getString("deptId").equals(deptId)) {
				return s;
			}
		}
		return null;
	}

	static HospitalServer.Reply subscribe(JSONObject q, HospitalServer.Request r) throws Exception {
		String deptId = r.param(1);
		JSONObject dept = department(q, deptId);
		String phone = String.valueOf(r.header("phoneNum"));
		String number = String.valueOf(r.header("requiredNumber"));
		String interval = String.valueOf(r.header("interval"));
		if (dept == null) {
			return error(404, "没有这个科室");
		}
		if (!phone.matches("[0-9]{11}") || !number.matches("[0-9]{1,3}") || !interval.matches("1|2|5|10")) {
			return error(650, "参数格式错误");
		}
		if (Integer.parseInt(number) < 1 || Integer.parseInt(number) > dept.getInt("numbers")) {
			return error(650, "就诊号应在1-" + dept.getInt("numbers") + "之间");
		}
		if (subscription(q, r.header("deviceToken"), deptId) != null) {
			return error(632, "您已订阅该科室的叫号");
		}
		q.getJSONArray("subscriptions").put(new JSONObject().put("token", r.header("deviceToken"))
				.put("screen", r.param(0).equals("children") ? "quyao" : "queuing")
				.put("deptId", deptId).put("number", Integer.parseInt(number))
				.put("interval", Integer.parseInt(interval)).put("notified", false));
		return HospitalServer.json(200, new JSONObject());
	}

	static HospitalServer.Reply unsubscribe(JSONObject q, HospitalServer.Request r) throws Exception {
		JSONObject s = subscription(q, r.header("deviceToken"), r.param(0));
		if (s == null) {
			return error(633, "您没有订阅该科室的叫号");
		}
		JSONArray subs = q.getJSONArray("subscriptions");
		for (int i = 0; i < subs.length(); i++) {
			if (subs.getJSONObject(i) == s) {
				subs.remove(i);
			}
		}
		return HospitalServer.json(200, new JSONObject());
	}

	/** Whether two user ids (an account name or its phone number) are one person. */
	static boolean sameUser(HospitalServer server, String a, String b) throws Exception {
		if (a.equals(b)) {
			return true;
		}
		JSONArray users = server.data.getJSONObject("general").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if ((u.getString("name").equals(a) && u.getString("phoneNum").equals(b))
					|| (u.getString("name").equals(b) && u.getString("phoneNum").equals(a))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The user's queue entries, from today on: id, deptId, department, number, date, time, fee and
	 * paid (the registration in the seed; a booking is paid when booked).
	 */
	static List<JSONObject> entries(HospitalServer server, JSONObject q, String user) throws Exception {
		String today = LocalDate.now().toString();
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray regs = q.getJSONArray("registrations");
		for (int i = 0; i < regs.length(); i++) {
			JSONObject g = regs.getJSONObject(i);
			if (sameUser(server, g.getString("user"), user)) {
				out.add(new JSONObject(g.toString()).put("date", today).put("source", g));
			}
		}
		for (JSONObject b : server.bookings) {
			// Only a booking with a number takes a place in a queue.
			if (b.getString("state").equals("booked") && b.getString("date").compareTo(today) >= 0
					&& b.getString("slot").matches("[0-9]+") && sameUser(server, b.getString("user"), user)) {
				out.add(new JSONObject().put("id", b.getString("id")).put("deptId", b.getString("deptId"))
						.put("department", b.getString("deptName")).put("number", Integer.parseInt(b.getString("slot")))
						.put("date", b.getString("date")).put("time", b.getString("time")).put("fee", 0)
						.put("paid", true));
			}
		}
		return out;
	}

	/** An entry as the app shows it; a later day's queue has not started yet. */
	static JSONObject shown(JSONObject q, JSONObject e) throws Exception {
		JSONObject dept = department(q, e.getString("deptId"));
		boolean today = e.getString("date").equals(LocalDate.now().toString());
		int cur = dept == null || !today ? 0 : current(q, dept, false);
		int left = Math.max(0, e.getInt("number") - cur - 1);
		int minutes = dept == null ? 10 : dept.getInt("minutesPerPatient");
		return new JSONObject().put("id", e.getString("id")).put("department", e.getString("department"))
				.put("date", e.getString("date")).put("myOrder", e.getInt("number"))
				.put("curOrder", String.valueOf(cur)).put("left", String.valueOf(left))
				.put("leftTime", String.valueOf(left * minutes)).put("scheduleTime", e.getString("time"));
	}

	static double unpaid(List<JSONObject> entries) throws Exception {
		double total = 0;
		for (JSONObject e : entries) {
			total += e.getBoolean("paid") ? 0 : e.getDouble("fee");
		}
		return total;
	}

	static String balanceKey(HospitalServer server, JSONObject q, String user) throws Exception {
		for (java.util.Iterator<String> keys = q.getJSONObject("balances").keys(); keys.hasNext();) {
			String key = keys.next();
			if (sameUser(server, key, user)) {
				return key;
			}
		}
		return null;
	}

	static double balance(HospitalServer server, JSONObject q, String user) throws Exception {
		String key = balanceKey(server, q, user);
		return key == null ? 0 : q.getJSONObject("balances").getDouble(key);
	}

	/** The entries, or first the notice of unpaid fees: 630 when the balance covers them, else 631. */
	static HospitalServer.Reply queues(HospitalServer server, JSONObject q, String user) throws Exception {
		List<JSONObject> entries = entries(server, q, user);
		double fee = unpaid(entries);
		double balance = balance(server, q, user);
		if (fee > 0) {
			java.text.DecimalFormat yuan = new java.text.DecimalFormat("0.##");
			String text = "您有挂号费" + yuan.format(fee) + "元未支付，账户余额" + yuan.format(balance) + "元";
			return fee <= balance ? error(630, text + "，是否用余额支付？") : error(631, text + "，余额不足。");
		}
		entries.sort((a, b) -> (a.optString("date") + String.format("%04d", a.optInt("number")))
				.compareTo(b.optString("date") + String.format("%04d", b.optInt("number"))));
		JSONArray out = new JSONArray();
		for (JSONObject e : entries) {
			out.put(shown(q, e));
		}
		return HospitalServer.json(200, out);
	}

	static HospitalServer.Reply queue(HospitalServer server, JSONObject q, String user, String id) throws Exception {
		for (JSONObject e : entries(server, q, user)) {
			if (e.getString("id").equals(id)) {
				return HospitalServer.json(200, shown(q, e));
			}
		}
		return error(404, "没有这条排队信息");
	}

	/**
	 * Pays all the user's unpaid registration fees from the balance. The address, POST
	 * /proxy/users/{id}/reducebalance, is SheetRoutes' (registered first), which hands on here.
	 */
	static HospitalServer.Reply pay(HospitalServer server, JSONObject q, String user) throws Exception {
		List<JSONObject> entries = entries(server, q, user);
		double fee = unpaid(entries);
		double balance = balance(server, q, user);
		if (fee == 0) {
			return error(634, "没有需要支付的费用");
		}
		if (fee > balance) {
			return error(635, "余额不足");
		}
		q.getJSONObject("balances").put(balanceKey(server, q, user), balance - fee);
		for (JSONObject e : entries) {
			if (e.has("source")) {
				e.getJSONObject("source").put("paid", true);
			}
		}
		return HospitalServer.json(200, new JSONObject().put("balance", balance - fee));
	}

	/**
	 * Queues a notice of another part of the stand-in for a device: screen ("queuing", "quyao",
	 * "healthpedia" or "sheet"), type, uri (after the app's "users/"), title and message.
	 */
	static void push(HospitalServer server, String token, JSONObject notice) throws Exception {
		server.data.getJSONObject("queue").getJSONArray("pending").put(new JSONObject().put("token", token)
				.put("notice", notice));
	}

	/**
	 * Queues a notice for the account's device, whose push client polls with the account's phone
	 * number; the notice opens the screen at the account's uri ("<user>/…").
	 */
	static void notifyUser(HospitalServer server, String user, String screen, String path, String title,
			String message) throws Exception {
		JSONObject account = GeneralRoutes.find(server, "name", user);
		if (account != null) {
			push(server, account.getString("phoneNum"), new JSONObject().put("screen", screen).put("type", "")
					.put("uri", URLEncoder.encode(user, "UTF-8") + path).put("title", title).put("message", message));
		}
	}

	/**
	 * The new notices for a device: those that push queued, and a subscription's, once, when the
	 * department's call comes within its interval of the subscribed number; that one opens the
	 * entry's detail when the device's user has that number in that department, else the queue list.
	 */
	static HospitalServer.Reply notices(HospitalServer server, JSONObject q, String token) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray pending = q.getJSONArray("pending");
		for (int i = pending.length() - 1; i >= 0; i--) {
			if (pending.getJSONObject(i).getString("token").equals(token)) {
				q.put("noticeSeq", q.getInt("noticeSeq") + 1);
				out.put(pending.getJSONObject(i).getJSONObject("notice").put("id", q.getInt("noticeSeq")));
				pending.remove(i);
			}
		}
		JSONArray subs = q.getJSONArray("subscriptions");
		for (int i = 0; i < subs.length(); i++) {
			JSONObject s = subs.getJSONObject(i);
			JSONObject dept = department(q, s.getString("deptId"));
			int cur = current(q, dept, false);
			if (!s.getString("token").equals(token) || s.getBoolean("notified")
					|| s.getInt("number") - cur > s.getInt("interval")) {
				continue;
			}
			s.put("notified", true);
			String uri = URLEncoder.encode(token, "UTF-8") + "/orderqueues";
			String type = "arrangementNotify";
			for (JSONObject e : entries(server, q, token)) {
				if (e.getString("deptId").equals(s.getString("deptId")) && e.getInt("number") == s.getInt("number")) {
					uri += "/" + e.getString("id");
					type = "arrangementDetailNotify";
				}
			}
			q.put("noticeSeq", q.getInt("noticeSeq") + 1);
			out.put(new JSONObject().put("id", q.getInt("noticeSeq")).put("screen", s.getString("screen")).put("type", type)
					.put("uri", uri).put("title", "叫号提醒").put("message", dept.getString("name") + "已叫到"
							+ cur + "号，您订阅的" + s.getInt("number") + "号快到了，请做好就诊准备"));
		}
		return HospitalServer.json(200, out);
	}

	static HospitalServer.Reply submitDelivery(JSONObject q, HospitalServer.Request r) throws Exception {
		String name = r.decodedHeader("userName");
		String number = r.header("patientNumber");
		if (name == null || name.trim().isEmpty() || number == null || !number.matches("[0-9]+")) {
			return error(650, "参数格式错误");
		}
		return HospitalServer.json(200, new JSONObject());
	}

	/**
	 * The patient's deliveries, newest first, within the last queryTime days when it is given. A
	 * delivery's state is the last of its steps whose time (minutes from the start) has come.
	 */
	static HospitalServer.Reply deliveries(JSONObject q, HospitalServer.Request r) throws Exception {
		String name = r.decodedHeader("userName");
		String number = r.header("patientNumber");
		if (name == null || number == null || !number.matches("[0-9]+")) {
			return error(674, "参数格式错误");
		}
		String days = r.header("queryTime");
		long now = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JSONArray all = q.getJSONArray("deliveries");
		JSONArray out = new JSONArray();
		boolean known = false;
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject d = all.getJSONObject(i);
			if (!d.getString("userName").equals(name) || !d.getString("patientNum").equals(number)) {
				continue;
			}
			known = true;
			JSONArray times = d.getJSONArray("times");
			long ordered = q.getLong("since") + times.getLong(0) * 60000;
			if (days != null && ordered < now - Long.parseLong(days) * 86400000L) {
				continue;
			}
			int step = 0;
			while (step + 1 < times.length() && q.getLong("since") + times.getLong(step + 1) * 60000 <= now) {
				step++;
			}
			String stepTime = format.format(new Date(q.getLong("since") + times.getLong(step) * 60000));
			JSONObject o = new JSONObject(d.toString());
			o.remove("times");
			out.put(o.put("orderDate", format.format(new Date(ordered))).put("mailResults", STEPS[step])
					.put("patientNumber", number).put("state", STEPS[step]).put("tag", String.valueOf(step + 1))
					.put("zhongyaobiaohao", d.getString("prescription")).put("riqi", stepTime)
					.put("fajianren", d.getString("hospitalName")).put("kuaidigonsi", d.getString("courier"))
					.put("lianxiren", d.getString("userName")).put("phoneNumber", d.getString("phoneNum")));
		}
		return known ? HospitalServer.json(200, out) : error(675, "获取信息失败");
	}
}
