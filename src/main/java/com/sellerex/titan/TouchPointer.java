/*
 * One pointer slot; reported and pendingRelease let GameRenderer defer a release until the game
 * has seen the touch.
 */
package com.sellerex.titan;

public final class TouchPointer
{
	final GameSurfaceView owner;
	public int pointerId;
	public int x;
	public int y;
	public int sequence;
	public boolean reported;
	public boolean pendingRelease;

	public TouchPointer(GameSurfaceView owner)
	{
		this.owner = owner;
	}
}
