/*
 * A PromoServer over the shipped files is started and made the proxy before each test, and it is
 * stopped after. The test launches the menu, waits for its download, presses each button in turn
 * and checks the intent that each one started. getNextStartedActivity takes each intent off the
 * queue, so each check sees only the latest button's intent.
 */
package com.lordevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import promo.PromoServer;

/**
 * The start (J1): the app opens from its launcher intent with the promotion server's stand-in up,
 * and each menu button starts what it should.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private PromoServer promotion;

	@Before
	public void promotionServer() throws Exception {
		promotion = new PromoServer(PromoServer.FILES);
		promotion.useAsProxy();
	}

	@After
	public void stop() {
		promotion.stop();
	}

	@Test
	public void launcherOpensTheMenuAndItsButtonsStartTheirScreens() throws Exception {
		Activity menu = Device.launch();
		assertTrue(menu instanceof MenuPageActivity);
		Device.awaitBackgroundTasks();

		menu.findViewById(R.id.game_new).performClick();
		assertEquals(LevelListActivity.class.getName(), started(menu).getComponent().getClassName());

		menu.findViewById(R.id.game_continue).performClick();
		Intent challenge = started(menu);
		assertEquals(CarMemoryActivity.class.getName(), challenge.getComponent().getClassName());
		// Continue opens the game with level 100, the challenge's number.
		assertEquals(100, challenge.getIntExtra("level", 0));

		menu.findViewById(R.id.game_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), started(menu).getComponent().getClassName());

		menu.findViewById(R.id.game_exit).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// With the served files available, the exit dialog recommends the downloaded app.
		assertEquals("Ocean Memory Cards", shadowOf(exit).getTitle().toString());
		System.out.println("The menu is open; its exit dialog recommends: " + shadowOf(exit).getTitle());
	}

	private static Intent started(Activity menu) {
		// Takes the latest intent the menu started off the queue.
		return shadowOf(menu).getNextStartedActivity();
	}
}
