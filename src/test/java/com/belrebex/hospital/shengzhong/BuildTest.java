/*
 * Checks that the app's string resources load under Robolectric by reading the app name.
 */
package com.belrebex.hospital.shengzhong;

import static org.junit.Assert.assertEquals;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BuildTest extends AppTest {
	@Test
	public void appResourcesLoad() {
		assertEquals("掌上医院", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
