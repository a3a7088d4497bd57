/*
 * Starts AndroidLauncher through GameHost and checks the screen it builds and the game's first
 * state. The content layout holds the game view as child 0 and an AdView banner as child 1, both
 * 480 wide, with the banner ending at the bottom edge, 800. After two drawn frames the game is in
 * the menu, holding the score and total time saved beforehand.
 */
package com.qualelor.doublebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AndroidLauncher as Android creates it, with the host drawing its first frames. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void startShowsTheGameUnderTheBannerAndReadsTheSavedGameIntoTheMenu() {
		// The save must come before GameHost builds the activity, since the values are read back
		// only by the game that this host then starts.
		GameplayTest.save(70, 3725);
		GameHost host = new GameHost();
		ViewGroup layout = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
		View gameView = layout.getChildAt(0);
		View banner = layout.getChildAt(1);
		assertEquals(480, gameView.getWidth());
		assertEquals(800, gameView.getHeight());
		assertSame(AdView.class, banner.getClass());
		assertEquals(480, banner.getWidth());
		assertEquals(800, banner.getBottom());

		host.frames(2);
		assertEquals(doublebubble.GameState.menu, host.game.myGameState);
		assertEquals(70, host.game.Score);
		assertEquals(3725, host.game.TotalTime);
	}
}
