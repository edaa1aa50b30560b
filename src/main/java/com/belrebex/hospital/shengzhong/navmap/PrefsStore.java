/*
 * Reads and writes single string entries in private SharedPreferences files named by the caller.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.content.Context;

/**
 * One string value kept in a named SharedPreferences file.
 */
public class PrefsStore {
	public static String read(Context context, String file, String key, String def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void write(Context context, String file, String key, String value) {
		// commit writes synchronously, so the value is on disk when write returns.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
