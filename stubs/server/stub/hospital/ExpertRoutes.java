package stub.hospital;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's replies for the experts part of the app: expert categories, departments
 * and experts with their schedules and numbered slots, expert booking (into the shared bookings
 * list), expert search, the departments' doctors for browsing, and the experts' photos. Seed: the
 * "experts" key of hospital.json; a schedule's "day" counts days from today.
 */
class ExpertRoutes {
	static final int MINUTES_PER_NUMBER = 15;

	static void register(HospitalServer server) {
		String h = "/proxy/hospitals/shengzhong";
		// expert bookings made since the last reset; it numbers them, as records may leave the list
		int[] made = {0};
		server.route("GET", "/proxy/hospitals/samplehospital/departments/categories",
				r -> HospitalServer.json(200, seed(server).getJSONArray("categories")));
		server.route("GET", h + "/departments/", r -> departments(server, r));
		server.route("GET", h + "/departments/([^/]+)/experts", r -> experts(server, r.param(0)));
		server.route("GET", h + "/departments/[^/]+/experts/([^/]+)", r -> expert(server, r.param(0)));
		server.route("GET", h + "/searchExpertBy/([^/]*)", r -> search(server, r.param(0)));
		server.route("GET", h + "/departments/([^/]+)/paiban", r -> paiban(server, r));
		server.route("POST", h + "/departments/([^/]+)/experts/([^/]+)/appoint", r -> appoint(server, r, made));
		server.route("GET", "/proxy/depts/getDept", r -> browseDepartments(server));
		server.route("GET", "/proxy/depts/selectDoctor", r -> doctors(server, r.header("departmentId"), null));
		server.route("GET", "/proxy/depts/getDctorByName", r -> {
			String name = r.decodedHeader("name");
			if (name == null || name.trim().isEmpty()) {
				return HospitalServer.json(650, HospitalServer.message("参数格式错误"));
			}
			return doctors(server, null, name.trim());
		});
		server.route("GET", "/proxy/hospitals/main/departments/[^/]+/experts/([^/]+)/photo",
				r -> photo(server, "id", r.param(0)));
		server.route("GET", "/proxy/additional/([^/]+)/photo", r -> photo(server, "name", r.param(0)));
	}

	static JSONObject seed(HospitalServer server) throws Exception {
		return server.data.getJSONObject("experts");
	}

	static JSONObject find(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optString(key).equals(value)) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	/** The departments of a category; prompt is how many experts see patients there. */
	static HospitalServer.Reply departments(HospitalServer server, HospitalServer.Request r) throws Exception {
		JSONArray depts = seed(server).getJSONArray("departments");
		JSONArray out = new JSONArray();
		for (int i = 0; i < depts.length(); i++) {
			JSONObject d = depts.getJSONObject(i);
			if (d.getString("category").equals(r.header("category"))) {
				out.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("name"))
						.put("prompt", String.valueOf(expertsOf(server, d.getString("id")).size())));
			}
		}
		return HospitalServer.json(200, out);
	}

	static java.util.List<JSONObject> expertsOf(HospitalServer server, String deptId) throws Exception {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		JSONArray experts = seed(server).getJSONArray("experts");
		for (int i = 0; i < experts.length(); i++) {
			if (deptId == null || experts.getJSONObject(i).getString("departmentId").equals(deptId)) {
				list.add(experts.getJSONObject(i));
			}
		}
		return list;
	}

	static HospitalServer.Reply experts(HospitalServer server, String deptId) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject e : expertsOf(server, deptId)) {
			out.put(view(server, e));
		}
		return HospitalServer.json(200, out);
	}

	static HospitalServer.Reply expert(HospitalServer server, String id) throws Exception {
		JSONObject e = find(seed(server).getJSONArray("experts"), "id", id);
		if (e == null) {
			return HospitalServer.json(404, HospitalServer.message("没有找到该专家"));
		}
		return HospitalServer.json(200, view(server, e));
	}

	/** An expert as the app reads it: schedules from today on, and the numbers left ("无号" when none). */
	static JSONObject view(HospitalServer server, JSONObject e) throws Exception {
		JSONArray schedules = new JSONArray();
		int left = 0;
		JSONArray seeded = e.getJSONArray("schedules");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject s = seeded.getJSONObject(i);
			int free = free(server, e, s).length();
			String status = s.optBoolean("stopped") ? "停诊" : free == 0 ? "约满" : "预约";
			if (status.equals("预约")) {
				left += free;
			}
			schedules.put(new JSONObject().put("date", date(s)).put("scope", s.getInt("scope")).put("status", status));
		}
		return new JSONObject().put("id", e.getString("id")).put("name", e.getString("name"))
				.put("title", e.getString("title")).put("speciality", e.getString("speciality"))
				.put("departmentId", e.getString("departmentId"))
				.put("prompt", left == 0 ? "无号" : String.valueOf(left)).put("schedules", schedules);
	}

	static String date(JSONObject schedule) throws Exception {
		return LocalDate.now().plusDays(schedule.getInt("day")).toString();
	}

	static String scheduleId(JSONObject expert, JSONObject schedule) throws Exception {
		return expert.getString("id") + "-" + date(schedule) + "-" + schedule.getInt("scope");
	}

	/** The numbers of a schedule that no booked entry of the shared list holds. */
	static JSONArray free(HospitalServer server, JSONObject expert, JSONObject schedule) throws Exception {
		String id = scheduleId(expert, schedule);
		JSONArray free = new JSONArray();
		for (int n = 1; n <= schedule.getInt("numbers"); n++) {
			if (!taken(server, id, String.valueOf(n))) {
				free.put(n);
			}
		}
		return free;
	}

	static boolean taken(HospitalServer server, String scheduleId, String slot) {
		for (JSONObject b : server.bookings) {
			if (b.optString("state").equals("booked") && b.optString("scheduleId").equals(scheduleId)
					&& b.optString("slot").equals(slot)) {
				return true;
			}
		}
		return false;
	}

	/** "08:00-08:15": the time of a number, counted from the start of its half day. */
	static String timeRange(JSONObject schedule, int number) throws Exception {
		LocalTime start = LocalTime.of(schedule.getInt("scope") == 0 ? 8 : 14, 0)
				.plusMinutes((long) (number - 1) * MINUTES_PER_NUMBER);
		return start + "-" + start.plusMinutes(MINUTES_PER_NUMBER);
	}

	static JSONObject schedule(JSONObject expert, String date, String scope) throws Exception {
		JSONArray seeded = expert.getJSONArray("schedules");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject s = seeded.getJSONObject(i);
			if (date(s).equals(date) && String.valueOf(s.getInt("scope")).equals(scope)) {
				return s;
			}
		}
		return null;
	}

	static JSONObject patient(HospitalServer server, String user) throws Exception {
		return find(server.data.getJSONObject("general").getJSONArray("users"), "name", user);
	}

	/** The free numbered slots of one expert's half day, for the signed-in patient. */
	static HospitalServer.Reply paiban(HospitalServer server, HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		if (user == null) {
			return HospitalServer.json(616, HospitalServer.message("请重新登录"));
		}
		JSONObject dept = find(seed(server).getJSONArray("departments"), "id", r.param(0));
		JSONObject e = find(seed(server).getJSONArray("experts"), "id", String.valueOf(r.header("doctor")));
		JSONObject s = e == null || dept == null || !e.getString("departmentId").equals(dept.getString("id")) ? null
				: schedule(e, r.header("date"), r.header("scope"));
		if (s == null || s.optBoolean("stopped")) {
			return HospitalServer.json(404, HospitalServer.message("该专家当日没有出诊"));
		}
		JSONArray paibans = new JSONArray();
		JSONArray free = free(server, e, s);
		for (int i = 0; i < free.length(); i++) {
			paibans.put(new JSONObject().put("number", String.valueOf(free.getInt(i))).put("price", s.getString("price") + "元")
					.put("date", date(s)).put("timeRange", timeRange(s, free.getInt(i)))
					.put("id", scheduleId(e, s)).put("scope", s.getInt("scope")));
		}
		return HospitalServer.json(200, new JSONObject().put("targetName", e.getString("name"))
				.put("department", dept.getString("name")).put("hospital", seed(server).getString("hospital"))
				.put("name", patient(server, user).getString("realName")).put("cost", Integer.parseInt(s.getString("price")))
				.put("paibans", paibans));
	}

	/** Books one number of an expert's half day; the reply's code is the booking password. */
	static HospitalServer.Reply appoint(HospitalServer server, HospitalServer.Request r, int[] made) throws Exception {
		String user = server.userOf(r);
		if (user == null) {
			return HospitalServer.json(616, HospitalServer.message("请重新登录"));
		}
		JSONObject body = r.json();
		JSONObject dept = find(seed(server).getJSONArray("departments"), "id", r.param(0));
		JSONObject e = find(seed(server).getJSONArray("experts"), "id", r.param(1));
		JSONObject s = e == null || dept == null || !e.getString("departmentId").equals(dept.getString("id")) ? null
				: schedule(e, body.optString("date"), body.optString("scope"));
		if (s == null || s.optBoolean("stopped") || !scheduleId(e, s).equals(body.optString("schedule_id"))) {
			return HospitalServer.json(404, HospitalServer.message("该专家当日没有出诊"));
		}
		int number = body.optInt("number");
		if (number < 1 || number > s.getInt("numbers")) {
			return HospitalServer.json(404, HospitalServer.message("没有这个号"));
		}
		if (taken(server, scheduleId(e, s), String.valueOf(number))) {
			return HospitalServer.json(630, HospitalServer.message("该号已被预约，请选择其他时间"));
		}
		String password = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
		server.bookings.add(new JSONObject().put("id", "E" + (++made[0])).put("user", user)
				.put("scheduleId", scheduleId(e, s)).put("slot", String.valueOf(number)).put("password", password)
				.put("date", date(s)).put("time", timeRange(s, number)).put("deptId", dept.getString("id"))
				.put("deptName", dept.getString("name")).put("doctorName", e.getString("name"))
				.put("floor", dept.getString("floor")).put("state", "booked"));
		QueueRoutes.notifyUser(server, user, "healthpedia", "/arrange", "预约结果",
				"您预约的" + e.getString("name") + "专家号已成功，取号密码" + password);
		return HospitalServer.json(200, new JSONObject().put("code", password));
	}

	static HospitalServer.Reply search(HospitalServer server, String text) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject e : expertsOf(server, null)) {
			if (!text.isEmpty() && e.getString("name").contains(text)) {
				out.put(new JSONObject().put("id", e.getString("id")).put("expertName", e.getString("name"))
						.put("title", e.getString("title")).put("departmentId", e.getString("departmentId")));
			}
		}
		return HospitalServer.json(200, out);
	}

	static HospitalServer.Reply browseDepartments(HospitalServer server) throws Exception {
		JSONArray depts = seed(server).getJSONArray("departments");
		JSONArray out = new JSONArray();
		for (int i = 0; i < depts.length(); i++) {
			out.put(new JSONObject().put("deptId", depts.getJSONObject(i).getString("id"))
					.put("deptName", depts.getJSONObject(i).getString("name")));
		}
		return HospitalServer.json(200, out);
	}

	/** The doctors of a department, or those whose name holds the text; the profile fields may be "". */
	static HospitalServer.Reply doctors(HospitalServer server, String deptId, String name) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject e : expertsOf(server, deptId)) {
			if (name == null || e.getString("name").contains(name)) {
				out.put(new JSONObject().put("name", e.getString("name")).put("title", e.getString("title"))
						.put("introduce", e.getString("introduce")).put("timeAndAddress", e.getString("timeAndAddress"))
						.put("tempoSocial", e.getString("tempoSocial")).put("resultados", e.getString("resultados")));
			}
		}
		return HospitalServer.json(200, out);
	}

	/** The expert's picture, when the seed gives the expert one. */
	static HospitalServer.Reply photo(HospitalServer server, String key, String value) throws Exception {
		JSONObject e = find(seed(server).getJSONArray("experts"), key, value);
		if (e == null || !e.optBoolean("photo")) {
			return HospitalServer.json(404, HospitalServer.message("没有照片"));
		}
		return HospitalServer.bytes("image/png", Files.readAllBytes(Paths.get(
				System.getProperty("stub.data", "stubs/server/hospital.json")).resolveSibling("expert-photo.png")));
	}
}
