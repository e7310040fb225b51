/*
 * The settings screen is reached from the menu, and each toggle is checked both in the saved
 * preferences and on a reopened screen. The preferences used are "music_tag" and "shake_tag" as 1
 * or 0, and "getApp" as a boolean. No PromoServer runs here, so the exit dialog shows one of the
 * BUILT_IN apps, identified by its title. The sound players are private fields, read by
 * reflection, because no view exposes them.
 */
package com.lordevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The settings screen (J6) and the exit dialog (J7). */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndExitTest {
	/** The built-in apps: title, package, the two pictures, the icon. */
	private static final Object[][] BUILT_IN = {
			{"Birds Memory Cards", "com.animalcards4", R.drawable.birdcards1, R.drawable.birdcards2, R.drawable.birdcards_icon},
			{"Butterfly Memory Cards", "com.animalcards5", R.drawable.butterflycards1, R.drawable.butterflycards2, R.drawable.butterflycards_icon},
			{"Fishes Memory Cards", "com.animalcards2", R.drawable.fishcards1, R.drawable.fishcards2, R.drawable.fishcards_icon},
			{"Insects Memory Cards", "com.animalcards3", R.drawable.insectcards1, R.drawable.insectcards2, R.drawable.insectcards_icon},
			{"Animal Peacekeeping Matrix", "com.Matrix_Animal", R.drawable.matrixanimal1, R.drawable.matrixanimal2, R.drawable.matrixanimal_icon}};

	@Test
	public void togglesAreSavedShownAgainAndSoundOffSilencesMenuAndGame() throws Exception {
		Activity menu = Device.launch();
		menu.findViewById(R.id.game_settings).performClick();
		MediaPlayer hint = (MediaPlayer) field(menu, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(hint).getState());
		assertEquals(1f, shadowOf(hint).getLeftVolume(), 0);
		Activity settings = Device.follow(menu);
		// By default sound and vibration are on, and recommendations are checked.
		assertEquals(R.drawable.music_open, image(settings, R.id.soundOn));
		assertEquals(R.drawable.shake_open, image(settings, R.id.vibratOn));
		assertTrue(((CheckBox) settings.findViewById(R.id.myCheckBox)).isChecked());

		settings.findViewById(R.id.soundOn).performClick();
		settings.findViewById(R.id.vibratOn).performClick();
		settings.findViewById(R.id.myCheckBox).performClick();
		// Each click saves at once. getInt's default of -1 fails the check if nothing was written.
		assertEquals(0, Device.settings().getInt("music_tag", -1));
		assertEquals(0, Device.settings().getInt("shake_tag", -1));
		assertFalse(Device.settings().getBoolean("getApp", true));

		// Reopening reads the saved values back into the images and the checkbox.
		menu.findViewById(R.id.game_settings).performClick();
		settings = Device.follow(menu);
		assertEquals(R.drawable.music_close, image(settings, R.id.soundOn));
		assertEquals(R.drawable.shake_close, image(settings, R.id.vibratOn));
		assertFalse(((CheckBox) settings.findViewById(R.id.myCheckBox)).isChecked());
		settings.findViewById(R.id.vibratOn).performClick();
		assertEquals(R.drawable.shake_open, image(settings, R.id.vibratOn));
		// Turning vibration back on saves 1.
		assertEquals(1, Device.settings().getInt("shake_tag", -1));

		// With music_tag at 0, the menu's player stays but at volume 0, while the game creates no
		// click or win player at all.
		menu = Device.launch();
		menu.findViewById(R.id.game_new).performClick();
		assertEquals(0f, shadowOf((MediaPlayer) field(menu, "player")).getLeftVolume(), 0);
		Activity list = Device.follow(menu);
		((GridView) list.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Activity game = Device.follow(list);
		assertNull(field(game, "clickPlayer"));
		assertNull(field(game, "winPlayer"));
	}

	@Test
	public void exitDialogRecommendsABuiltInAppAndItsButtonsAct() {
		Activity menu = Device.launch();
		menu.findViewById(R.id.game_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// builtIn finds the row by the dialog's title, and fails if the title is none of the five.
		Object[] app = builtIn(dialog);
		assertEquals(app[2], shadowOf(((ImageView) dialog.findViewById(R.id.myImageView1)).getDrawable()).getCreatedFromResId());
		assertEquals(app[3], shadowOf(((ImageView) dialog.findViewById(R.id.myImageView2)).getDrawable()).getCreatedFromResId());
		assertEquals(app[4], shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
		CheckBox recommend = dialog.findViewById(R.id.myCheckBox);
		assertTrue(recommend.isChecked());
		recommend.performClick();
		// The getBoolean defaults are the opposite of the expected values, so a missing key fails
		// both checks.
		assertFalse(Device.settings().getBoolean("getApp", true));
		recommend.performClick();
		assertTrue(Device.settings().getBoolean("getApp", false));

		// Install opens an ACTION_VIEW intent for the market page of the recommended app's
		// package.
		dialog.findViewById(R.id.myinstall).performClick();
		Intent install = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("market://details?id=" + app[1], install.getDataString());

		// onKeyDown returns true for back, having shown the exit dialog again.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		builtIn(dialog);
		dialog.findViewById(R.id.mymore).performClick();
		// The more button opens a publisher search in the market.
		assertEquals("market://search?q=pub:examplepublisher", shadowOf(menu).getNextStartedActivity().getDataString());

		menu.findViewById(R.id.game_exit).performClick();
		// Quit finishes the menu.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.myquit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void withoutRecommendationsExitAndBackFinishAtOnce() {
		// With "getApp" false, both exit and back finish the menu without any dialog.
		Device.settings().edit().putBoolean("getApp", false).commit();
		Activity menu = Device.launch();
		menu.findViewById(R.id.game_exit).performClick();
		assertTrue(menu.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		menu = Device.launch();
		// Back is sent as a down event then an up event, as a key press arrives.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Checks that the dialog is showing and returns the BUILT_IN row whose title it shows.
	 */
	private static Object[] builtIn(AlertDialog dialog) {
		assertTrue(dialog.isShowing());
		String title = shadowOf(dialog).getTitle().toString();
		for (Object[] app : BUILT_IN) {
			if (app[0].equals(title)) {
				return app;
			}
		}
		throw new AssertionError("not a built-in app: " + title);
	}

	/**
	 * Returns the resource the button's current drawable was made from.
	 */
	private static int image(Activity screen, int id) {
		return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The sound players are the activities' own; no view shows them. */
	private static Object field(Activity activity, String name) throws Exception {
		// getDeclaredField finds only fields declared by the activity's own class, not inherited
		// ones.
		java.lang.reflect.Field field = activity.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}
}
