/*
 * Hit-tests a touch against an array of buttons and draws them, acting only on buttons whose
 * localPageNumber equals the page passed in.
 */
package com.qualelor.doublebubble;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class ButtonProcessor {
	
	
	public void buttonProcess(Button[] buttons, int aPages, Vector3 aTouch) 
	{
		for (Button btn : buttons)
        {
        	// The bounds are strict, so a touch exactly on an edge misses, and every overlapping
        	// button that contains the touch fires.
        	if(aTouch.y > btn.y && aTouch.y < btn.y+btn.h && aTouch.x >  btn.x && aTouch.x <  btn.x+btn.w  && aPages == btn.localPageNumber) 
        	{  
        		btn.listener.onButtonClick();
        	}	
        }
	}


	public void buttonDraw(Button[] buttons, int aPages, SpriteBatch aBatch,float stateTime) 
	{
        for (Button btn : buttons)
        {
        	if (aPages == btn.localPageNumber) 
			{
        		if(btn.lastChanged == Button.pictureType.IMAGE) aBatch.draw( btn.img, btn.x, btn.y);
        		else aBatch.draw( (TextureRegion) btn.animation.getKeyFrame(stateTime), btn.x, btn.y);
        		// With a font set, text must be non-null. A 100x40 button at (10,20) with textLeft
        		// -80 and textTop -10 puts the text at (30,50).
        		if(btn.font !=null && btn.text.length() > 0)
    				btn.font.draw(aBatch, btn.text, btn.x+btn.w+btn.textLeft, btn.y+btn.h+btn.textTop);
			}
        }
	}
}
