/*
 * Tests Notifier.intentFor: the notice's "screen" value decides which activity the intent targets,
 * and its type, uri, title and message come through as extras with ISPN set to true.
 */
package com.belrebex.hospital.shengzhong.androidpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.androidpn.client.Notifier;
import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;
import com.belrebex.hospital.shengzhong.queuing.Queuing;
import com.belrebex.hospital.shengzhong.quyaojiaohao.QuYaoJiaoHao;
import com.belrebex.hospital.shengzhong.sheet.Sheet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotifierTest extends AppTest {

	/**
	 * Builds a notice that varies only in screen and type; id, uri, title and message stay fixed
	 * so the extras can be checked against them.
	 */
	static Intent open(String screen, String type) throws Exception {
		return Notifier.intentFor(RuntimeEnvironment.getApplication(), new JSONObject().put("id", 1)
				.put("screen", screen).put("type", type).put("uri", "13800000001/orderqueues")
				.put("title", "叫号提醒").put("message", "快到了"));
	}

	@Test
	public void eachNoticeOpensItsScreenWithTheExtrasItReads() throws Exception {
		assertEquals(Queuing.class.getName(), open("queuing", "arrangementNotify").getComponent().getClassName());
		assertEquals(QuYaoJiaoHao.class.getName(), open("quyao", "arrangementDetailNotify").getComponent().getClassName());
		// An empty type still resolves by screen alone for healthpedia and sheet.
		assertEquals(HealthPedia.class.getName(), open("healthpedia", "").getComponent().getClassName());
		assertEquals(Sheet.class.getName(), open("sheet", "").getComponent().getClassName());

		// Extras are checked on the quyao notice only; uri, title and message arrive under
		// NOTIFICATION_ keys, while type keeps its own name.
		Intent i = open("quyao", "arrangementDetailNotify");
		assertTrue(i.getBooleanExtra("ISPN", false));
		assertEquals("arrangementDetailNotify", i.getStringExtra("type"));
		assertEquals("13800000001/orderqueues", i.getStringExtra("NOTIFICATION_URI"));
		assertEquals("叫号提醒", i.getStringExtra("NOTIFICATION_TITLE"));
		assertEquals("快到了", i.getStringExtra("NOTIFICATION_MESSAGE"));
	}
}
