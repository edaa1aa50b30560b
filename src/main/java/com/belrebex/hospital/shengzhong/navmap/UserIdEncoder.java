package com.belrebex.hospital.shengzhong.navmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a user name, keyword or key for a URL path segment or a header value (UTF-8, URL form).
 */
public class UserIdEncoder {
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
