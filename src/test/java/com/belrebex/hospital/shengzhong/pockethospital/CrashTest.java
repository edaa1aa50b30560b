/*
 * Starts the main screen, which leaves a CrashHandler installed as the default uncaught-exception
 * handler. The test then hands that handler an exception directly and checks three effects: the
 * process is killed, exactly one crash log with the version name and the exception appears under
 * external storage, and the server stub records a report.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import stub.hospital.CoreRoutes;

/** An uncaught exception is written to the crash log, posted to the server, and ends the app. */
public class CrashTest extends CoreTest {

	@Test
	public void uncaughtExceptionIsLoggedAndReported() throws Exception {
		Robolectric.buildActivity(NewMainActivity.class).setup();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);

		// Called on the test thread rather than thrown, so the test survives to check the effects.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("挂号列表为空"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		File[] logs = new File(Environment.getExternalStorageDirectory(), "pockethospital/crash").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("versionName=1.0"));
		assertTrue(log.contains("java.lang.IllegalStateException: 挂号列表为空"));

		// The report reaches the stub asynchronously, so the test waits for it. The report starts
		// with the bracketed exception, and a version marker follows.
		waitUntil(() -> CoreRoutes.crashLogs.stream().anyMatch(r -> r.contains("挂号列表为空")));
		String report = CoreRoutes.crashLogs.stream().filter(r -> r.contains("挂号列表为空")).findFirst().get();
		assertTrue(report.startsWith("[java.lang.IllegalStateException: 挂号列表为空"));
		assertTrue(report.contains("]---[version:1.0]---"));
	}
}
