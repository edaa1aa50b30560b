package stub.hospital;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's replies for the start, the main screen and the info screen: the version
 * check, the feedback, the hospital news and its count, and the crash logs. Seed data: the "core"
 * key of hospital.json (the newest app version and where to get it, and the news).
 */
public class CoreRoutes {
	/** Feedback kept per account: each entry the body the app sent. */
	public static Map<String, List<JSONObject>> feedback = new HashMap<String, List<JSONObject>>();
	/** Crash logs as the app sent them. */
	public static List<String> crashLogs = new ArrayList<String>();

	static void register(HospitalServer server) {
		feedback = new HashMap<String, List<JSONObject>>();
		crashLogs = new ArrayList<String>();

		// The newest version when the app's is older (200), else 640.
		server.route("GET", "/proxy/system/versionCheckUpdate", r -> {
			JSONObject newest = server.data.getJSONObject("core").getJSONObject("newestVersion");
			if (compareVersions(r.header("version"), newest.getString("version")) < 0) {
				return HospitalServer.json(200, newest);
			}
			return HospitalServer.json(640, HospitalServer.message("当前已是最新版本"));
		});

		server.route("POST", "/proxy/users/([^/]+)/feedback", r -> {
			String user = r.param(0);
			if (!user.equals(server.userOf(r))) {
				return HospitalServer.json(616, HospitalServer.message("用户在其他设备上登录，请重新登录"));
			}
			JSONObject body = r.json();
			if (body.optString("content").trim().isEmpty()) {
				return HospitalServer.json(601, HospitalServer.message("反馈内容不能为空"));
			}
			feedback.computeIfAbsent(user, u -> new ArrayList<JSONObject>()).add(body);
			return HospitalServer.json(200, new JSONObject());
		});

		// All the news, newest first.
		server.route("GET", "/proxy/health/getHospitalNews", r -> HospitalServer.json(200, newsByTime(server)));

		// How many news are newer than the time the app last saw, and the newest news' time.
		server.route("GET", "/proxy/health/getHospitalNewsNum", r -> {
			String seen = r.header("recentlySeeTime") == null ? "0" : r.header("recentlySeeTime");
			JSONArray news = newsByTime(server);
			int count = 0;
			for (int i = 0; i < news.length(); i++) {
				if (news.getJSONObject(i).getString("time").compareTo(seen) > 0) {
					count++;
				}
			}
			String newest = news.length() == 0 ? seen : news.getJSONObject(0).getString("time");
			return HospitalServer.json(200, new JSONObject().put("seeTime", newest).put("newsNum", String.valueOf(count)));
		});

		server.route("POST", "/proxy/additional/crashLog", r -> {
			crashLogs.add(r.body);
			return HospitalServer.json(200, new JSONObject());
		});
	}

	/** Compares dotted version numbers part by part; a missing version is the oldest. */
	static int compareVersions(String a, String b) {
		if (a == null || a.isEmpty()) {
			return -1;
		}
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** The seed's news (title, time "yyyy-MM-dd HH:mm:ss", content), newest first. */
	static JSONArray newsByTime(HospitalServer server) throws Exception {
		JSONArray seed = server.data.getJSONObject("core").getJSONArray("news");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < seed.length(); i++) {
			list.add(seed.getJSONObject(i));
		}
		list.sort((p, q) -> q.optString("time").compareTo(p.optString("time")));
		return new JSONArray(list);
	}
}
