/*
 * Keeps up to five ball slots, where a fireballStartX of -1 marks a slot as free. init must run
 * first, because until then the slots are null; it points every slot at one shared cleared ball.
 * addBall fills the first free slot and silently drops the ball when none is free, and ballExist
 * matches balls by start coordinates only.
 */
package com.qualelor.doublebubble;

public class FireBall {

	ball clearBall = new ball();
	public ball[] array = new ball[5];

	public void init()
	{

		clearBall.fireballValue = 0;
		clearBall.fireballText = "";
		clearBall.fireballStartX = -1;
		clearBall.fireballStartY = -1;
		clearBall.fireballVisible = false;
		clearBall.fireballWorldX = -1;
		clearBall.fireballWorldY = -1;
		clearBall.fireballX  = -1;
		clearBall.fireballY = -1;
		clearBall.fireballType = BallType.no;

		for(int i=0; i< array.length ; i++)
			array[i] = clearBall;

	}
    public enum BallType {
    	no,
    	left,
    	right,
    	up,
    	down
    }

 public void addBall(ball aBall)
 {
	 int i = 0;
	 for(i=0; i< array.length ; i++)
	 {
		 if (array[i].fireballStartX == -1) break;
		}
	 // no free slot left
	 if (i >= array.length) return;
	 array[i] = aBall;
 }

 public boolean ballExist(ball aFireball)
 {
	 boolean f = false;

	 for(int i=0; i< array.length ; i++)
	 {

		 if(array[i].fireballStartX == aFireball.fireballStartX && array[i].fireballStartY == aFireball.fireballStartY)
			{
			    f = true;
			    break;
			}
	 }
	 
     return f;
 }
	
}
