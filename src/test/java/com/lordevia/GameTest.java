/*
 * Each test reaches its screen as a player would. Device launches the menu, a button or grid cell
 * asks for the next activity, and Device.follow starts that activity from its intent, so the
 * intents' extras are exercised as well. Preferences are the shared state: "level" (the highest
 * cleared level) and "levelScore<n>" are written before a launch to open levels, and read
 * afterwards to check the saved stars. Game clocks move only when a test advances Robolectric's
 * main looper with idleFor. The helpers read the board as a TableLayout of ImageButton rows and
 * tell cards apart by the resource id of the drawable each one shows.
 */
package com.lordevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The level list, a level's game, its buttons and the challenge (J2 to J5), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void levelListOpensClearedLevelsAndTheNextOneWithTheirStars() {
		// With "level" at 2, the list opens levels 1 to 3, which are the cleared ones plus the
		// next. The two scores give the stars of the first two cells.
		Device.settings().edit().putInt("level", 2).putInt("levelScore1", 3).putInt("levelScore2", 1).commit();
		Activity list = levelList();
		GridView grid = list.findViewById(R.id.gridview);
		assertEquals(15, grid.getAdapter().getCount());
		for (int cell = 0; cell < 15; cell++) {
			// A null convertView makes the adapter build each cell afresh, so all 15 are checked
			// without laying out the grid.
			View view = grid.getAdapter().getView(cell, null, grid);
			String number = text(view.findViewById(R.id.middleP));
			// getCreatedFromResId gives the resource the drawable came from, so a locked cell is
			// recognised by R.drawable.lock.
			int picture = shadowOf(((ImageView) view.findViewById(R.id.topP)).getDrawable()).getCreatedFromResId();
			assertEquals(cell < 3 ? String.valueOf(cell + 1) : "", number);
			assertEquals(cell < 3, picture != R.drawable.lock);
			float stars = ((RatingBar) view.findViewById(R.id.ratingBarInLevel)).getRating();
			// Cell 0 shows levelScore1 (3) and cell 1 shows levelScore2 (1). Cell 2 is open but
			// has never been played, so it shows 0.
			assertEquals(cell == 0 ? 3 : cell == 1 ? 1 : 0, stars, 0);
		}

		// Position 3 is level 4, one past the open levels, so the click gives only a toast and no
		// intent.
		grid.performItemClick(null, 3, 3);
		assertEquals("Please unlock first!", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity takes the intent off the queue, so null proves nothing was
		// started.
		assertNull(shadowOf(list).getNextStartedActivity());

		grid.performItemClick(null, 2, 2);
		Intent game = shadowOf(list).getNextStartedActivity();
		assertEquals(CarMemoryActivity.class.getName(), game.getComponent().getClassName());
		// The extra is the position plus one: position 2 gives level 3.
		assertEquals(3, game.getIntExtra("level", 0));
	}

	@Test
	public void levelOnePlayedOutSavesItsStarsAndGoesOnToLevelTwo() {
		Activity game = level(1);
		List<ImageButton> cards = cards(game);
		// Level 1 deals 6 cards, all face down as deck0.
		assertEquals(6, cards.size());
		for (ImageButton card : cards) {
			assertEquals(R.drawable.deck0, face(card));
		}
		TextView steps = game.findViewById(R.id.steps);
		TextView times = game.findViewById(R.id.times);
		// idleFor moves the looper's clock three seconds; the timer shows minutes and seconds,
		// here 0:3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("times:0:3", times.getText().toString());

		// Finding all 3 pairs ends the level, which brings a success dialog and a vibration.
		findPairs(game, 3);
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(success.isShowing());
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Five more seconds leave the clock at 0:3, so it stopped at the win.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("times:0:3", times.getText().toString());

		int stepCount = Integer.parseInt(steps.getText().toString().substring("steps:".length()));
		assertEquals("Steps:    " + stepCount, text(success.findViewById(R.id.countMoves)));
		assertEquals("Times:    0:3", text(success.findViewById(R.id.countTimes)));
		// Level 1's stars are (600 − 10 × steps − 40) / 100 in integer division, floored at 0 by
		// max. For example, 8 steps give (600 − 80 − 40) / 100 = 480 / 100 = 4.
		int stars = Math.max(0, (600 - stepCount * 10 - 4 * 10) / 100);
		assertEquals(stars, ((RatingBar) success.findViewById(R.id.scoreRating)).getRating(), 0);
		assertEquals(stars, Device.settings().getInt("levelScore1", -1));
		// Clearing level 1 stores 1 as the highest cleared level.
		assertEquals(1, Device.settings().getInt("level", 0));

		// Quit closes the dialog and deals level 1 again from zero steps.
		success.findViewById(R.id.quit).performClick();
		assertFalse(success.isShowing());
		assertEquals("steps:0", steps.getText().toString());
		assertEquals("level:1/15", text(game.findViewById(R.id.levels)));
		// Playing the level again brings back the dialog, this time for its next-level button.
		findPairs(game, 3);

		// getLatestAlertDialog now returns the dialog of this second win.
		success = ShadowAlertDialog.getLatestAlertDialog();
		success.findViewById(R.id.nextlevel).performClick();
		assertEquals("level:2/15", text(game.findViewById(R.id.levels)));
		assertEquals(R.drawable.deck0, face(cards(game).get(0)));
		// A newly opened list numbers cell 1, so level 2 is open there too.
		assertEquals("2", text(((GridView) levelList().findViewById(R.id.gridview)).getAdapter().getView(1, null, null).findViewById(R.id.middleP)));
	}

	@Test
	public void levelButtonsStopAtTheEndsAndAtTheLock() {
		Activity game = level(1);
		// There is no level before 1, so the button leaves the game where it is.
		game.findViewById(R.id.pre_level).performClick();
		assertEquals("level:1/15", text(game.findViewById(R.id.levels)));

		ImageButton first = cards(game).get(0);
		first.performClick();
		// Turning one card shows a face other than deck0.
		assertNotEquals(R.drawable.deck0, face(first));
		// Four seconds pass so that the clock is away from zero before the restart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		game.findViewById(R.id.restart).performClick();
		// idle runs what the restart posted to the main looper before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		// Restart sets steps and time back to zero and turns the cards face down again.
		assertEquals("steps:0", text(game.findViewById(R.id.steps)));
		assertEquals("times:0:0", text(game.findViewById(R.id.times)));
		assertEquals(R.drawable.deck0, face(cards(game).get(0)));

		// With no level cleared, level 2 is locked, so the next-level button only shows a toast.
		game.findViewById(R.id.next_level).performClick();
		assertEquals("The level is locked!", ShadowToast.getTextOfLatestToast());
		assertEquals("level:1/15", text(game.findViewById(R.id.levels)));

		// With 14 cleared, levels up to 15 are open. Going past 15 gives only the last-level
		// toast, and the previous-level button still works.
		Device.settings().edit().putInt("level", 14).commit();
		game = level(14);
		game.findViewById(R.id.next_level).performClick();
		assertEquals("level:15/15", text(game.findViewById(R.id.levels)));
		game.findViewById(R.id.next_level).performClick();
		assertEquals("This is the last level!", ShadowToast.getTextOfLatestToast());
		assertEquals("level:15/15", text(game.findViewById(R.id.levels)));
		game.findViewById(R.id.pre_level).performClick();
		assertEquals("level:14/15", text(game.findViewById(R.id.levels)));
	}

	@Test
	public void challengeCountsDownEightySecondsAndReturnsToTheMenu() {
		// The cleared level is set to 5 so the test can show that the challenge leaves it
		// unchanged.
		Device.settings().edit().putInt("level", 5).commit();
		Activity game = challenge();
		// The challenge deals 36 cards. Its layout has no tools or records views, so findViewById
		// gives null.
		assertEquals(36, cards(game).size());
		assertNull(game.findViewById(R.id.tools));
		assertNull(game.findViewById(R.id.records));
		ProgressBar progress = game.findViewById(R.id.progress_bar);
		// The bar holds the 80 seconds and counts them down: after 30 seconds it shows 80 − 30 =
		// 50.
		assertEquals(80, progress.getMax());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(50, progress.getProgress());
		// No dialog appears before time is up.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 30 + 50 seconds reaches the 80. The result dialog shows 0 stars, since no pair was
		// found.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		assertEquals(0, ((RatingBar) result.findViewById(R.id.scoreRating)).getRating(), 0);
		assertEquals(5, Device.settings().getInt("level", 0));
		// In the challenge, the next-level button leads back to the menu.
		result.findViewById(R.id.nextlevel).performClick();
		assertEquals(MenuPageActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void challengeStarsCountThePairsFound() {
		// Pairs found are paired with stars at both ends of each band. 1–4 pairs give 1 star, 5–9
		// give 2, 10–13 give 3, 14–17 give 4, and all 18 pairs of the 36 cards give 5. The test
		// above gives 0 stars for no pairs.
		int[][] pairsAndStars = {{1, 1}, {4, 1}, {5, 2}, {9, 2}, {10, 3}, {13, 3}, {14, 4}, {17, 4}, {18, 5}};
		for (int[] expected : pairsAndStars) {
			// Each round starts a new challenge within the same test, so the preferences carry
			// over between rounds.
			Activity game = challenge();
			findPairs(game, expected[0]);
			// The 80 seconds run out with the found pairs kept.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
			RatingBar stars = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.scoreRating);
			assertEquals(expected[0] + " pairs", expected[1], stars.getRating(), 0);
			// The challenge saves under levelScore100, which matches the level extra 100 that
			// StartTest reads from its intent.
			assertEquals(expected[0] + " pairs saved", expected[1], Device.settings().getInt("levelScore100", -1));
			// reset forgets earlier dialogs, so the next round reads its own.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void boardSizeFollowsTheLevelRange() {
		// This opens all 15 levels.
		Device.settings().edit().putInt("level", 15).commit();
		// Each entry is a level, then its rows, then its columns. Level 3 gives 3 × 2, levels 4
		// and 7 give 4 × 3, levels 8 and 11 give 5 × 4, and levels 12 and 15 give 6 × 6.
		int[][] levelRowsColumns = {{3, 3, 2}, {4, 4, 3}, {7, 4, 3}, {8, 5, 4}, {11, 5, 4}, {12, 6, 6}, {15, 6, 6}};
		for (int[] expected : levelRowsColumns) {
			TableLayout board = level(expected[0]).findViewById(R.id.myTableLayout);
			// Rows are the layout's children, and the cards counted are those of the first row.
			assertEquals("rows of level " + expected[0], expected[1], board.getChildCount());
			assertEquals("columns of level " + expected[0], expected[2], ((TableRow) board.getChildAt(0)).getChildCount());
		}
	}

	@Test
	public void starsFollowTheFormulaOfEachLevelRange() {
		Device.settings().edit().putInt("level", 15).commit();
		// Each entry is a level, a base and a per-step penalty. The saved score is (base − steps ×
		// penalty − 11 × penalty) / 100, floored at 0. For example, level 5 (12 cards) with 12
		// steps gives (600 − 60 − 55) / 100 = 485 / 100 = 4.
		int[][] levelBasePenalty = {{2, 600, 10}, {5, 600, 5}, {9, 780, 5}, {13, 1450, 5}};
		for (int[] expected : levelBasePenalty) {
			Activity game = level(expected[0]);
			// Ten seconds pass on the clock before the first card is turned.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			// Half the cards is every pair, which ends the level.
			findPairs(game, cards(game).size() / 2);
			int steps = Integer.parseInt(text(game.findViewById(R.id.steps)).substring("steps:".length()));
			int score = Math.max(0, (expected[1] - steps * expected[2] - 11 * expected[2]) / 100);
			// Each level's score is saved under levelScore followed by its number.
			assertEquals("level " + expected[0], score, Device.settings().getInt("levelScore" + expected[0], -1));
		}
	}

	/** Opens the level list from the menu's "new game" button. */
	private static Activity levelList() {
		Activity menu = Device.launch();
		menu.findViewById(R.id.game_new).performClick();
		return Device.follow(menu);
	}

	/** Opens a level from its cell in the level list. */
	private static Activity level(int number) {
		Activity list = levelList();
		((GridView) list.findViewById(R.id.gridview)).performItemClick(null, number - 1, number - 1);
		// The level's position in the grid is its number minus one; following the list's intent
		// starts the game.
		return Device.follow(list);
	}

	/** Opens the challenge from the menu's "continue" button. */
	private static Activity challenge() {
		Activity menu = Device.launch();
		menu.findViewById(R.id.game_continue).performClick();
		return Device.follow(menu);
	}

	/**
	 * Collects the cards row by row, left to right, so findPairs turns them in that order.
	 */
	private static List<ImageButton> cards(Activity game) {
		TableLayout board = game.findViewById(R.id.myTableLayout);
		List<ImageButton> cards = new ArrayList<>();
		for (int row = 0; row < board.getChildCount(); row++) {
			TableRow cells = (TableRow) board.getChildAt(row);
			for (int cell = 0; cell < cells.getChildCount(); cell++) {
				cards.add((ImageButton) cells.getChildAt(cell));
			}
		}
		return cards;
	}

	/**
	 * Returns the resource behind the card's current drawable, which is deck0 while the card is
	 * face down.
	 */
	private static int face(ImageButton card) {
		return shadowOf(card.getDrawable()).getCreatedFromResId();
	}

	/** Turns the cards in order as a player would, matching a face as soon as its pair has been seen. */
	private static void findPairs(Activity game, int pairs) {
		// Maps each face turned but not yet matched, by resource id, to its card.
		Map<Integer, ImageButton> seen = new HashMap<>();
		int found = 0;
		for (ImageButton card : cards(game)) {
			// Stops once the requested count is reached, before turning another card, so the
			// remaining cards stay face down.
			if (found == pairs) {
				return;
			}
			card.performClick();
			// Removing the face here takes any earlier card with that face out of the map,
			// whichever branch follows.
			ImageButton pair = seen.remove(face(card));
			// Being disabled right after the click means the game matched this card with the one
			// turned just before it.
			if (!card.isEnabled()) {
				found++;
			} else if (pair != null) {
				// Otherwise, an earlier card with the same face is known. Turning it completes the
				// pair, which must leave it disabled.
				pair.performClick();
				assertFalse(pair.isEnabled());
				found++;
			} else {
				// A face not seen yet is kept for when its pair turns up.
				seen.put(face(card), card);
			}
		}
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
