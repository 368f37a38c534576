package com.taldelor.qihoo.layout;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.qihoo.ChatRoomTestSupport;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.model.UserProfile;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat window on a ready ChatRoomManager, in the game's landscape screen, with the chat server and gameApi stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ChatRoomLayoutTest extends ChatRoomTestSupport {
	Activity activity;
	ChatRoomManager manager;
	ChatRoomLayout room;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChatSdk.getInstance().init(activity);
	}

	@After
	public void close() throws InterruptedException {
		ChatSdk.getInstance().pause();
		signOut(manager);
	}

	/** Signs in with a 360 token and opens the chat window once the manager is ready. */
	private void open(String accessToken) {
		ChatSdk.getInstance().login(accessToken);
		manager = ChatSdk.getInstance().getManager();
		await(() -> manager.getConnection() != null);
		ChatSdk.getInstance().start();
		room = ChatSdk.getInstance().getChatRoom().chatRoomLayout;
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Tab tab(int i) {
		return (Tab) ((ViewGroup) room.getRightContent().getChildAt(0)).getChildAt(i);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void everyTabShowsItsPage() {
		open("360-token-tabs");
		for (int i : new int[] { 1, 2, 3, 4, 5, 0 }) {
			tab(i).performClick();
			assertEquals(i, ChatRoomLayout.selectedTab);
			for (int page = 0; page < 6; page++) {
				assertEquals("tab " + i + " page " + page, page == i ? View.VISIBLE : View.GONE, room.pages[page].getVisibility());
			}
		}
	}

	@Test
	public void sendTextShowsItUntilTheServerTakesIt() {
		open("360-token-text");
		Chat world = find(room.pages[0], Chat.class);
		world.inputEdit.setText("   ");
		world.sendButton.performClick();
		assertEquals(0, manager.getWorldMessages().size());

		world.inputEdit.setText("hello everyone");
		world.sendButton.performClick();
		assertEquals("", world.inputEdit.getText().toString());
		ChatMessage sent = (ChatMessage) manager.getWorldMessages().get(0);
		assertEquals("hello everyone", sent.getTextContent());
		assertEquals(MessageState.LOADING, sent.getState());
		assertEquals(1, world.listView.getAdapter().getCount());
		await(() -> sent.getState() == MessageState.SUCCESS);
	}

	@Test
	public void aSmileyGoesIntoTheInputAsAnImage() {
		open("360-token-face");
		Chat world = find(room.pages[0], Chat.class);
		world.faceButton.performClick();
		GridView faces = find(find(room, Face.class), GridView.class);
		faces.performItemClick(null, 2, 2);
		assertEquals("[s3]", world.inputEdit.getText().toString());
		assertEquals(1, world.inputEdit.getText().getSpans(0, 4, ImageSpan.class).length);
	}

	@Test
	public void aRecordedClipIsSentAsAVoiceMessage() throws Exception {
		open("360-token-voice");
		Chat world = find(room.pages[0], Chat.class);
		world.recButton.performClick();
		assertEquals(View.VISIBLE, world.recHint.getVisibility());
		assertEquals(View.GONE, world.inputEdit.getVisibility());

		touch(world.recHint, MotionEvent.ACTION_DOWN);
		Field field = com.taldelor.qihoo.chatroom.Recorder.class.getDeclaredField("recorder");
		field.setAccessible(true);
		// what the microphone recorded: 1.2 s of AMR
		FileOutputStream out = new FileOutputStream(shadowOf((MediaRecorder) field.get(null)).getOutputPath());
		out.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < 60; i++) {
			out.write(0x3C);
			out.write(new byte[31]);
		}
		out.close();
		touch(world.recHint, MotionEvent.ACTION_UP);

		await(() -> manager.getWorldMessages().size() == 1);
		ChatMessage voice = (ChatMessage) manager.getWorldMessages().get(0);
		assertEquals(MessageType.EMT_MIX_VOICEFILE_EX, voice.getMsgType());
		assertEquals(1200L, (long) voice.getDuration());
		await(() -> voice.getState() == MessageState.SUCCESS);
	}

	@Test
	public void anAvatarInTheRoomOpensAPrivateChat() throws Exception {
		open("360-token-avatar");
		long world = manager.getWorldRoom().getRowId();
		Recorder peerEvents = new Recorder();
		BaseChatClient peer = peer("peer46", peerEvents);
		peer.enterRoom(new com.taldelor.api360.model.Room(world));
		await(() -> peerEvents.has("entered host " + world + " 0"));
		peer.sendMessage(text(new com.taldelor.api360.model.Room(world), "Peer", "anyone here?"));
		await(() -> manager.getWorldMessages().size() == 1);

		Chat chat = find(room.pages[0], Chat.class);
		ChatLayout row = (ChatLayout) chat.listView.getAdapter().getView(0, null, chat.listView);
		assertTrue(row instanceof ChatLeftLayout);
		row.avatarView.performClick();

		assertEquals(1, ChatRoomLayout.selectedTab);
		assertEquals(View.VISIBLE, room.pages[1].getVisibility());
		assertEquals("peer46", ((UserProfile) ChatRoomLayout.currentRoom).getQid());
		Chat privateChat = find(room.pages[1], Chat.class);
		assertEquals(View.VISIBLE, privateChat.getVisibility());
		assertEquals(new User("peer46", null), privateChat.target);
		peer.logout();
	}

	@Test
	public void anOfficialRoomIsEnteredFromItsList() {
		open("360-token-office");
		tab(2).performClick();
		ListView list = (ListView) room.pages[2].getChildAt(2);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(officialRoom, (long) manager.getJoinedRoom().getRowId());
		assertEquals(View.VISIBLE, find(room.pages[2], Chat.class).getVisibility());
	}

	@Test
	public void aRoomFoundByItsIdOpensInHistory() {
		open("360-token-search");
		room.search(String.valueOf(officialRoom));
		await(() -> room.searchResult.getTag() != null);
		assertEquals(View.VISIBLE, room.searchResult.getVisibility());
		assertEquals("官方频道一(" + officialRoom + ")", room.searchResult.titleText2.getText().toString());

		room.searchResult.container.performClick();
		assertEquals(3, ChatRoomLayout.selectedTab);
		assertEquals(officialRoom, (long) manager.getJoinedRoom().getRowId());
		assertEquals(View.VISIBLE, find(room.pages[3], Chat.class).getVisibility());
	}

	@Test
	public void historyListsTheRoomsOpenedBefore() {
		open("360-token-history");
		History history = room.getHistoryPanel();
		ChatRoom seen = new ChatRoom();
		seen.setImRoomId(officialRoom);
		seen.setName("官方频道一");
		seen.setOwnerId("");
		seen.setType(com.taldelor.qihoo.model.RoomType.COMMON);
		tab(3).performClick();
		history.select(seen);
		history.reset(); // back to the list
		assertEquals(1, history.adapter.getCount());
		assertEquals(officialRoom, (long) history.adapter.getItem(0).getImRoomId());

		ListView list = (ListView) history.getChildAt(2);
		list.performItemClick(null, 0, 0);
		assertEquals(officialRoom, (long) manager.getJoinedRoom().getRowId());
	}

	@Test
	public void settingsAreKeptForTheNextSignIn() {
		open("360-token-settings");
		tab(5).performClick();
		List<CheckBox> toggles = new java.util.ArrayList<CheckBox>();
		collect(room.pages[5], toggles);
		assertTrue(toggles.get(0).isChecked() && toggles.get(1).isChecked());
		toggles.get(0).performClick(); // voice auto-play off
		toggles.get(1).performClick(); // barrage off
		assertFalse(manager.isSoundEnabled());
		assertFalse(manager.isVoiceEnabled());

		ChatSdk.getInstance().pause();
		open("360-token-settings");
		assertFalse(manager.isSoundEnabled());
		assertFalse(manager.isVoiceEnabled());
		tab(5).performClick();
		toggles.clear();
		collect(room.pages[5], toggles);
		assertFalse(toggles.get(0).isChecked() || toggles.get(1).isChecked());
	}

	private static void collect(View view, List<CheckBox> found) {
		if (view instanceof CheckBox) {
			found.add((CheckBox) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
