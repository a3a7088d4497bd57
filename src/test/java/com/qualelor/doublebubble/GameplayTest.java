/*
 * Plays the game through GameHost as a player would: tapping and dragging at world points, drawing
 * frames or ending game seconds, then checking the state the game is left in. save writes the high
 * score and total time to the shared preferences before a host starts. newGame taps NEW GAME and
 * empties the board. DrawnTextures takes the place of the game's SpriteBatch to record what one
 * frame draws. Tests that build a second GameHost read back what the first game saved.
 */
package com.qualelor.doublebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each part of play from the start of AndroidLauncher, in world coordinates (y up). */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	/** Records the texture of each picture that the game draws. */
	static class DrawnTextures extends SpriteBatch {
		/**
		 * Only the two draw overloads below record their texture. A call to any other overload
		 * goes to SpriteBatch and is not recorded.
		 */
		final List<Texture> drawn = new ArrayList<>();

		@Override
		public void draw(Texture texture, float x, float y) {
			drawn.add(texture);
		}

		@Override
		public void draw(TextureRegion region, float x, float y) {
			drawn.add(region.getTexture());
		}
	}

	static void save(int score, int totalTime) {
		// commit writes before it returns, so a GameHost built next already finds these values.
		RuntimeEnvironment.getApplication().getSharedPreferences("doublebubbleprefs", Context.MODE_PRIVATE).edit()
				.putInt("highscore", score).putInt("totaltime", totalTime).commit();
	}

	/** Starts the game and takes NEW GAME from the menu to the game screen, with an empty board. */
	static GameHost newGame() {
		// A frame before the tap lets the menu draw first. initMatrix then clears the ball that
		// starting play puts on the board, as dragTurnsTheRingWithTheFirstBall relies on.
		GameHost host = new GameHost().frames(1).tap(125, 260).frames(1);
		host.game.initMatrix(host.game.matrixB);
		return host;
	}

	static int columnOfBallIn(doublebubble game, int row) {
		for (int x = 0; x < 8; x++)
			if (game.matrixB[x][row].value != 0) return x;
		// An AssertionError fails the calling test and names the row that had no ball.
		throw new AssertionError("no ball in row " + row);
	}

	@Test
	public void playResumesTheSavedGame() {
		save(70, 3725);
		// The tap at (240, 500) is PLAY, which keeps the saved score and time instead of zeroing
		// them.
		GameHost host = new GameHost().frames(1).tap(240, 500).frames(1);
		assertEquals(doublebubble.GameState.game, host.game.myGameState);
		assertEquals(70, host.game.Score);
		assertEquals(3725, host.game.TotalTime);
	}

	@Test
	public void newGameStartsFromZero() {
		save(70, 3725);
		GameHost host = newGame();
		assertEquals(doublebubble.GameState.game, host.game.myGameState);
		assertEquals(0, host.game.Score);
		assertEquals(0, host.game.TotalTime);
	}

	@Test
	public void prizeRoomShowsTheTotalTimeAndGoesHome() {
		save(70, 3725);
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds, so the prize room shows 01:02:05. The
		// tap at (65, 740) goes home.
		GameHost host = new GameHost().frames(1).tap(240, 350);
		assertEquals(doublebubble.GameState.prizeroom, host.game.myGameState);
		assertEquals("01:02:05", host.game.sHour + ":" + host.game.sMinute + ":" + host.game.sSecond);
		host.tap(65, 740);
		assertEquals(doublebubble.GameState.menu, host.game.myGameState);
	}

	@Test
	public void homeLeavesTheGame() {
		GameHost host = newGame().tap(90, 125);
		assertEquals(doublebubble.GameState.menu, host.game.myGameState);
	}

	@Test
	public void soundButtonPausesAndPlaysTheSoundtrack() {
		GameHost host = newGame();
		assertTrue(host.game.soundTrack.isPlaying());
		// The sound button at (190, 125) toggles the soundtrack and swaps menuButtons[2]'s picture
		// between play and mute.
		host.tap(190, 125);
		assertFalse(host.game.soundTrack.isPlaying());
		assertSame(host.game.soundbuttonplay, host.game.menuButtons[2].img);
		host.tap(190, 125);
		assertTrue(host.game.soundTrack.isPlaying());
		assertSame(host.game.soundbuttonmute, host.game.menuButtons[2].img);
	}

	@Test
	public void backgroundButtonCyclesTheBackgroundsWithIceOnOddOnes() {
		GameHost host = newGame();
		doublebubble game = host.game;
		// A ball of value 3 puts a bubble-3 picture in each frame, plain or iced, depending on the
		// background.
		game.matrixB[0][7].value = 3;
		// Each tap moves to the next background in the order menu2, menu3, menu4 and back to menu.
		// Only menu2 and menu4 draw the iced ball.
		for (Texture background : new Texture[] { game.menu2, game.menu3, game.menu4, game.menu }) {
			host.tap(290, 125);
			DrawnTextures batch = new DrawnTextures();
			game.batch = batch;
			host.frames(1);
			boolean ice = background == game.menu2 || background == game.menu4;
			assertTrue(batch.drawn.contains(background));
			assertEquals(ice, batch.drawn.contains(game.bubble3iceAnimationTexture));
			assertEquals(!ice, batch.drawn.contains(game.bubble3AnimationTexture));
		}
	}

	@Test
	public void gravityButtonMakesNewBallsEnterAtTheTopAndFall() {
		GameHost host = newGame().tap(390, 125);
		assertSame(host.game.gravitydown, host.game.menuButtons[4].img);
		// With gravity on, the first second brings one ball into row 7. The next second drops it
		// to row 6 and brings exactly one new ball into row 7.
		host.tick();
		int column = columnOfBallIn(host.game, 7);
		int value = host.game.matrixB[column][7].value;
		host.tick();
		assertEquals(value, host.game.matrixB[column][6].value);
		assertEquals(1, columnsWithABallIn(host.game, 7));
		host.tap(390, 125);
		assertFalse(host.game.gravity);
		assertSame(host.game.gravityup, host.game.menuButtons[4].img);
	}

	@Test
	public void dragTurnsTheRingWithTheFirstBall() {
		GameHost host = new GameHost().frames(1).tap(125, 260).frames(1);
		int column = columnOfBallIn(host.game, 0);
		int value = host.game.matrixB[column][0].value;
		// Left along the outer ring's bottom strip: the bottom row moves left, its first cell up.
		host.drag(240, 215, -30, 0, 3);
		if (column > 0) assertEquals(value, host.game.matrixB[column - 1][0].value);
		else assertEquals(value, host.game.matrixB[0][1].value);
	}

	@Test
	public void eachSecondMovesMarksAndPopsBalls() {
		GameHost host = newGame();
		doublebubble game = host.game;
		game.Score = 50;
		game.matrixB[5][3].value = 4;
		for (int y = 5; y < 8; y++) game.matrixB[2][y].value = 4;
		// The first second moves the lone 4 from (5,3) up to (5,4), marks the column-2 line, adds
		// one ball in row 0 and leaves dRate equal to the score, 50. The second second pops the
		// line, queues a 100 label and vibrates for 150 ms.
		host.tick();
		assertEquals(4, game.matrixB[5][4].value);
		assertEquals(1, game.matrixB[2][5].state);
		assertEquals(1, columnsWithABallIn(game, 0));
		assertEquals(50.0, game.dRate, 0);
		host.tick();
		assertEquals(0, game.matrixB[2][5].value);
		assertEquals(100, game.fireballs.array[0].fireballValue);
		assertEquals(150, shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	private static int columnsWithABallIn(doublebubble game, int row) {
		int count = 0;
		for (int x = 0; x < 8; x++)
			if (game.matrixB[x][row].value != 0) count++;
		return count;
	}

	@Test
	public void poppedPointsRiseIntoTheScoreAndTheRateBlocks() {
		GameHost host = newGame();
		doublebubble game = host.game;
		game.Score = 2700;
		for (int y = 5; y < 8; y++) game.matrixB[2][y].value = 4;
		// Two seconds pop the line and queue a 100 label. The label starts at y 450 and stands at
		// 455 after one frame. The score stays 2700 for the next 69 frames and becomes 2800 on the
		// one after, when 2 rate blocks are drawn.
		host.tick().tick();
		ball label = game.fireballs.array[0];
		host.frames(1);
		assertEquals(455, label.fireballWorldY);
		host.frames(69);
		assertEquals(2700, game.Score);
		host.frames(1);
		assertEquals(2800, game.Score);
		DrawnTextures batch = new DrawnTextures();
		game.batch = batch;
		host.frames(1);
		assertEquals(2, Collections.frequency(batch.drawn, game.txRateBlock));
	}

	@Test
	public void everyTenthSecondSavesTheGameForTheNextStart() {
		GameHost host = newGame();
		host.game.Score = 120;
		// After the tick, TotalTime is 9 and nothing is saved, so a new game reads 0. After the
		// next tick, at 10, the score of 120 and the time of 10 are saved.
		host.game.TotalTime = 8;
		host.tick();
		assertEquals(0, new GameHost().frames(1).game.Score);
		host.tick();
		GameHost next = new GameHost().frames(1);
		assertEquals(120, next.game.Score);
		assertEquals(10, next.game.TotalTime);
	}

	@Test
	public void menuClockCountsSecondsAndAnimatesPlay() throws InterruptedException {
		GameHost host = new GameHost().frames(1);
		// 150 ms of real time moves the play button's animation off its first frame. The tick that
		// follows shows that the clock also counts seconds in the menu.
		Thread.sleep(150);
		host.frames(1);
		assertNotEquals(0, host.game.playbuttonAnimation.getKeyFrameIndex(host.game.tickSeconds));
		host.tick();
		assertEquals(1, host.game.TotalTime);
	}
}
