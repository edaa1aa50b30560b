/*
 * Writes to Android Log as a process-wide singleton under one tag. Each message is prefixed with
 * the caller's thread name, thread id, file and line, found by walking the current stack. info,
 * debug, trace and warn map to the i, d, v and w levels, and logException writes the exception and
 * each of its frames at error level. Nothing is logged while the static enabled flag is false.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.util.Log;

public class Logger {
	private String tag = "AddressBook";

	private static Logger instance = new Logger();

	private static boolean enabled = true;

	public static Logger getInstance() {
		return instance;
	}

	private Logger() {
	}

	private String callerInfo() {
		StackTraceElement elements[] = Thread.currentThread().getStackTrace();

		if (elements != null && elements.length > 0) {
			for (StackTraceElement element : elements) {
				if (!element.isNativeMethod()
						&& !element.getClassName().equals(
								Thread.class.getName())
						&& !element.getClassName().equals(getClass().getName())) {
					StringBuffer buffer = new StringBuffer();
					buffer.append("[").append(
							Thread.currentThread().getName());

					buffer.append("(").append(Thread.currentThread().getId())
							.append("):");

					buffer.append(element.getFileName()).append(":")
							.append(element.getLineNumber()).append("]");

					return buffer.toString();
				}
			}
		}

		// If every frame was skipped, the result is null, and the callers log the bare message.
		return null;
	}

	private String withCaller(String str) {
		String caller = this.callerInfo();
		return caller == null ? str : (caller + " - " + str);
	}

	public void logException(Exception exc) {
		if (enabled) {
			StringBuffer buffer = new StringBuffer();
			String caller = this.callerInfo();
			StackTraceElement elements[] = exc.getStackTrace();

			if (caller != null) {
				// Each entry ends with "\r\n", so the exception and each frame appear on separate
				// lines in the one Log.e call.
				buffer.append(caller + " - " + exc + "\r\n");
			} else {
				buffer.append(exc + "\r\n");
			}

			if (elements != null && elements.length > 0) {
				for (StackTraceElement element : elements) {
					if (element != null) {
						buffer.append("[ " + element.getFileName() + ":"
								+ element.getLineNumber() + " ]\r\n");
					}
				}
			}
			Log.e(tag, buffer.toString());
		}
	}

	public void info(String str) {
		if (enabled) {
			Log.i(tag, withCaller(str));
		}
	}

	public void debug(String str) {
		if (enabled) {
			Log.d(tag, withCaller(str));
		}
	}

	public void trace(String str) {
		if (enabled) {
			Log.v(tag, withCaller(str));
		}
	}

	public void warn(String str) {
		if (enabled) {
			Log.w(tag, withCaller(str));
		}
	}

}
