package stub.hospital;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's booking by department: categories, their departments with the count of
 * numbers left, a department's introduction and schedules, a schedule's free numbers, and the
 * bookings made on them (into HospitalServer.bookings). Seed: the "booking" key of hospital.json,
 * where a schedule's "day" counts days from today and "numbers" is how many numbers it gives out.
 */
class BookingRoutes {
	private static final String DEPARTMENTS = "/proxy/hospitals/(?:sample|demo)/departments/";
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(HospitalServer server) {
		BookingRoutes routes = new BookingRoutes(server);
		server.route("GET", "/proxy/hospitals/demo/appointTimeScope", r -> routes.timeScope());
		server.route("GET", DEPARTMENTS + "categories", r -> routes.categories());
		server.route("GET", DEPARTMENTS, r -> routes.departments(r.decodedHeader("category")));
		server.route("GET", DEPARTMENTS + "searchdeptbykeyword/([^/]+)", r -> routes.search(r.param(0).trim()));
		server.route("GET", DEPARTMENTS + "([^/]+)", r -> routes.detail(r.param(0)));
		server.route("GET", DEPARTMENTS + "([^/]+)/paiban", r -> routes.numbers(r));
		server.route("POST", DEPARTMENTS + "([^/]+)/appoint", r -> routes.appoint(r));
	}

	private final HospitalServer server;
	private final JSONObject data;
	/** Bookings made since the last reset; it numbers them, as records may be deleted from the list. */
	private int made;

	private BookingRoutes(HospitalServer server) {
		this.server = server;
		this.data = server.data.optJSONObject("booking");
	}

	/** The dates that can be booked: from the first to the last schedule's day. */
	private HospitalServer.Reply timeScope() throws Exception {
		LocalDate first = null, last = null;
		for (JSONObject schedule : schedules()) {
			LocalDate day = dateOf(schedule);
			first = first == null || day.isBefore(first) ? day : first;
			last = last == null || day.isAfter(last) ? day : last;
		}
		String prompt = first == null ? "暂无可预约的号源" : "可预约" + first + "至" + last + "的号源";
		return HospitalServer.json(200, new JSONObject().put("prompt", prompt));
	}

	private HospitalServer.Reply categories() throws Exception {
		JSONArray list = new JSONArray();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			list.put(new JSONObject().put("id", category.getString("id")).put("name", category.getString("name")));
		}
		return HospitalServer.json(200, list);
	}

	private HospitalServer.Reply departments(String categoryId) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			if (category.getString("id").equals(categoryId)) {
				JSONArray departments = category.getJSONArray("departments");
				for (int j = 0; j < departments.length(); j++) {
					list.put(listed(departments.getJSONObject(j)));
				}
			}
		}
		return HospitalServer.json(200, list);
	}

	private HospitalServer.Reply search(String keyword) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject department : allDepartments()) {
			if (department.getString("name").contains(keyword)) {
				list.put(listed(department));
			}
		}
		return HospitalServer.json(200, list);
	}

	/** A department as the lists show it: id, name, and the numbers left or 无号. */
	private JSONObject listed(JSONObject department) throws Exception {
		int left = 0;
		JSONArray schedules = department.getJSONArray("schedules");
		for (int i = 0; i < schedules.length(); i++) {
			if (!schedules.getJSONObject(i).optBoolean("stopped")) {
				left += free(schedules.getJSONObject(i)).length();
			}
		}
		return new JSONObject().put("id", department.getString("id")).put("name", department.getString("name"))
				.put("prompt", left == 0 ? "无号" : String.valueOf(left));
	}

	private HospitalServer.Reply detail(String id) throws Exception {
		JSONObject department = department(id);
		if (department == null) {
			return HospitalServer.json(404, HospitalServer.message("没有这个科室"));
		}
		JSONArray list = new JSONArray();
		JSONArray schedules = department.getJSONArray("schedules");
		for (int i = 0; i < schedules.length(); i++) {
			JSONObject schedule = schedules.getJSONObject(i);
			String status = schedule.optBoolean("stopped") ? "停诊" : free(schedule).length() == 0 ? "约满" : "预约";
			list.put(new JSONObject().put("date", dateOf(schedule).toString()).put("scope", schedule.getInt("scope"))
					.put("status", status));
		}
		return HospitalServer.json(200, new JSONObject().put("id", id).put("name", department.getString("name"))
				.put("description", department.getString("description")).put("schedules", list));
	}

	/** The free numbers of the schedule given by the date and scope headers. */
	private HospitalServer.Reply numbers(HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		if (user == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONObject department = department(r.param(0));
		JSONObject schedule = department == null ? null : scheduleOn(department, r.header("date"), r.header("scope"));
		if (schedule == null || schedule.optBoolean("stopped")) {
			return HospitalServer.json(404, HospitalServer.message("没有这个排班"));
		}
		return HospitalServer.json(200, new JSONObject().put("targetName", "普通门诊")
				.put("department", department.getString("name")).put("hospital", data.getString("hospital"))
				.put("name", realName(user)).put("cost", schedule.getInt("price")).put("paibans", free(schedule)));
	}

	/** Books a free number of a schedule for the signed-in user; the reply carries its password. */
	private HospitalServer.Reply appoint(HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		if (user == null) {
			return HospitalServer.json(616, HospitalServer.message("登录已失效，请重新登录"));
		}
		JSONObject body = r.json();
		JSONObject department = department(r.param(0));
		JSONObject schedule = department == null ? null : scheduleById(department, body.optString("schedule_id"));
		String slot = body.optString("number");
		if (schedule == null || schedule.optBoolean("stopped")) {
			return HospitalServer.json(404, HospitalServer.message("没有这个排班"));
		}
		if (!isFree(schedule, slot)) {
			return HospitalServer.json(630, HospitalServer.message("该号已被预约，请选择其他号"));
		}
		String password = String.format("%06d", RANDOM.nextInt(1000000));
		server.bookings.add(new JSONObject().put("id", "D" + (++made)).put("user", user)
				.put("scheduleId", schedule.getString("id")).put("slot", slot).put("password", password)
				.put("date", dateOf(schedule).toString()).put("time", schedule.getString("timeRange"))
				.put("deptId", department.getString("id")).put("deptName", department.getString("name"))
				.put("doctorName", "").put("floor", department.getString("floor")).put("state", "booked"));
		QueueRoutes.notifyUser(server, user, "healthpedia", "/arrange", "预约结果",
				"您在" + department.getString("name") + "的预约已成功，取号密码" + password);
		return HospitalServer.json(200, new JSONObject().put("code", password));
	}

	/** The schedule's numbers that no booked entry names, as the number panel shows them. */
	private JSONArray free(JSONObject schedule) throws Exception {
		JSONArray list = new JSONArray();
		for (int n = 1; n <= schedule.getInt("numbers"); n++) {
			if (isFree(schedule, String.valueOf(n))) {
				list.put(new JSONObject().put("id", schedule.getString("id")).put("number", n)
						.put("price", schedule.getInt("price") + "元").put("date", dateOf(schedule).toString())
						.put("timeRange", schedule.getString("timeRange")).put("scope", schedule.getInt("scope")));
			}
		}
		return list;
	}

	private boolean isFree(JSONObject schedule, String slot) throws Exception {
		int n;
		try {
			n = Integer.parseInt(slot);
		} catch (NumberFormatException e) {
			return false;
		}
		if (n < 1 || n > schedule.getInt("numbers")) {
			return false;
		}
		for (JSONObject booking : server.bookings) {
			if ("booked".equals(booking.optString("state")) && schedule.getString("id").equals(booking.optString("scheduleId"))
					&& slot.equals(booking.optString("slot"))) {
				return false;
			}
		}
		return true;
	}

	private static LocalDate dateOf(JSONObject schedule) throws Exception {
		return LocalDate.now().plusDays(schedule.getInt("day"));
	}

	private List<JSONObject> allDepartments() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray departments = categories.getJSONObject(i).getJSONArray("departments");
			for (int j = 0; j < departments.length(); j++) {
				list.add(departments.getJSONObject(j));
			}
		}
		return list;
	}

	private List<JSONObject> schedules() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject department : allDepartments()) {
			JSONArray schedules = department.getJSONArray("schedules");
			for (int i = 0; i < schedules.length(); i++) {
				list.add(schedules.getJSONObject(i));
			}
		}
		return list;
	}

	private JSONObject department(String id) throws Exception {
		for (JSONObject department : allDepartments()) {
			if (department.getString("id").equals(id)) {
				return department;
			}
		}
		return null;
	}

	private static JSONObject scheduleOn(JSONObject department, String date, String scope) throws Exception {
		JSONArray schedules = department.getJSONArray("schedules");
		for (int i = 0; i < schedules.length(); i++) {
			JSONObject schedule = schedules.getJSONObject(i);
			if (dateOf(schedule).toString().equals(date) && String.valueOf(schedule.getInt("scope")).equals(scope)) {
				return schedule;
			}
		}
		return null;
	}

	private static JSONObject scheduleById(JSONObject department, String id) throws Exception {
		JSONArray schedules = department.getJSONArray("schedules");
		for (int i = 0; i < schedules.length(); i++) {
			if (schedules.getJSONObject(i).getString("id").equals(id)) {
				return schedules.getJSONObject(i);
			}
		}
		return null;
	}

	/** The patient's name from the seeded accounts, or the account name when it has none. */
	private String realName(String user) throws Exception {
		JSONArray users = server.data.getJSONObject("general").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("name").equals(user)) {
				return users.getJSONObject(i).optString("realName", user);
			}
		}
		return user;
	}
}
