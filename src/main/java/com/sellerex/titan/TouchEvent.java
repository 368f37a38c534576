/*
 * One queued touch, filled by GameSurfaceView.onTouchEvent and returned to its pool after
 * GameRenderer processes it.
 */
package com.sellerex.titan;

public final class TouchEvent
{
	final GameSurfaceView owner;
    public int actionType;
    public int pointerId;
    public int x;
    public int y;

    public TouchEvent(GameSurfaceView owner)
    {
        this.owner = owner;
    }
}
