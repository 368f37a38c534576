/*
 * A GLSurfaceView that owns the state shared between Android UI callbacks and the render thread.
 * Its constructor sets up an OpenGL ES 2 context chosen by ConfigChooser, installs GameRenderer
 * and keeps the EGL context across pauses. onTouchEvent turns MotionEvents into pooled TouchEvent
 * objects in touchEventQueue, and the lifecycle callbacks only set flags. GameRenderer.onDrawFrame
 * consumes both on the render thread. The first activeTouchCount entries of touchPointers are the
 * live pointers, and removePointer keeps them in arrival order.
 */
package com.sellerex.titan;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Vector;

public final class GameSurfaceView extends GLSurfaceView
{
    private final GameRenderer renderer;

    /**
     * Number of live entries at the front of touchPointers, from 0 to 10.
     */
    public int activeTouchCount;
    public boolean startPending;
    public boolean touchesDirty;

    /**
     * Entries past activeTouchCount are spare slots that removePointer parks and the renderer
     * reuses for new touches.
     */
    public final TouchPointer[] touchPointers; // length 10
    /**
     * Filled by onTouchEvent and drained by the renderer each frame.
     */
    public final Vector<TouchEvent> touchEventQueue;
    /**
     * Events the renderer has processed; onTouchEvent takes from here before allocating new ones.
     */
    public final Vector<TouchEvent> touchEventPool;

    /**
     * The renderer consumes this on init and on start, replacing it with an empty string.
     */
    public String pendingArgs = "";

    boolean pauseRequested;
    boolean paused;
    boolean surfaceReady;

    boolean resumeRequested;
    boolean gameInitialized;
    boolean needsInit;
    boolean needsRestart;
    boolean backButtonPending;
    /**
     * Last sequence number issued; the renderer pre-increments it for each new touch.
     */
    int nextPointerSequence;
    boolean beldelinPaused;

    public GameSurfaceView(Context context, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
    {
        super(context);

        this.touchEventPool = new Vector<>(10);
        this.touchEventQueue = new Vector<>(10);
        this.touchPointers = new TouchPointer[10];

        for (int i = 0; i < 10; i++)
            this.touchPointers[i] = new TouchPointer(this);

        this.nextPointerSequence = 1;

        // GLSurfaceView requires the context version and config chooser to be set before
        // setRenderer, which starts the render thread.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new ConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));

        this.renderer = new GameRenderer(this);
        setRenderer(this.renderer);
        setPreserveEGLContextOnPause(true);
    }

    /**
     * Searches only the live slots, from the top down; returns -1 when the pointer is not active.
     */
    final int findPointerIndex(int pointerId)
    {
        int i = this.activeTouchCount;
        while (--i >= 0)
        {
            if (this.touchPointers[i].pointerId == pointerId)
                return i;
        }
        
        return -1;
    }

    // Shifts the following pointers down and parks the removed one after the active ones for reuse
    final void removePointer(int index)
    {
        // E.g. with live pointers A, B, C, removing index 0 leaves B, C live and A parked in slot
        // 2.
        TouchPointer removed = touchPointers[index];

        this.activeTouchCount--;

        int count = activeTouchCount;
        while (index < count)
        {
            touchPointers[index] = touchPointers[index + 1];
            index++;
        }

        touchPointers[count] = removed;
    }

    public final void requestBackButton()
    {
        this.backButtonPending = true;
    }

    public final void requestPause()
    {
        this.pauseRequested = true;
    }

    public final int getScreenHeight()
    {
        return this.renderer.surfaceHeight;
    }

    @Override
    public final void onPause()
    {
        // paused is set before super.onPause, so any frame starting afterwards is skipped;
        // GameApp.stop runs only once the native library is loaded.
        this.paused = true;
        super.onPause();

        if (GameApp.isNativeLibraryLoaded())
            GameApp.stop();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        this.paused = false;

        // requestRender only matters in render mode 0, which setBeldelinPaused(true) selects.
        if (getRenderMode() == 0)
            requestRender();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Touches before the game is initialised are consumed but not queued.
        if (this.gameInitialized)
        {
            TouchEvent touch = null;
            
            if (this.touchEventPool.isEmpty())
            {
            	touch = new TouchEvent(this);
            }
            else
            {
            	touch = this.touchEventPool.remove(0);
            }

            int actionIndex = event.getActionIndex();
            int action = event.getActionMasked();

            // The id is read at the action index, so a multi-pointer down or up queues only the
            // pointer that changed.
            int pointerId = event.getPointerId(actionIndex);

            switch (action)
            {
                case 0:
                case 5:
                    touch.actionType = 0;
                    touch.x = (int)event.getX(actionIndex);
                    touch.y = (int)event.getY(actionIndex);
                    touch.pointerId = pointerId;
                    break;
                case 1:
                case 6:
                    touch.actionType = 1;
                    touch.x = (int)event.getX(actionIndex);
                    touch.y = (int)event.getY(actionIndex);
                    touch.pointerId = pointerId;
                    break;
                case 2:
                	// A move is split into one queued event per current pointer, reusing the event
                	// already taken for the first one and drawing from the pool for the rest.
                	int historySize = event.getPointerCount();

                    for (int i = 0; i < historySize; i++)
                    {
                    	if (touch == null)
                    	{
                            if (this.touchEventPool.isEmpty())
                            {
                            	touch = new TouchEvent(this);
                            }
                            else
                            {
                            	touch = this.touchEventPool.remove(0);
                            }
                    	}

                    	int hisPointerId = event.getPointerId(i);
                        touch.actionType = 2;
                        touch.pointerId = hisPointerId;
                        touch.x = (int)event.getX(i);
                        touch.y = (int)event.getY(i);
                        this.touchEventQueue.add(touch);
                        touch = null;
                    }

                    break;
                case 3:
                    // Cancel needs no coordinates, because the renderer clears every pointer for
                    // it.
                    touch.actionType = 3;
                    break;
                case 4:
            }

            // After the move loop touch is null, so nothing is queued twice.
            if (touch != null)
            {
                this.touchEventQueue.add(touch);
            }
        }

        // Always reports the event as handled.
        return true;
    }

    public final void setBeldelinPaused(boolean pause)
    {
        // Pausing switches to render mode 0 only on the first call; unpausing sets
        // resumeRequested, so the next frame restarts and re-initialises, and switches back to
        // render mode 1.
        if (pause)
        {
            if (!this.beldelinPaused)
                setRenderMode(0);
        }
        else
        {
            this.resumeRequested = true;
            setRenderMode(1);
        }

        this.beldelinPaused = pause;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        super.surfaceCreated(holder);
        // surfaceReady is set only after the superclass handles creation, and cleared in
        // surfaceDestroyed before the superclass handles destruction.
        this.surfaceReady = true;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        this.surfaceReady = false;
        super.surfaceDestroyed(holder);
    }
}
