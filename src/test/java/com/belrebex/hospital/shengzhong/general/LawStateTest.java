/*
 * Opens the legal statement from the registration page. The shown text must equal the raw statlaw
 * resource read by TextReader, with the title 法律声明 as its first line.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;

import app.net.TextReader;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class LawStateTest extends CardTest {

	@Test
	public void readsTheLegalStatement() {
		MyCard card = openCard(start());
		tap(card, "手机号注册");
		tap(card, "《法律声明》");
		LawStateActivity law = started(card, LawStateActivity.class);
		// The text arrives after the activity appears, so the test waits for it before comparing.
		waitUntil(() -> text(law, R.id.lawState).length() > 0);
		assertEquals(TextReader.readText(law.getResources().openRawResource(R.raw.statlaw)), text(law, R.id.lawState));
		assertEquals("法律声明", text(law, R.id.lawState).split("\n")[0]);
	}
}
