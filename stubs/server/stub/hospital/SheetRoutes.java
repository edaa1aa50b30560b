package stub.hospital;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's replies for lab reports (query by ID and record number, the user's
 * sheets and those of a visit's date, details, item explanations, paying the fees from the balance
 * that QueueRoutes keeps) and the user's arrangements (the seeded past visits and the bookings).
 * State lives in the "sheet" key of the data: a report's "reviewed" and "paid", a visit's
 * "deleted", and the pending submissions.
 */
class SheetRoutes {
	static void register(HospitalServer server) throws Exception {
		JSONObject sheet = server.data.getJSONObject("sheet");
		sheet.put("submissions", new JSONObject());

		// The date-range options, as plain text; both the lab query and the medicine delivery ask.
		server.route("GET", "/proxy/hospitals/[^/]+/getInspectionReportStartTime",
				r -> HospitalServer.text(200, sheet.getString("dateOptions")));

		// Submitting a query by ID number and record number, for the last submitTime days.
		server.route("POST", "/proxy/hospitals/[^/]+/submitInspectionReport", r -> {
			String idCard = r.decodedHeader("userName");
			String number = r.header("patientNumber");
			String days = r.header("submitTime");
			if (idCard == null || number == null || days == null || !days.matches("[0-9]+")) {
				return HospitalServer.json(650, HospitalServer.message("参数格式错误或不符合约定"));
			}
			if (reportsOf(sheet, idCard, number).isEmpty()) {
				return HospitalServer.json(674, HospitalServer.message("用户名或门诊号不存在"));
			}
			JSONObject submissions = sheet.getJSONObject("submissions");
			String key = idCard + "/" + number;
			if (submissions.has(key)) {
				return HospitalServer.json(671, HospitalServer.message("数据正在提交中"));
			}
			submissions.put(key, Integer.parseInt(days));
			String user = server.userOf(r);
			if (user != null) {
				QueueRoutes.notifyUser(server, user, "sheet", "/sheets", "化验单提醒", "您的化验单已出，请查看");
			}
			return HospitalServer.json(200, new JSONObject());
		});

		// The submitted query's reports; the submission is then done.
		server.route("GET", "/proxy/hospitals/[^/]+/getInspectionReportList", r -> {
			String key = r.decodedHeader("userName") + "/" + r.header("patientNumber");
			Object days = sheet.getJSONObject("submissions").remove(key);
			if (days == null) {
				return HospitalServer.json(404, HospitalServer.message("没有提交查询"));
			}
			JSONArray list = new JSONArray();
			for (JSONObject report : reportsOf(sheet, r.decodedHeader("userName"), r.header("patientNumber"))) {
				if (report.getInt("daysAgo") <= (Integer) days) {
					list.put(summary(report));
				}
			}
			return HospitalServer.json(200, list);
		});

		// The signed-in user's sheets, or a notice while a report's fee is unpaid.
		server.route("GET", "/proxy/users/([^/]+)/sheets", r -> {
			JSONObject account = accountOf(server, r);
			if (account == null) {
				return HospitalServer.json(616, HospitalServer.message("请重新登录"));
			}
			double due = labFeesDue(sheet, account);
			if (due > 0) {
				return notice(server, account, due);
			}
			JSONArray list = new JSONArray();
			for (JSONObject report : reportsOf(sheet, account.getString("idCardNum"), null)) {
				list.put(summary(report));
			}
			return HospitalServer.json(200, list);
		});

		// The signed-in user's sheets of one date (yyyy-MM-dd).
		server.route("GET", "/proxy/users/([^/]+)/sheetswithdate", r -> {
			JSONObject account = accountOf(server, r);
			if (account == null) {
				return HospitalServer.json(616, HospitalServer.message("请重新登录"));
			}
			JSONArray list = new JSONArray();
			for (JSONObject report : reportsOf(sheet, account.getString("idCardNum"), null)) {
				if (dateOf(report).equals(r.header("date"))) {
					list.put(summary(report));
				}
			}
			return HospitalServer.json(200, list);
		});

		// One report in full; reading it marks it viewed.
		server.route("GET", "/proxy/users/([^/]+)/sheets/([^/]+)", r -> {
			JSONArray reports = sheet.getJSONArray("reports");
			for (int i = 0; i < reports.length(); i++) {
				JSONObject report = reports.getJSONObject(i);
				if (report.getString("id").equals(r.param(1))) {
					report.put("reviewed", true);
					JSONObject detail = new JSONObject(report.toString());
					detail.put("generateTime", dateOf(report) + " " + report.getString("time"));
					return HospitalServer.json(200, detail);
				}
			}
			return HospitalServer.json(404, HospitalServer.message("没有这张化验单"));
		});

		// What a report item means, from the data; 638 when there is no explanation.
		server.route("GET", "/proxy/additional/searchReportExplainByItem", r -> {
			String name = r.decodedHeader("itemName");
			if (name == null || name.isEmpty()) {
				return HospitalServer.json(650, HospitalServer.message("缺少条目名称"));
			}
			JSONObject explanations = sheet.getJSONObject("explanations");
			if (!explanations.has(name)) {
				return HospitalServer.json(638, HospitalServer.message("没有找到条目的解释"));
			}
			return HospitalServer.json(200, new JSONObject().put("explain", explanations.getString(name)));
		});

		// Pays the lab fees from the account's balance (the one the queues keep); with none due, the
		// registration fees are paid, as QueueRoutes does.
		server.route("POST", "/proxy/users/([^/]+)/reducebalance", r -> {
			JSONObject account = accountOf(server, r);
			JSONObject queue = server.data.getJSONObject("queue");
			double due = account == null ? 0 : labFeesDue(sheet, account);
			if (due == 0) {
				return QueueRoutes.pay(server, queue, r.param(0));
			}
			double balance = QueueRoutes.balance(server, queue, r.param(0));
			if (due > balance) {
				return HospitalServer.json(632, HospitalServer.message("余额不足"));
			}
			queue.getJSONObject("balances").put(QueueRoutes.balanceKey(server, queue, r.param(0)), balance - due);
			for (JSONObject report : reportsOf(sheet, account.getString("idCardNum"), null)) {
				report.put("paid", true);
			}
			return HospitalServer.json(200, new JSONObject());
		});

		// The user's arrangements: timeline -1 gives the past visits, otherwise every record.
		server.route("GET", "/proxy/users/([^/]+)/arrange", r -> {
			String user = server.userOf(r);
			if (user == null) {
				return HospitalServer.json(616, HospitalServer.message("请重新登录"));
			}
			boolean past = "-1".equals(r.header("timeline"));
			JSONArray list = new JSONArray();
			for (JSONObject visit : arrangementsOf(server, sheet, user)) {
				boolean overdue = visit.getString("date").compareTo(LocalDate.now().toString()) < 0;
				boolean cancelled = "cancelled".equals(visit.optString("state"));
				if (past && (!overdue || cancelled)) {
					continue;
				}
				boolean expert = !visit.optString("doctorName").isEmpty();
				list.put(new JSONObject().put("id", visit.getString("id")).put("date", visit.getString("date"))
						.put("departmentType", expert ? "专家门诊" : "普通门诊").put("department", visit.optString("deptName"))
						.put("scopePrompt", visit.optString("time")).put("type", expert ? visit.getString("doctorName") : "普通号")
						.put("statusPrompt", cancelled ? "已取消" : overdue ? "已就诊" : "预约成功")
						.put("password", visit.optString("password")).put("status", cancelled ? 2 : overdue ? 8 : 1)
						.put("overdue", overdue));
			}
			return HospitalServer.json(200, list);
		});

		// Deletes a past or cancelled arrangement from the lists; a coming visit stays (641).
		server.route("DELETE", "/proxy/users/([^/]+)/arranges/([^/]+)", r -> {
			String user = server.userOf(r);
			if (user == null) {
				return HospitalServer.json(616, HospitalServer.message("请重新登录"));
			}
			for (JSONObject visit : arrangementsOf(server, sheet, user)) {
				if (visit.getString("id").equals(r.param(1))) {
					if (visit.getString("date").compareTo(LocalDate.now().toString()) >= 0
							&& !"cancelled".equals(visit.optString("state"))) {
						return HospitalServer.json(641, HospitalServer.message("暂时不能删除！"));
					}
					// Marked, not removed, so that the ids given to later bookings stay unique.
					visit.put("deleted", true);
					return HospitalServer.json(200, new JSONObject());
				}
			}
			return HospitalServer.json(641, HospitalServer.message("没有这条记录"));
		});
	}

	/** The account signed in with the request's token, from the general seed, or null. */
	static JSONObject accountOf(HospitalServer server, HospitalServer.Request r) throws Exception {
		String user = server.userOf(r);
		JSONArray users = server.data.getJSONObject("general").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("name").equals(user)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The reports of an ID number, and of a record number unless it is null. */
	static List<JSONObject> reportsOf(JSONObject sheet, String idCard, String number) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray reports = sheet.getJSONArray("reports");
		for (int i = 0; i < reports.length(); i++) {
			JSONObject report = reports.getJSONObject(i);
			if (report.getString("idCardNum").equals(idCard)
					&& (number == null || report.getString("patientNumber").equals(number))) {
				found.add(report);
			}
		}
		return found;
	}

	/** The fees of the account's unpaid reports. */
	static double labFeesDue(JSONObject sheet, JSONObject account) throws Exception {
		double due = 0;
		for (JSONObject report : reportsOf(sheet, account.getString("idCardNum"), null)) {
			due += report.optBoolean("paid", true) ? 0 : report.getDouble("fee");
		}
		return due;
	}

	/** The notice of unpaid lab fees: 630 when the balance pays them, 631 when it does not. */
	static HospitalServer.Reply notice(HospitalServer server, JSONObject account, double due) throws Exception {
		double balance = QueueRoutes.balance(server, server.data.getJSONObject("queue"), account.getString("name"));
		String text = String.format("您有化验费%.2f元未支付，账户余额%.2f元", due, balance);
		return due <= balance ? HospitalServer.json(630, HospitalServer.message(text + "，是否用余额支付？"))
				: HospitalServer.json(631, HospitalServer.message(text + "，余额不足。"));
	}

	/** A report's row in a list. */
	static JSONObject summary(JSONObject report) throws Exception {
		return new JSONObject().put("id", report.getString("id")).put("reportType", report.getString("reportType"))
				.put("reviewed", report.getBoolean("reviewed")).put("typeName", report.getString("typeName"))
				.put("date", dateOf(report));
	}

	/** Dates in the data are days before today, so that the seed keeps its meaning. */
	static String dateOf(JSONObject item) throws Exception {
		return LocalDate.now().minusDays(item.getInt("daysAgo")).toString();
	}

	/** The seeded visits and the bookings made through the stand-in, of one user, but the deleted. */
	static List<JSONObject> arrangementsOf(HospitalServer server, JSONObject sheet, String user) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray visits = sheet.getJSONArray("visits");
		for (int i = 0; i < visits.length(); i++) {
			JSONObject visit = visits.getJSONObject(i);
			if (visit.getString("user").equals(user)) {
				found.add(visit.put("date", dateOf(visit)));
			}
		}
		found.addAll(server.bookings);
		found.removeIf(visit -> !user.equals(visit.optString("user")) || visit.optBoolean("deleted"));
		return found;
	}
}
