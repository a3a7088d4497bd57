/*
 * Tests two parts directly, without Robolectric. A FireBall has five slots for ball labels, which
 * addBall fills in order and ballExist finds by a label's start point; a start x of -1 frees a
 * slot. MyGestureListener keeps the last pan point and adds up the pan deltas until panStop zeroes
 * them.
 */
package com.qualelor.doublebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** FireBall's label slots and MyGestureListener's drag sums. */
public class PartsTest {

	private static ball label(int startX) {
		ball label = new ball();
		label.fireballStartX = startX;
		label.fireballStartY = 200;
		return label;
	}

	@Test
	public void labelsTakeTheFirstFreeSlotAndNoSixth() {
		FireBall fireballs = new FireBall();
		fireballs.init();
		ball[] labels = new ball[6];
		// Only five slots exist, so the sixth label is dropped. Once slot 2 is freed, the same
		// label takes that slot.
		for (int i = 0; i < 6; i++) fireballs.addBall(labels[i] = label(50 + i * 50));
		for (int i = 0; i < 5; i++) assertSame(labels[i], fireballs.array[i]);
		assertFalse(fireballs.ballExist(labels[5]));

		fireballs.array[2].fireballStartX = -1;
		fireballs.addBall(labels[5]);
		assertSame(labels[5], fireballs.array[2]);
	}

	@Test
	public void aLabelAlreadyThereIsFoundByItsStart() {
		FireBall fireballs = new FireBall();
		fireballs.init();
		fireballs.addBall(label(100));
		// ballExist matches a different ball object with the same start point, (100, 200), and
		// fails for (150, 200).
		assertTrue(fireballs.ballExist(label(100)));
		assertFalse(fireballs.ballExist(label(150)));
	}

	@Test
	public void panSumsTheDragUntilItStops() {
		MyGestureListener listener = new MyGestureListener();
		// The deltas add up, 5 + 6 = 11 and -3 - 2 = -5, while panx and pany keep only the latest
		// point.
		listener.pan(10, 20, 5, -3);
		listener.pan(16, 18, 6, -2);
		assertEquals(16, listener.panx, 0);
		assertEquals(18, listener.pany, 0);
		assertEquals(11, listener.pandeltax, 0);
		assertEquals(-5, listener.pandeltay, 0);
		listener.panStop(16, 18, 0, 0);
		assertEquals(0, listener.pandeltax, 0);
		assertEquals(0, listener.pandeltay, 0);
	}
}
