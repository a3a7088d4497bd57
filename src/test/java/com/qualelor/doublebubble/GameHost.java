package com.qualelor.doublebubble;

import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android host's part that Robolectric doesn't run: it starts AndroidLauncher, drives
 * libGDX's renderer as the GL thread would (surface created, surface changed to 480 x 800, one
 * draw a frame) and hands taps and drags to the activity in world coordinates (y up).
 */
class GameHost {

	/** The driver's GL10 as the GL thread hands it on: its strings come from GLES20. */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);

	final AndroidLauncher activity;
	final doublebubble game;
	private final AndroidGraphics graphics;
	private final long downTime = SystemClock.uptimeMillis();

	GameHost() {
		// Robolectric's media player plays any source as four seconds of sound.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 480, 800);
		game = (doublebubble) Gdx.app.getApplicationListener();
	}

	GameHost frames(int count) {
		for (int i = 0; i < count; i++)
			graphics.onDrawFrame(GL);
		return this;
	}

	/** Draws the frame that ends the current second of the game's clock. */
	GameHost tick() {
		game.tickSeconds = 1;
		return frames(1);
	}

	GameHost tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(1);
	}

	/** Presses at (x, y), moves by (dx, dy) in the given steps with a frame after each, and lifts. */
	GameHost drag(float x, float y, float dx, float dy, int steps) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		return frames(1);
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 800 - y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
