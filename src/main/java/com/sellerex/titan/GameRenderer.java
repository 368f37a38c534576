/*
 * Drives the game from the GL render thread. Each onDrawFrame reads and clears request flags that
 * GameSurfaceView sets from other callbacks (resume, pause, restart, init, start, back button).
 * Once the game is initialised and not paused, it forwards debugger messages, dialog results, HTTP
 * updates, queued touches, push values and keyboard height to the static GameApp entry points,
 * then calls GameApp.update and afterUpdate. onSurfaceChanged keeps the first surface size that
 * fits the requested orientation and asks for initialisation; onSurfaceCreated schedules a restart
 * if a game is already initialised. Touches update the view's pointer slots, and the whole active
 * set is re-sent whenever any slot changes.
 */
package com.sellerex.titan;

import android.opengl.GLSurfaceView;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer
	implements GLSurfaceView.Renderer
{
	final GameSurfaceView view;
	/**
	 * surfaceWidth and surfaceHeight are set only by the first accepted onSurfaceChanged; later
	 * sizes still trigger re-initialisation but keep these values.
	 */
	private int surfaceWidth;
	int surfaceHeight;
	/**
	 * Once true, onDrawFrame returns immediately on every later frame.
	 */
	private boolean shutdownDone;
	/**
	 * Cycles 0 to 3 while the keyboard is visible; the UI-thread height refresh is posted whenever
	 * it is 0.
	 */
	private int keyboardFrameCounter;
	/**
	 * Largest height already passed to GameApp.keyboardSizeChanged since the keyboard appeared;
	 * reset to 0 when it hides.
	 */
	private float reportedKeyboardHeight;
	private final Runnable keyboardUpdater;
	/**
	 * Written by KeyboardHeightUpdater on the UI thread and read here on the render thread.
	 */
	float keyboardHeight;

	public GameRenderer(GameSurfaceView view)
	{
		this.keyboardFrameCounter = 0;
		this.reportedKeyboardHeight = 0.0F;
		this.keyboardHeight = 0.0F;
		this.view = view;
		this.keyboardUpdater = new KeyboardHeightUpdater(this);
	}

	/**
	 * Hands over the view's pending arguments once, leaving an empty string behind, and turns null
	 * into an empty string.
	 */
	private String takePendingArgs()
	{
		String args = this.view.pendingArgs;
		this.view.pendingArgs = "";
		return args != null ? args : "";
	}

	private void setSurfaceSize(int width, int height)
	{
		// Only the first size is kept: after 1280x720 a later 720x1280 is ignored here, though
		// needsInit is still set.
		if ((this.surfaceWidth == 0) && (this.surfaceHeight == 0))
		{
			this.surfaceWidth = width;
			this.surfaceHeight = height;
		}

		this.view.needsInit = true;
	}

	/**
	 * When there is no GameApp instance this does nothing, so shutdownDone stays false and frames
	 * keep running.
	 */
	private void shutdownGame()
	{
		GameApp app = GameApp.getInstance();
		if (app != null)
		{
			GameApp.deinit();
			app.quitGame();
			this.shutdownDone = true;
		}
	}

	@Override
	public final void onDrawFrame(GL10 gl)
	{
		if ((this.view.paused) || (!this.view.surfaceReady) || (this.shutdownDone))
			return;

		// A resume request wins over a pending pause in the same frame and clears it.
		if (this.view.resumeRequested)
		{
			this.view.resumeRequested = false;
			this.view.needsRestart = true;
			this.view.needsInit = true;
			this.view.pauseRequested = false;
		}
		else if (this.view.pauseRequested)
		{
			this.view.pauseRequested = false;
			this.view.needsRestart = true;
			// This sets beldelinPaused, so after the restart below the frame returns at the paused
			// check.
			this.view.setBeldelinPaused(true);
		}

		// A restart tears down native state and clears gameInitialized, so the next block can
		// initialise again if needsInit is set.
		if (this.view.needsRestart)
		{
			this.view.needsRestart = false;
			this.view.gameInitialized = false;
			GameApp.deinit();
		}

		// Initialisation waits for the native library; needsInit stays set until then, so it is
		// retried each frame.
		if ((this.view.needsInit) && (!this.view.gameInitialized) && (GameApp.isNativeLibraryLoaded()))
		{
			this.view.needsInit = false;
			String arg0 = takePendingArgs();
			
			this.view.gameInitialized = GameApp.init(this.surfaceWidth, this.surfaceHeight, arg0);
			
			// A failed init throws an Error on the render thread instead of running an
			// uninitialised game.
			if (!this.view.gameInitialized)
				throw new Error("Failed to initialize game");
		}

		if ((!this.view.gameInitialized) || (this.view.beldelinPaused))
			return;

		GameApp app = GameApp.getInstance();

		if (this.view.startPending)
		{
			this.view.startPending = false;
			String arg0 = takePendingArgs();
			GameApp.start(arg0);
		}

		// The count is taken first, so only messages present now are drained; any added during the
		// loop wait for the next frame.
		Vector<String> messages = app.getPendingDebuggerExceptions();

		int count = messages.size();
		for (int index = 0; index < count; index++)
		{
			GameApp.logDebuggerException(messages.remove(0));
		}

		app.getFrameHandler().updateBeforeFrame();

		// dialogReady is cleared before the result is delivered, so each result reaches the game
		// once.
		if (NativeDialogManager.dialogReady)
		{
			NativeDialogManager.dialogReady = false;
			
			GameApp.dialogDismissed(NativeDialogManager.lastDialogId, NativeDialogManager.lastResult);
		}

		NativeHTTPClientManager.getInstance();
		NativeHTTPClientManager.updateBeforeFrame();

		// While a native dialog is visible, the back button, touches, keyboard and game update are
		// skipped for this frame.
		if (NativeDialogManager.isDialogVisible())
			return;

		if (this.view.backButtonPending)
		{
			this.view.backButtonPending = false;
			
			// A false return from GameApp.backButtonPressed shuts the game down and ends the
			// frame.
			if (!GameApp.backButtonPressed())
			{
				shutdownGame();
				return;
			}
		}

		TouchEvent event;

		int touchCount = this.view.touchEventQueue.size();
		for (int index = 0; index < touchCount; index++)
		{
			event = this.view.touchEventQueue.remove(0);

			int pointerId = event.pointerId;
			TouchPointer slot;
			
			switch (event.actionType)
			{
			case 0: // down
				// With all 10 slots in use, a new touch takes the place of the highest-index
				// pointer already waiting for release; if none is waiting, the touch is dropped.
				if (this.view.activeTouchCount >= 10)
				{
					int replaceIndex = this.view.activeTouchCount;
					boolean replaced = false;
					while (--replaceIndex >= 0)
					{
						if (this.view.touchPointers[replaceIndex].pendingRelease)
						{
							this.view.removePointer(replaceIndex);
							replaced = true;
							break;
						}
					}
					
					if (!replaced)
						break;
				}

				// Each new touch gets a sequence number one higher than the last; the first is 2,
				// because nextPointerSequence starts at 1 and is pre-incremented.
				slot = this.view.touchPointers[this.view.activeTouchCount++];
				slot.x = event.x;
				slot.y = event.y;
				slot.pointerId = pointerId;
				slot.sequence = ++this.view.nextPointerSequence;
				slot.reported = false;
				slot.pendingRelease = false;
				this.view.touchesDirty = true;
				break;
			case 1: // up
				int idx = this.view.findPointerIndex(pointerId);
				if (idx != -1)
				{
					slot = this.view.touchPointers[idx];
					
					// A release the game has not yet seen is deferred, so every touch is reported
					// at least once before its slot is removed.
					if (slot.reported)
					{
						this.view.removePointer(idx);
					}
					else
					{
						slot.pendingRelease = true;
					}

					this.view.touchesDirty = true;
				}
				break;
			case 2: // move
				int idx2 = this.view.findPointerIndex(pointerId);
				if (idx2 != -1)
				{
					slot = this.view.touchPointers[idx2];
					int newX = event.x;
					int newY = event.y;
					
					// A move to the same coordinates changes nothing and does not mark the set
					// dirty.
					if ((newX != slot.x) || (newY != slot.y))
					{
						slot.x = newX;
						slot.y = newY;
						slot.reported = false;
						this.view.touchesDirty = true;
					}
				}
				break;
			case 3: // cancel
				// Cancel drops every active pointer at once, without deferring any release.
				this.view.activeTouchCount = 0;
				this.view.touchesDirty = true;
				break;
			case 4:
			}

			// Every processed event, including a dropped down, goes back to the pool for
			// onTouchEvent to reuse.
			this.view.touchEventPool.add(event);
		}

		if (this.view.touchesDirty)
		{
			this.view.touchesDirty = false;
			// The game receives the full active set each time, indexed by slot position.
			GameApp.clearTouches();
			for (int index = 0; index < this.view.activeTouchCount; index++)
			{
				TouchPointer slot = this.view.touchPointers[index];

				GameApp.setTouch(slot.x, slot.y, slot.sequence, index);
			}

			int i = 0;
			// Removal shifts later pointers down, so i is not advanced; touchesDirty is set again
			// so the next frame sends the smaller set.
			while (i < this.view.activeTouchCount)
			{
				this.view.touchPointers[i].reported = true;
				if (this.view.touchPointers[i].pendingRelease)
				{
					this.view.removePointer(i);
					this.view.touchesDirty = true;
				}
				else
				{
					i++;
				}
			}

		}

		if (GCMIntentService.pushValuesPending)
		{
			GCMIntentService.pushValuesPending = false;
			GameApp.setPushNotificationValues(GCMIntentService.getErrorCode(), GCMIntentService.getID(), GCMIntentService.getErrorMessage());
		}

		if (VirtualKeyboardHandler.keyboardVisible)
		{
			// Refresh the keyboard height on the UI thread every fourth frame
			if (this.keyboardFrameCounter == 0)
			{
				GameApp.getInstance().runOnUiThread(this.keyboardUpdater);
			}

			this.keyboardFrameCounter += 1;
			if (this.keyboardFrameCounter == 4)
			{
				this.keyboardFrameCounter = 0;
			}

			float height = this.keyboardHeight;
			// Only increases are reported while the keyboard stays visible; a shrinking height is
			// ignored until it hides.
			if (height > this.reportedKeyboardHeight)
			{
				this.reportedKeyboardHeight = height;
				GameApp.keyboardSizeChanged(height, 0.0F);
			}

		}
		else
		{
			// This is sent on every hidden-keyboard frame, not only when the keyboard closes.
			GameApp.keyboardSizeChanged(0.0F, 0.0F);
			this.reportedKeyboardHeight = 0.0F;
			this.keyboardHeight = 0.0F;
			this.keyboardFrameCounter = 0;
		}

		boolean shouldShutdown = GameApp.update();

		app.afterUpdate();

		// Shutdown comes after afterUpdate, so this frame's post-update work still runs.
		if (shouldShutdown)
			shutdownGame();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GameApp app = GameApp.getInstance();

		// A size that does not fit the requested orientation, e.g. 720x1280 while landscape is
		// set, is ignored; other orientation values accept any size.
		switch (app.screenOrientation)
		{
		case 0: // landscape
		case 6: // sensor landscape
			if (width >= height)
			{
				setSurfaceSize(width, height);
			}
			break;
		case 1: // portrait
		case 7: // sensor portrait
			if (width <= height)
			{
				setSurfaceSize(width, height);
			}
			break;
		default:
			setSurfaceSize(width, height);
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// A new surface while a game is initialised schedules a deinit on the next frame and
		// cancels any pending start.
		if (this.view.gameInitialized)
		{
			this.view.needsRestart = true;
			this.view.startPending = false;
		}

		this.view.setRenderMode(1);
	}
}
