/*
 * Callback that ButtonProcessor runs when a touch lands inside a button.
 */
package com.qualelor.doublebubble;

public interface MyControlListener {
	void onButtonClick();
}
