/*
 * Records the pan position and the accumulated drag so the game can poll them. Each callback
 * returns false, so no gesture is marked handled and other input processors still receive it.
 */
package com.qualelor.doublebubble;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class MyGestureListener implements GestureDetector.GestureListener {

	/**
	 * Position of the most recent pan event, in screen coordinates.
	 */
	public float panx;
	public float pany;
	public float pandeltax;
	public float pandeltay;

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}
	
		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			panx = x; pany = y;
			// accumulate the drag distance until the pan stops
			pandeltax += deltaX;
			pandeltay += deltaY;
			return false;
		}
		@Override
		public boolean panStop(float x, float y, int pointer, int button) {
			// Three pans with deltaX 5, -2 and 4 leave pandeltax at 7 until this resets it.
			pandeltax = 0;
			pandeltay = 0;
			return false;
		}
		@Override
		public boolean zoom(float initialDistance, float distance) {
			return false;
		}
		@Override
		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			return false;
		}
		@Override
		public void pinchStop() {

		}
}
