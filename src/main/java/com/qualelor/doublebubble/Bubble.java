/*
 * Plain holder for a bubble's value, state and time stamp.
 */
package com.qualelor.doublebubble;

public class Bubble {
    
	public double timeStamp;
	public int  state;
	public int value;
	
	public Bubble(){

	}
}
