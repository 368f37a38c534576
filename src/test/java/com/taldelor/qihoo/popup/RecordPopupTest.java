package com.taldelor.qihoo.popup;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.titan.GameApp;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.qihoo.ChatRoomTestSupport;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.layout.ChatRoomLayout;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.MessageState;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

/** The floating record button and the chat window, from the game's start, with the chat server and gameApi stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RecordPopupTest extends ChatRoomTestSupport {
	ChatRoomManager manager;
	RecordPopup button;
	Recorder events = new Recorder();

	/** The game started; the engine signs the player in with a 360 token: the record button shows. */
	@Before
	public void signIn() {
		Robolectric.buildActivity(GameApp.class).setup();
	}

	@After
	public void close() throws InterruptedException {
		ChatSdk.getInstance().pause();
		ShadowChoreographer.setPaused(false);
		signOut(manager);
	}

	private void login(String accessToken) {
		ChatSdk.getInstance().login(accessToken);
		manager = ChatSdk.getInstance().getManager();
		await(() -> manager.getConnection() != null);
		manager.getConnection().setSyncListener(events);
		shadowOf(Looper.getMainLooper()).idle();
		button = (RecordPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(button.isShowing());
	}

	private void touch(int action) {
		button.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void aTapOpensTheChatWindowAndItsCloseButtonClosesIt() {
		login("360-token-tap");
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		ChatRoomPopup window = ChatSdk.getInstance().getChatRoom();
		assertTrue(window.isShowing());
		assertFalse(button.isShowing());

		View close = ((ViewGroup) window.getContentView()).getChildAt(1);
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ChatSdk.getInstance().getChatRoom());
		assertFalse(window.isShowing());
		assertTrue(button.isShowing());
	}

	@Test
	public void holdToTalkSendsAVoiceMessageToTheWorldRoom() throws Exception {
		login("360-token-hold");
		// signed in to the chat server and in the world room (entered once the login answers): a voice sent before fails
		await(() -> events.has("entered " + manager.getWorldRoom().getRowId() + " 0"));
		ShadowChoreographer.setPaused(true); // the indicator's waves repeat forever: frames only as the clock moves
		touch(MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // held: recording starts
		assertTrue(button.recording);
		// what the microphone recorded: 1.2 s of AMR
		FileOutputStream out = new FileOutputStream(button.recordFile);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < 60; i++) {
			out.write(0x3C);
			out.write(new byte[31]);
		}
		out.close();
		int before = manager.getWorldMessages().size(); // the manager outlives a sign-out, with what it showed
		touch(MotionEvent.ACTION_UP);

		await(() -> manager.getWorldMessages().size() == before + 1);
		ChatMessage voice = (ChatMessage) manager.getWorldMessages().get(before);
		assertEquals(MessageType.EMT_MIX_VOICEFILE_EX, voice.getMsgType());
		assertEquals(1200L, (long) voice.getDuration());
		await(() -> voice.getState() == MessageState.SUCCESS);
		assertNull(ChatSdk.getInstance().getChatRoom()); // a hold is no tap
	}

	@Test
	public void aRecordingAtItsLimitOnThePrivateTabWithNoChatOpenGoesToTheWorldRoom() throws Exception {
		login("360-token-limit");
		await(() -> events.has("entered " + manager.getWorldRoom().getRowId() + " 0"));
		ChatRoomLayout.selectedTab = 1; // the private tab chosen, no conversation open
		ChatRoomLayout.currentRoom = null;
		button.recordFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "limit.amr");
		FileOutputStream out = new FileOutputStream(button.recordFile);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < 60; i++) {
			out.write(0x3C);
			out.write(new byte[31]);
		}
		out.close();
		int before = manager.getWorldMessages().size();
		new StartRecordCallback(new StartRecordRunnable(button)).onStopped(); // the recorder reached its 60 s limit
		shadowOf(Looper.getMainLooper()).idle();

		await(() -> manager.getWorldMessages().size() == before + 1);
		assertEquals(MessageType.EMT_MIX_VOICEFILE_EX, ((ChatMessage) manager.getWorldMessages().get(before)).getMsgType());
	}
}
