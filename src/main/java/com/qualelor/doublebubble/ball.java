/*
 * Plain data record for one fireball: value, text, start, world and screen positions, visibility
 * and direction.
 */
package com.qualelor.doublebubble;

public class ball {
	
	public int fireballValue;
	public String fireballText;
	
	public int  fireballStartX;
	public int  fireballStartY;
	
	public boolean  fireballVisible;
	
	public int  fireballWorldX;
	public int  fireballWorldY;
	
	public int  fireballX;
	public int  fireballY;
	
	/**
	 * BallType.no marks a cleared ball in FireBall.init.
	 */
	public FireBall.BallType fireballType;
	
	
	public ball(){
		
	 }


}
