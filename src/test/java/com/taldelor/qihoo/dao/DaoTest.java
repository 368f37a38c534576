package com.taldelor.qihoo.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.model.ChatConfig;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.model.RoomType;
import com.taldelor.qihoo.model.UserProfile;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat-room overlay's DAOs on the app's SQLite database. Each test uses its own user, as the database is one. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	static final String APP = "titan-chat";
	MessageDao messages = new MessageDao();

	@Before
	public void setUp() {
		ChatSdk.getInstance().init(RuntimeEnvironment.getApplication());
	}

	private static TextMessage text(String from, String to, String text) {
		TextMessage message = new TextMessage(null, System.currentTimeMillis() / 1000, new User(to, to), new User(from, from));
		message.setText(text);
		return message;
	}

	@Test
	public void privateMessagesPageByOldestShownId() {
		for (int i = 0; i < 20; i++) {
			Message2 message = i % 2 == 0 ? text("page-me", "page-peer", "m" + i) : text("page-peer", "page-me", "m" + i);
			messages.insertMessage(APP, "page-me", message, false, MessageState.SUCCESS);
		}
		messages.insertMessage(APP, "page-me", text("page-me", "other", "elsewhere"), false, MessageState.SUCCESS);

		List first = messages.loadMessages(APP, "page-me", 0, "page-peer", 0);
		assertEquals(15, first.size());
		assertEquals("m5", ((ChatMessage) first.get(0)).getTextContent());
		assertEquals("m19", ((ChatMessage) first.get(14)).getTextContent());
		// scrolling up: the page before the oldest message shown
		List older = messages.loadMessages(APP, "page-me", 1, "page-peer", ((ChatMessage) first.get(0)).getRowId());
		assertEquals(5, older.size());
		assertEquals("m0", ((ChatMessage) older.get(0)).getTextContent());
		assertEquals("m4", ((ChatMessage) older.get(4)).getTextContent());

		List targets = messages.listSessionTargets(APP, "page-me");
		assertEquals(2, targets.size());
		assertTrue(targets.contains("page-peer") && targets.contains("other"));
	}

	@Test
	public void voiceMessageKeepsLocalFileAndRemoteUrl() {
		VoiceMessage voice = new VoiceMessage(null, 1L, new User("voice-me", "voice-me"), new User("voice-peer", "voice-peer"));
		voice.setUrl("/cache/uv/clip");
		voice.setPath("/files/clip.amr");
		voice.setDuration(3);
		messages.insertMessage(APP, "voice-me", voice, true, MessageState.SUCCESS);

		ChatMessage stored = (ChatMessage) messages.loadMessages(APP, "voice-me", 0, "voice-peer", 0).get(0);
		assertEquals(MessageType.EMT_MIX_VOICEFILE_EX, stored.getMsgType());
		assertEquals("/cache/uv/clip", stored.getVoicePath());
		assertEquals("/files/clip.amr", stored.getVoiceUrl());
		assertEquals(3L, (long) stored.getDuration());
		assertTrue(stored.isUnread());
	}

	@Test
	public void unreadCountsAndMarkingRead() {
		messages.insertMessage(APP, "unread-me", text("peer-a", "unread-me", "1"), true, MessageState.SUCCESS);
		messages.insertMessage(APP, "unread-me", text("peer-a", "unread-me", "2"), true, MessageState.SUCCESS);
		messages.insertMessage(APP, "unread-me", text("peer-b", "unread-me", "3"), true, MessageState.SUCCESS);
		messages.insertMessage(APP, "unread-me", text("unread-me", "peer-b", "4"), false, MessageState.SUCCESS);

		assertEquals(3, messages.countUnread(APP, "unread-me"));
		assertEquals(2, messages.countUnreadFrom(APP, "unread-me", "peer-a"));
		messages.markUnread(APP, "unread-me", "peer-a");
		assertEquals(0, messages.countUnreadFrom(APP, "unread-me", "peer-a"));
		assertEquals(1, messages.countUnread(APP, "unread-me"));
	}

	@Test
	public void ownMessagesStillSendingBecomeDisconnected() {
		long sending = messages.insertMessage(APP, "state-me", text("state-me", "peer", "out"), false, MessageState.LOADING);
		messages.insertMessage(APP, "state-me", text("peer", "state-me", "in"), true, MessageState.LOADING);
		long sent = messages.insertMessage(APP, "state-me", text("state-me", "peer", "sent"), false, MessageState.LOADING);
		messages.updateState(sent, MessageState.SUCCESS);

		messages.markLoadingAsDisconnected(APP, "state-me");

		List list = messages.loadMessages(APP, "state-me", 0, "peer", 0);
		assertEquals(MessageState.DISCONNETED, ((ChatMessage) list.get(0)).getState());
		assertEquals(sending, (long) ((ChatMessage) list.get(0)).getRowId());
		assertEquals(MessageState.LOADING, ((ChatMessage) list.get(1)).getState());
		assertEquals(MessageState.SUCCESS, ((ChatMessage) list.get(2)).getState());
	}

	@Test
	public void configIsKeptPerAppAndUser() {
		ConfigDao dao = new ConfigDao();
		assertNull(dao.loadConfig(APP, "config-me"));
		ChatConfig config = new ChatConfig();
		config.setAppKey(APP);
		config.setUsername("config-me");
		config.setAutoPlay(false);
		config.setBarrage(true);
		dao.insertConfig(config);

		ChatConfig stored = dao.loadConfig(APP, "config-me");
		assertFalse(stored.isAutoPlay());
		assertTrue(stored.isBarrage());
		stored.setBarrage(false);
		dao.updateConfig(stored);
		assertFalse(dao.loadConfig(APP, "config-me").isBarrage());
		assertNull(dao.loadConfig("other-app", "config-me"));
	}

	@Test
	public void roomsListNewestFirstAndDelete() {
		RoomDao dao = new RoomDao();
		for (long id = 1; id <= 12; id++) {
			ChatRoom room = new ChatRoom();
			room.setAppKey(APP);
			room.setUsername("room-me");
			room.setName("room " + id);
			room.setImRoomId(100 + id);
			room.setOwnerId("owner");
			room.setType(RoomType.COMMON);
			dao.saveRoom(room);
		}
		List rooms = dao.listRooms(APP, "room-me", 0, 10);
		assertEquals(10, rooms.size());
		assertEquals(112L, (long) ((ChatRoom) rooms.get(0)).getImRoomId());
		assertEquals(RoomType.COMMON, ((ChatRoom) rooms.get(0)).getType());

		dao.deleteRoom(APP, "room-me", 112L);
		assertEquals(111L, (long) ((ChatRoom) dao.listRooms(APP, "room-me", 0, 10).get(0)).getImRoomId());
		assertEquals(11, dao.listRooms(APP, "room-me", 0, 20).size());
	}

	@Test
	public void userProfileIsReplacedByQid() {
		UserDao dao = new UserDao();
		assertNull(dao.loadUser("user-1"));
		UserProfile profile = new UserProfile();
		profile.setQid("user-1");
		profile.setNickname("first");
		profile.setAvatar("a.png");
		dao.saveUser(profile);
		profile.setNickname("second");
		dao.saveUser(profile);

		UserProfile stored = dao.loadUser("user-1");
		assertEquals("second", stored.getNickname());
		assertEquals("a.png", stored.getAvatar());
	}
}
