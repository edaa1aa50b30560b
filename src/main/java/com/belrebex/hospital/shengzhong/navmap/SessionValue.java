/*
 * Static holder for one string that any caller can read or replace; every caller sees the same
 * value for the life of the process.
 */
package com.belrebex.hospital.shengzhong.navmap;

public class SessionValue {
	private static String value = "";

	public static String getValue() {
		return value;
	}

	public static void setValue(String value) {
		SessionValue.value = value;
	}
}
