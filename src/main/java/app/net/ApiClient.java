/*
 * Runs HTTPS requests off the main thread and hands each result back to an Android Handler. The
 * public static methods (get, put, getJson, post, postText, delete) each start a new thread
 * running a task Runnable. All but the barcode task build a header map and call execute. execute
 * opens and sends the request through openConnection, reads the reply with readStream, and turns
 * it into a String, JSONArray or JSONObject. It returns a Message whose arg1 is the caller's what
 * code and arg2 the HTTP status, and the task sends that Message to its Handler. Nothing in this
 * class keeps per-request state, so calls may overlap; shared state lives in the task classes' use
 * of MyCardHelper.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrebex.hospital.shengzhong.navmap.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Shared logger, also used by GetBarcodeTask and PostTextTask for their timing and trace
	 * lines.
	 */
	final static Logger LOG = Logger.getInstance();
	public static final ApiClient instance = new ApiClient();

	/**
	 * 从InputStream到byte[]，然后再byte[]到UTF-8的String
	 */
	private static String readStream(InputStream inStream) {
		// Never returns null: any read failure yields an empty string, and the stream is closed in
		// every case, so callers need not close it.
		String text = "";
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len = -1;
			// The loop ends when read returns 0 or -1; each chunk is at most 1024 bytes.
			while ((len = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, len);
			}
			text = new String(outStream.toByteArray(), "UTF-8");
		} catch (Exception e) {
			text = "";
			LOG.warn("Cannot read input stream. cause:" + e.getMessage());
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
					LOG.warn("Cannot close input stream. cause:"
							+ e.getMessage());
				}
			}
		}
		return text;
	}

	/**
	 * 打开一个Connection
	 * @param method 请求类型
	 * @param url 请求地址
	 * @param headers 请求头
	 * @param body 请求体(为空时，表示不需要)
	 * @return HttpsURLConnection
	 * @throws IOException
	 */
	public static HttpsURLConnection openConnection(String method, String url,
			Map headers, String body) throws IOException {
		// The request is sent but the response is not yet read when this returns; the caller reads
		// getResponseCode and the streams from the returned connection.
		HttpsURLConnection conn = null;
		OutputStream out = null;
		try {
			URL u = new URL(url);
			// The cast requires an https URL; a plain http URL yields a non-HTTPS connection and a
			// ClassCastException.
			conn = (HttpsURLConnection) u.openConnection();
			conn.setRequestMethod(method);
			conn.setDoInput(true);
			//超时时间：20s
			conn.setConnectTimeout(20 * 1000);
			//timeout:20s
			conn.setReadTimeout(20 * 1000);
			//如果有body信息
			if (body != null && body.trim().length() > 0) {
				// setDoOutput must come before connect(); a null or whitespace-only body such as "
				// " sends no body at all.
				conn.setDoOutput(true);
			}
			// The raw Map's keys and values are cast to String, so any other type throws here.
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					conn.setRequestProperty((String) entry.getKey(),
							(String) entry.getValue());
				}
			}

			//请求的url
			Log.i("", "请求的url---------->>>>>:"+conn.getURL().toString());
			// Headers and timeouts must be set before this call; they cannot be changed once
			// connected.
			conn.connect();
			//有body信息
			if (body != null && body.trim().length() > 0) {
				out = conn.getOutputStream();
				out.write(body.getBytes());
				out.flush();
			}
		} catch (Exception e) {
			// Failures go to the caller; the finally block still closes the output stream, but the
			// connection itself is not disconnected.
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return conn;
	}

	/**
	 * 获取二维码.
	 */
	public static void get(String url, int what, Handler handler) {
		// Each call starts its own thread; nothing limits how many run at once.
		LOG.info("[GET] url : " + url);
		GetBarcodeTask task = new GetBarcodeTask(what, url, handler);
		new Thread(task).start();
	}

	/**
	 * Http Put请求.
	 */
	public static void put(String url, String paramStr, int what,
			Handler handler) {
		LOG.info("[PUT] url:" + url);
		PutTask task = new PutTask(what, url, paramStr, handler);
		new Thread(task).start();
	}

	/**
	 * Http 网络请求.
	 */
	public static void getJson(String url, JSONObject param, int what, Handler handler) {
		LOG.info("[GET] url : " + url);
		GetJsonTask task = new GetJsonTask(param, url, what, handler);
		//首先启动线程，然后在run()方法里面执行网络请求.
		Thread thread = new Thread(task);
		Log.e("netStart00", ""+Calendar.getInstance().getTimeInMillis());
		thread.start();
	}

	/**
	 * Http Post 请求.
	 */
	public static void post(String url, JSONObject param, String paramStr, int what, Handler handler) {
		LOG.info("[POST] url : " + url);
		PostJsonTask task = new PostJsonTask(what, param, url, paramStr,
				handler);
		new Thread(task).start();
	}

	/**
	 * 执行http请求.
	 * @param method 请求类型
	 * @param url 请求地址
	 * @param headers 请求头
	 * @param body 请求Body
	 */
	static Message execute(String method, String url, Map headers, String body,
			int what) {
		// Timing starts before connecting, so the logged cost includes connect, upload, read and
		// parse.
		long now = System.currentTimeMillis();
		// Stays 500 if openConnection or getResponseCode throws, so a network failure arrives as
		// status 500 with obj null.
		int status = 500;
		InputStream in = null;
		String response = null;
		try {
			HttpsURLConnection conn = openConnection(method, url, headers,
					body);
			//当前请求的状态
			status = conn.getResponseCode();
			// Branch order: 200 reads the normal stream; any other status with a positive
			// Content-Length reads the error stream for 400 and above, else the normal stream;
			// with no length, the four listed methods read the error stream. For example, a 204
			// POST reply with no body gets a null error stream, readStream turns that into "", and
			// obj stays null.
			if (status == 200) {
				in = conn.getInputStream();
				response = readStream(in);
			} else if (conn.getContentLength() > 0) {
				in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				response = readStream(in);
			} else {
				//如果是post/put/delete/get直接返回错误信息
				if (method.equals("POST") || method.equals("PUT")
						|| method.equals("DELETE") || method.equals("GET")) {
					in = conn.getErrorStream();
					response = readStream(in);
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed, so a read error after the status was received keeps
			// that status but leaves response null.
			e.printStackTrace();
		}
		Object json = null;
		try {
			// Parse choice by first character of the untrimmed text: "ok" stays a String, "[1]"
			// becomes a JSONArray, "{...}" a JSONObject; a body with leading whitespace counts as
			// plain text.
			if (response != null && !response.trim().isEmpty()) {
				if (isPlainText(response)) {
					json = response;
				} else {
					if (isJsonArray(response)) {
						json = new JSONArray(response);
					} else {
						json = new JSONObject(response);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Handlers dispatch on arg1 (the what code) and arg2 (the status), as ResponseHandler
		// does.
		Message msg = new Message();
		msg.obj = json;
		msg.arg1 = what;
		msg.arg2 = status;
		long end = System.currentTimeMillis();
		long cost = end - now;
		LOG.info("url:" + url + ", status:" + status + ", cost:" + cost);

		return msg;
	}

	/**
	 * Http Delete请求.
	 */
	public static void delete(String url, String paramStr, int what,
			Handler handler) {
		LOG.info("[DELETE] url:" + url);
		DeleteTask task = new DeleteTask(what, url, paramStr, handler);
		new Thread(task).start();
	}

	/**
	 * Checks only the first character without trimming; null returns false.
	 */
	static boolean isJsonArray(String paramStr) {
		if (paramStr != null) {
			if (paramStr.startsWith("[")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Post请求
	 */
	public static void postText(String url, String paramStr, int what,
			Handler handler) {
		LOG.info("[POST] url : " + url);
		PostTextTask task = new PostTextTask(what, url, paramStr, handler);
		new Thread(task).start();
	}

	//判断是否是普通的字符串
	private static boolean isPlainText(String paramStr) {
		// Callers pass non-null text only; anything not starting with "[" or "{" is returned as a
		// raw String.
		if (paramStr.startsWith("[") || paramStr.startsWith("{")) {
			return false;
		}
		return true;
	}

}
