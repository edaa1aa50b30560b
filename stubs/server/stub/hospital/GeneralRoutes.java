package stub.hospital;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hospital stand-in's replies for the card part of the app: accounts (log-in, registration by
 * phone with an SMS code, personal data, password change and reset, call-push setting, log-out)
 * and the barcode picture of the user's card. Seed: the "general" key of hospital.json. There is
 * no SMS gateway: each code sent is written to the stand-in's log.
 */
class GeneralRoutes {
	static final SecureRandom RANDOM = new SecureRandom();

	static void register(HospitalServer server) {
		Map<String, String> codes = new HashMap<String, String>();
		Set<String> verifiedPhones = new HashSet<String>();
		Set<String> resettable = new HashSet<String>();
		server.route("POST", "/proxy/users/login", r -> login(server, r));
		server.route("GET", "/proxy/vericodes/isRegister/([^/]+)",
				r -> HospitalServer.json(200, new JSONObject().put("isRegisterInfo", byPhone(server, r.param(0)) != null)));
		server.route("GET", "/proxy/vericodes/([^/]+)", r -> sendCode(codes, r.param(0)));
		server.route("POST", "/proxy/vericodes/([^/]+)", r -> checkCode(server, codes, verifiedPhones, r));
		server.route("PUT", "/proxy/users", r -> createAccount(server, verifiedPhones, r));
		server.route("GET", "/proxy/hospitals/[^/]+/getUsersByPhone", r -> usersByPhone(server, codes, resettable, r));
		server.route("POST", "/proxy/users/([^/]+)/changepasswordbycode", r -> resetPassword(server, resettable, r));
		server.route("POST", "/proxy/users/[^/]+/logout", r -> {
			if (r.header("token") != null) {
				server.tokens.remove(r.header("token"));
			}
			return HospitalServer.json(200, new JSONObject());
		});
		server.route("GET", "/proxy/users/([^/]+)/barcodes", r -> {
			JSONObject user = find(server, "name", r.param(0));
			if (user == null) {
				user = byPhone(server, r.param(0));
			}
			return user == null ? HospitalServer.json(604, HospitalServer.message("用户不存在"))
					: HospitalServer.bytes("image/png", barcode(cardNumber(user)));
		});
		server.route("GET", "/proxy/users/([^/]+)/getpnconfig", r -> {
			JSONObject user = signedIn(server, r);
			return user == null ? sessionLost()
					: HospitalServer.json(200, new JSONObject().put("pushType", user.optLong("pushType", 5)));
		});
		server.route("POST", "/proxy/users/([^/]+)/setpnconfig", r -> {
			JSONObject user = signedIn(server, r);
			if (user == null) {
				return sessionLost();
			}
			String type = String.valueOf(r.header("pushType"));
			if (!type.matches("1|2|5|10|-1")) {
				return HospitalServer.json(650, HospitalServer.message("推送设置有误"));
			}
			user.put("pushType", Long.parseLong(type));
			return HospitalServer.json(200, new JSONObject());
		});
		server.route("POST", "/proxy/users/([^/]+)/changepw", r -> changePassword(server, r));
		server.route("GET", "/proxy/users/([^/]+)", r -> {
			JSONObject user = signedIn(server, r);
			return user == null ? sessionLost() : HospitalServer.json(200, personalData(user));
		});
		server.route("POST", "/proxy/users/([^/]+)", r -> updatePersonalData(server, r));
	}

	static JSONArray users(HospitalServer server) throws Exception {
		return server.data.getJSONObject("general").getJSONArray("users");
	}

	static JSONObject find(HospitalServer server, String key, String value) throws Exception {
		JSONArray users = users(server);
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(key).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject byPhone(HospitalServer server, String phone) throws Exception {
		return find(server, "phoneNum", phone);
	}

	/**
	 * The account named in the path (by its name, or by its phone number as after a log-in by SMS
	 * code), when the request's token is its session.
	 */
	static JSONObject signedIn(HospitalServer server, HospitalServer.Request r) throws Exception {
		JSONObject user = find(server, "name", r.param(0));
		if (user == null) {
			user = byPhone(server, r.param(0));
		}
		return user != null && user.getString("name").equals(server.userOf(r)) ? user : null;
	}

	static HospitalServer.Reply sessionLost() {
		return HospitalServer.json(616, HospitalServer.message("用户在其他设备上登录，请重新登录"));
	}

	/**
	 * A new session for the account, beside its others (a password change or reset ends them).
	 * The token is Base64 of "<name>:<random>", which the app decodes for the name.
	 */
	static String newSession(HospitalServer server, String name) {
		byte[] random = new byte[12];
		RANDOM.nextBytes(random);
		String token = Base64.getEncoder().encodeToString(
				(name + ":" + Base64.getEncoder().encodeToString(random)).getBytes(StandardCharsets.UTF_8));
		server.tokens.put(token, name);
		return token;
	}

	static HospitalServer.Reply token(HospitalServer server, String name) throws Exception {
		return HospitalServer.json(200, new JSONObject().put("token", newSession(server, name)));
	}

	static HospitalServer.Reply login(HospitalServer server, HospitalServer.Request r) throws Exception {
		JSONObject body = r.json();
		JSONObject user = find(server, "name", body.optString("name"));
		if (user == null || !user.getString("password").equals(body.optString("password"))) {
			return HospitalServer.json(601, HospitalServer.message("用户名或密码错误"));
		}
		return token(server, user.getString("name"));
	}

	/** Sends a new six-digit code to the phone: the stand-in writes it to its log. */
	static HospitalServer.Reply sendCode(Map<String, String> codes, String phone) {
		if (!phone.matches("\\d{11}")) {
			return HospitalServer.json(650, HospitalServer.message("手机号码有误"));
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, code);
		HospitalServer.log("SMS " + phone + " 验证码 " + code);
		return HospitalServer.text(200, "");
	}

	static boolean codeMatches(Map<String, String> codes, String phone, String code) {
		return phone != null && code != null && code.equals(codes.get(phone));
	}

	/** A right code logs a registered number in; a new number may then create its account. */
	static HospitalServer.Reply checkCode(HospitalServer server, Map<String, String> codes, Set<String> verifiedPhones,
			HospitalServer.Request r) throws Exception {
		String phone = r.param(0);
		if (!codeMatches(codes, phone, r.json().optString("code", r.header("code")))) {
			return HospitalServer.json(650, HospitalServer.message("验证码错误"));
		}
		codes.remove(phone);
		JSONObject user = byPhone(server, phone);
		if (user != null) {
			return token(server, user.getString("name"));
		}
		verifiedPhones.add(phone);
		return HospitalServer.json(200, new JSONObject());
	}

	static HospitalServer.Reply createAccount(HospitalServer server, Set<String> verifiedPhones, HospitalServer.Request r)
			throws Exception {
		JSONObject body = r.json();
		String name = body.optString("name").trim();
		String phone = body.optString("phoneNum");
		if (!verifiedPhones.contains(phone)) {
			return HospitalServer.json(603, HospitalServer.message("请先验证手机号"));
		}
		if (name.isEmpty() || body.optString("password").isEmpty()) {
			return HospitalServer.json(650, HospitalServer.message("用户名和密码不能为空"));
		}
		if (find(server, "name", name) != null) {
			return HospitalServer.json(602, HospitalServer.message("该用户名已被使用"));
		}
		JSONArray users = users(server);
		users.put(new JSONObject().put("name", name).put("password", body.getString("password"))
				.put("realName", "").put("sex", "").put("birthday", "").put("idCardNum", "")
				.put("patientNumber", "").put("healthCardNum", "H" + (100001 + users.length()))
				.put("bankCardNum", "").put("mail", "").put("phoneNum", phone)
				.put("createTime", LocalDate.now().toString()).put("phoneNumVerified", true));
		verifiedPhones.remove(phone);
		return token(server, name);
	}

	static JSONObject personalData(JSONObject user) throws Exception {
		JSONObject data = new JSONObject();
		for (String key : new String[] { "name", "realName", "createTime", "sex", "birthday", "idCardNum",
				"patientNumber", "healthCardNum", "bankCardNum", "mail", "phoneNum" }) {
			data.put(key, user.getString(key));
		}
		for (String key : new String[] { "idCardNumVerified", "healthCardNumVerified", "phoneNumVerified" }) {
			data.put(key, String.valueOf(user.optBoolean(key)));
		}
		// The number the card header shows: the medical record number, else the ID card number.
		String record = user.getString("patientNumber");
		return data.put("medicalId", record.isEmpty() ? user.getString("idCardNum") : record);
	}

	/** Verified numbers (ID card, health card) can't be changed. */
	static HospitalServer.Reply updatePersonalData(HospitalServer server, HospitalServer.Request r) throws Exception {
		JSONObject user = signedIn(server, r);
		if (user == null) {
			return sessionLost();
		}
		JSONObject body = r.json();
		for (String key : new String[] { "idCardNum", "healthCardNum" }) {
			if (user.optBoolean(key + "Verified") && !user.getString(key).equals(body.optString(key, user.getString(key)))) {
				return HospitalServer.json(615, HospitalServer.message("已验证的信息无法修改"));
			}
		}
		for (String key : new String[] { "realName", "birthday", "idCardNum", "patientNumber", "healthCardNum",
				"bankCardNum", "mail" }) {
			user.put(key, body.optString(key, user.getString(key)).trim());
		}
		String sex = body.optString("sex");
		user.put("sex", sex.equals("男") || sex.equals("女") ? sex : "");
		return HospitalServer.json(200, new JSONObject());
	}

	static HospitalServer.Reply changePassword(HospitalServer server, HospitalServer.Request r) throws Exception {
		JSONObject user = signedIn(server, r);
		if (user == null) {
			return sessionLost();
		}
		JSONObject body = r.json();
		if (!user.getString("password").equals(body.optString("oldPassword"))) {
			return HospitalServer.json(606, HospitalServer.message("旧密码输入有误"));
		}
		if (body.optString("password").length() < 6) {
			return HospitalServer.json(650, HospitalServer.message("密码不能少于6位"));
		}
		user.put("password", body.getString("password"));
		server.tokens.values().removeIf(user.getString("name")::equals);
		return token(server, user.getString("name"));
	}

	/** The accounts of a phone whose code is right; each may then set a new password. */
	static HospitalServer.Reply usersByPhone(HospitalServer server, Map<String, String> codes, Set<String> resettable,
			HospitalServer.Request r) throws Exception {
		String phone = r.header("phoneNum");
		if (!codeMatches(codes, phone, r.header("code"))) {
			return HospitalServer.json(650, HospitalServer.message("验证码错误"));
		}
		JSONArray names = new JSONArray();
		JSONArray users = users(server);
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("phoneNum").equals(phone)) {
				names.put(users.getJSONObject(i).getString("name"));
				resettable.add(users.getJSONObject(i).getString("name"));
			}
		}
		if (names.length() == 0) {
			return HospitalServer.json(601, HospitalServer.message("该手机号未注册"));
		}
		codes.remove(phone);
		return HospitalServer.json(200, new JSONObject().put("userNames", names));
	}

	static HospitalServer.Reply resetPassword(HospitalServer server, Set<String> resettable, HospitalServer.Request r)
			throws Exception {
		String name = r.param(0);
		JSONObject user = find(server, "name", name);
		if (user == null) {
			return HospitalServer.json(604, HospitalServer.message("用户不存在"));
		}
		if (!resettable.contains(name)) {
			return HospitalServer.json(605, HospitalServer.message("请先验证手机号"));
		}
		String password = r.json().optString("password");
		if (password.length() < 6) {
			return HospitalServer.json(650, HospitalServer.message("密码不能少于6位"));
		}
		user.put("password", password);
		resettable.remove(name);
		server.tokens.values().removeIf(name::equals);
		return HospitalServer.json(200, new JSONObject());
	}

	/** The card's number: its health card number, else the medical record number, else the name. */
	static String cardNumber(JSONObject user) throws Exception {
		for (String key : new String[] { "healthCardNum", "patientNumber" }) {
			if (!user.getString(key).isEmpty()) {
				return user.getString(key);
			}
		}
		return user.getString("name");
	}

	/** A Code 128 barcode of the number, black bars on white, as PNG. */
	static byte[] barcode(String number) throws Exception {
		BitMatrix bars = new Code128Writer().encode(number, BarcodeFormat.CODE_128, 400, 120);
		BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bars.getWidth(); x++) {
			for (int y = 0; y < bars.getHeight(); y++) {
				image.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
