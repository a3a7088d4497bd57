/*
 * Describes one clickable on-screen button that ButtonProcessor hit-tests and draws. It holds a
 * position, a size, the page it belongs to, a picture that is either a static texture or an
 * animation, optional text with font and offsets, and the listener run on click. Width and height
 * are taken from the picture when the button is built. lastChanged records which picture field is
 * current, so only that one is drawn.
 */
package com.qualelor.doublebubble;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Button {

    Animation animation;
	Texture img;

	BitmapFont font;
	int textLeft;
	int textTop;
	
	String text;
	
	int  id;
	int localPageNumber;
	int x, y, w, h;

	enum pictureType { IMAGE, ANIMATION };

	/**
	 * Set by each constructor and by changeImage and changeAnimation; ButtonProcessor draws img
	 * when it is IMAGE and the animation otherwise.
	 */
	pictureType lastChanged;
	
	/**
	 * buttonProcess calls this without a null check, so it must be set before a touch can land on
	 * the button.
	 */
	public MyControlListener listener;
	
// constructors ------------------------------------------------------------
public Button(int aId, int aLocalPageNumber, int aX, int aY, Texture aImg) {

		this.id = aId;
		this.localPageNumber = aLocalPageNumber;
		this.x = aX;
		this.y = aY;
		this.w = aImg.getWidth();
		this.h = aImg.getHeight();
		this.img =aImg;
		lastChanged = pictureType.IMAGE;
	}

	public Button(int aId, int aLocalPageNumber, int aX, int aY, Animation aAnimation) {

		this.id = aId;
		this.localPageNumber = aLocalPageNumber;
		this.x = aX;
		this.y = aY;
		// The size comes from the frame at time zero, so the hit area matches the first frame.
		TextureRegion textureRegion = (TextureRegion) aAnimation.getKeyFrame(0);
		this.w = textureRegion.getRegionWidth();
		this.h = textureRegion.getRegionHeight();
		this.animation = aAnimation;
		lastChanged = pictureType.ANIMATION;
	}

	/**
	 * The text is drawn relative to the button's top-right corner, shifted by textLeft and
	 * textTop.
	 */
	public Button(int aId, int aLocalPageNumber, int aX, int aY, Texture aImg, String aText, BitmapFont aFont, int textLeft, int textTop) {

		this.id = aId;
		this.localPageNumber = aLocalPageNumber;
		this.x = aX;
		this.y = aY;
		this.w = aImg.getWidth();
		this.h = aImg.getHeight();
		this.img =aImg;
		this.text = aText;
		this.font = aFont;
		this.textLeft = textLeft;
		this.textTop  = textTop;
		lastChanged = pictureType.IMAGE;
	}
	
	public Button(int aId, int aLocalPageNumber, int aX, int aY, Animation aAnimation, String aText, BitmapFont aFont, int textLeft, int textTop) {

		this.id = aId;
		this.localPageNumber = aLocalPageNumber;
		this.x = aX;
		this.y = aY;
		TextureRegion textureRegion = (TextureRegion) aAnimation.getKeyFrame(0);
		this.w = textureRegion.getRegionWidth();
		this.h = textureRegion.getRegionHeight();
		this.animation = aAnimation;
		this.text = aText;
		this.font = aFont;
		this.textLeft = textLeft;
		this.textTop  = textTop;
		lastChanged = pictureType.ANIMATION;
	}

/**
 * w and h stay as they were, so the hit area does not follow a texture of a different size.
 */
public void changeImage(Texture img)
{
	this.img = img;
	lastChanged = pictureType.IMAGE;
}
	public void changeAnimation(Animation animation)
	{
		this.animation = animation;
		lastChanged = pictureType.ANIMATION;
	}
	public void setX(int x) {
		this.x = x;
	}

	
	
	}
