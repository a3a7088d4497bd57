/*
 * Checks the board rules on the 8 x 8 grid of Bubble cells in matrixB. Each test instance starts
 * from GameplayTest.newGame, with the game screen open and the board emptied. Most tests write
 * values straight into cells, call testMatrix with a tick number or call addBall, and then read
 * values and states back. The ring test instead drags through GameHost and compares value
 * snapshots. A value of 0 is an empty cell, and state 1 is the mark that a line gets one tick
 * before it pops.
 */
package com.qualelor.doublebubble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under play: the board's tick, its rings, the rate blocks and the buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own started game and its
	 * own board.
	 */
	private final GameHost host = GameplayTest.newGame();
	private final doublebubble game = host.game;
	private final Bubble[][] board = game.matrixB;

	/**
	 * The cells are x, y pairs. For example, set(4, 2, 5, 2, 6, 2, 7) writes 4 into (2,5), (2,6)
	 * and (2,7).
	 */
	private void set(int value, int... cells) {
		for (int i = 0; i < cells.length; i += 2) board[cells[i]][cells[i + 1]].value = value;
	}

	@Test
	public void eachTickMovesEveryBallOneCellTheGravitysWay() {
		// Without gravity, balls enter at row 0 and step +1 a tick. With gravity, they enter at
		// row 7 and step -1.
		for (boolean gravity : new boolean[] { false, true }) {
			game.initMatrix(board);
			game.gravity = gravity;
			int entry = gravity ? 7 : 0, step = gravity ? -1 : 1;
			set(1, 0, entry);
			set(2, 0, entry + step);
			set(5, 3, 7 - entry);
			// An empty cell can keep a mark that a turn left there.
			board[0][entry + 2 * step].state = 1;
			// On one tick, the 1 follows the 2 ahead of it, so both move one cell. The 5 already
			// sits at the far row and stays. The stale mark in the cell the 2 moves into is
			// cleared.
			game.testMatrix(board, 1);
			assertEquals(0, board[0][entry].value);
			assertEquals(1, board[0][entry + step].value);
			assertEquals(2, board[0][entry + 2 * step].value);
			assertEquals(0, board[0][entry + 2 * step].state);
			assertEquals(5, board[3][7 - entry].value);
		}
	}

	@Test
	public void linesAreMarkedOnOneTickAndPopOnTheNext() {
		set(4, 2, 5, 2, 6, 2, 7);
		set(6, 4, 7, 5, 7, 6, 7);
		// The first tick only marks the lines: the three 4s in column 2 and the three 6s in row 7
		// keep their values and get state 1.
		game.testMatrix(board, 1);
		assertEquals(4, board[2][5].value);
		assertEquals(1, board[2][7].state);
		assertEquals(1, board[6][7].state);
		// The second tick empties both lines and queues a label for each: 100 with start y 450 for
		// the 4s, and 150 with start x 250 for the 6s.
		game.testMatrix(board, 2);
		assertEquals(0, board[2][5].value + board[2][6].value + board[2][7].value);
		assertEquals(0, board[4][7].value + board[5][7].value + board[6][7].value);
		assertEquals(100, game.fireballs.array[0].fireballValue);
		assertEquals(450, game.fireballs.array[0].fireballStartY);
		assertEquals(150, game.fireballs.array[1].fireballValue);
		assertEquals(250, game.fireballs.array[1].fireballStartX);
	}

	@Test
	public void marksFadeAfterTwoTicks() {
		for (boolean gravity : new boolean[] { false, true }) {
			game.initMatrix(board);
			game.gravity = gravity;
			// The line lies against the row that balls move toward, so the ticks cannot shift it:
			// rows 5 to 7 without gravity, rows 0 to 2 with it.
			int end = gravity ? 0 : 5;
			set(4, 2, end, 2, end + 1, 2, end + 2);
			game.testMatrix(board, 10);
			set(5, 2, end + 1);
			game.testMatrix(board, 12);
			assertEquals(1, board[2][end].state);
			game.testMatrix(board, 13);
			assertEquals(0, board[2][end].state);
			assertEquals(0, board[2][end + 2].state);
		}
	}

	@Test
	public void aFullEntryRowTakesTheFirstFreeCellOrNoBall() {
		for (boolean gravity : new boolean[] { false, true }) {
			game.initMatrix(board);
			game.gravity = gravity;
			int row = gravity ? 7 : 0;
			// Every cell of the entry row is full except column 5. The first addBall must fill
			// that cell; once the row is full, a second addBall must change nothing.
			for (int x = 0; x < 8; x++) board[x][row].value = x == 5 ? 0 : 1;
			game.addBall(board);
			assertTrue(board[5][row].value > 0);
			int[][] full = values(board);
			game.addBall(board);
			assertArrayEquals(full, values(board));
		}
	}

	/** Values 1 to 9 with no two equal neighbours, so a tick moves, marks and adds nothing. */
	static void fillWithoutLines(Bubble[][] board) {
		// Neighbours along y differ by 1 mod 9 and neighbours along x by 8 mod 9, so no two are
		// ever equal. For example, (0,0) is 1, (0,1) is 2 and (1,0) is 9.
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++) board[x][y].value = (x * 8 + y) % 9 + 1;
	}

	static int[][] values(Bubble[][] board) {
		// A copy of the values, so later moves on the board leave the snapshot as it was.
		int[][] values = new int[8][8];
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++) values[x][y] = board[x][y].value;
		return values;
	}

	/** Each cell of ring k (k cells in from the edge) holds its clockwise neighbour's old value; the rest stay. */
	static void assertTurnedClockwise(int[][] before, Bubble[][] board, int k) {
		// Ring k holds the cells whose nearest edge is k cells away, and far is the index of its
		// opposite side. Trace for k = 0 with y up: (3,7) takes (2,7)'s value, so the top row
		// moves right. (0,7) is not on the x > k branch and falls through to take (0,6)'s value,
		// so the left column moves up.
		int far = 7 - k;
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++) {
				int fromX = x, fromY = y;
				if (Math.min(Math.min(x, y), Math.min(7 - x, 7 - y)) == k) {
					if (y == far && x > k) fromX--;
					else if (x == far && y < far) fromY++;
					else if (y == k && x < far) fromX++;
					else fromY--;
				}
				assertEquals("cell " + x + "," + y, before[fromX][fromY], board[x][y].value);
			}
	}

	@Test
	public void aDragTurnsOnlyItsRingOneCellAndBack() {
		fillWithoutLines(board);
		// The board is full and has no lines, so this tick changes nothing. Any change after it
		// comes from the drags alone.
		host.tick();
		// Right along each ring's top strip, and back left.
		int[] topStripY = { 565, 515, 465, 415 };
		for (int k = 0; k < 4; k++) {
			int[][] before = values(board);
			// A 30-unit drag in three steps turns the ring by exactly one cell. The drag back,
			// starting where this one ended, must restore the snapshot.
			host.drag(225, topStripY[k], 30, 0, 3);
			assertTurnedClockwise(before, board, k);
			host.drag(255, topStripY[k], -30, 0, 3);
			assertArrayEquals(before, values(board));
			// Up along the ring's left strip, and back down.
			host.drag(55 + k * 50, 355, 0, 30, 3);
			assertTurnedClockwise(before, board, k);
			host.drag(55 + k * 50, 385, 0, -30, 3);
			assertArrayEquals(before, values(board));
		}
	}

	@Test
	public void rateBlocksCountEachPointUpTo14() {
		GameplayTest.DrawnTextures batch = new GameplayTest.DrawnTextures();
		// The recording batch takes the game's place, so the next frame's draws can be counted. A
		// score of 14 must draw 14 rate blocks.
		game.batch = batch;
		game.Score = 14;
		host.frames(1);
		assertEquals(14, Collections.frequency(batch.drawn, game.txRateBlock));
	}

	@Test
	public void buttonsFireOnlyInsideTheirEdgesOnTheirPage() {
		List<Integer> clicked = new ArrayList<>();
		for (int i = 0; i < game.menuButtons.length; i++) {
			int index = i;
			game.menuButtons[i].listener = () -> clicked.add(index);
		}
		ButtonProcessor processor = new ButtonProcessor();
		// HOME on the game screen (page 1) is 80 x 80 at (50, 85).
		float[][] touches = { { 50, 100 }, { 130, 100 }, { 60, 85 }, { 60, 165 }, { 51, 86 }, { 129, 164 } };
		for (float[] touch : touches) processor.buttonProcess(game.menuButtons, 1, new Vector3(touch[0], touch[1], 0));
		// The same point inside HOME must not fire on page 0 or page 2.
		processor.buttonProcess(game.menuButtons, 0, new Vector3(60, 100, 0));
		processor.buttonProcess(game.menuButtons, 2, new Vector3(60, 100, 0));
		assertEquals(List.of(1, 1), clicked);
	}
}
