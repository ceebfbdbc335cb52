package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensHomeWithServedNews() {
		HomeMenu home = startApp();
		assertEquals("Victoria en el derbi", ((TextView) home.findViewById(R.id.titleHomeNew)).getText().toString());
	}
}
