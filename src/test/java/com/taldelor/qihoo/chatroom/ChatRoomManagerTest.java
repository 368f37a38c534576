package com.taldelor.qihoo.chatroom;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.qihoo.ChatRoomTestSupport;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.Conversation;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.model.RoomType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.gameapi.GameApiServer;

/** ChatRoomManager with the gameApi and chat server stand-ins: sign-in, message routing, rooms, reports and ads. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomManagerTest extends ChatRoomTestSupport {

	@Before
	public void setUp() {
		ChatSdk.getInstance().init(context());
	}

	@After
	public void end() throws InterruptedException {
		signOut(ChatSdk.getInstance().getManager());
	}

	/** The chat-room events as the chat window would get them; the chat client's own events too. */
	static class Events implements VoiceCallback {
		final Recorder client = new Recorder();
		final List<ChatMessage> saved = new ArrayList<ChatMessage>();
		final List<Integer> kinds = new ArrayList<Integer>();
		Boolean ready;
		String user;
		int refreshed;

		public void onResult(boolean ok, String user, Room myRoom, Room world) {
			ready = ok;
			this.user = user;
			ChatSdk.getInstance().getManager().getConnection().setEventListener(client);
			ChatSdk.getInstance().getManager().getConnection().setSyncListener(client);
		}

		public void onSaved(ChatMessage message, int kind) {
			saved.add(message);
			kinds.add(kind);
		}

		public void onDuration(Long roomId) {
		}

		public void onRefresh() {
			refreshed++;
		}
	}

	private static ChatRoomManager login(String accessToken, Events events) {
		ChatSdk.getInstance().login(accessToken);
		ChatRoomManager manager = ChatSdk.getInstance().getManager();
		manager.setCallback(events);
		await(() -> events.ready != null);
		assertTrue(events.ready);
		return manager;
	}

	@Test
	public void signsInAndEntersTheWorldRoom() {
		Events events = new Events();
		ChatRoomManager manager = login("360-token-ann", events);

		assertEquals(manager.getUserId(), events.user);
		assertEquals(manager.getUserId(), manager.getCurrentUser().getFirst());
		Room world = manager.getWorldRoom();
		assertEquals(RoomType.WORLD, world.getType());
		assertNull(manager.getCurrentRoom().getRowId()); // no room of my own yet
		assertEquals(1, manager.getOfficeRooms().size());
		assertEquals(officialRoom, (long) ((Room) manager.getOfficeRooms().get(0)).getRowId());
		await(() -> events.client.has("login " + events.user + " 0") && events.client.has("entered " + world.getRowId() + " 0"));
	}

	@Test
	public void messagesAreRoutedToTheRoomAndToThePrivateChat() throws Exception {
		Events events = new Events();
		ChatRoomManager manager = login("360-token-bob", events);
		long world = manager.getWorldRoom().getRowId();
		await(() -> events.client.has("entered " + world + " 0"));

		Recorder peerEvents = new Recorder();
		BaseChatClient peer = peer("peer45", peerEvents);
		peer.enterRoom(new com.taldelor.api360.model.Room(world));
		await(() -> peerEvents.has("entered host " + world + " 0"));
		peer.sendMessage(text(new com.taldelor.api360.model.Room(world), "Peer", "hello world room"));
		peer.sendMessage(text(new User(manager.getUserId(), null), "Peer", "hello you"));

		await(() -> events.saved.size() == 2);
		int room = events.kinds.indexOf(1);
		ChatMessage inRoom = events.saved.get(room);
		assertEquals("hello world room", inRoom.getTextContent());
		assertEquals(1, manager.getWorldMessages().size());
		ChatMessage direct = events.saved.get(1 - room);
		assertEquals("hello you", direct.getTextContent());
		assertEquals("peer45", direct.getSender());
		// kept in the database, unread, and the sender's profile from the message
		assertEquals(1, manager.messageStore.countRecords("titan-chat", manager.getUserId(), "peer45"));
		assertEquals("Peer", manager.userStore.loadRecord("peer45", false, manager).getNickname());
		peer.logout();
	}

	@Test
	public void offlinePrivateMessagesShowInTheOrderTheyWereSent() throws Exception {
		String me = login("360-token-eve", new Events()).getUserId();
		signOut(ChatSdk.getInstance().getManager());
		Recorder peerEvents = new Recorder();
		BaseChatClient peer = peer("peer45o", peerEvents);
		peer.sendMessage(text(new User(me, null), "Peer", "Are you online?"));
		peer.sendMessage(text(new User(me, null), "Peer", "Call me later"));
		await(() -> Collections.frequency(peerEvents.calls, "sent peer45o 0") == 2);

		Events events = new Events();
		login("360-token-eve", events);
		await(() -> events.saved.size() == 2);
		assertEquals("Are you online?", events.saved.get(0).getTextContent());
		assertEquals("Call me later", events.saved.get(1).getTextContent());
		peer.logout();
	}

	@Test
	public void createAndDissolveMyRoom() throws Exception {
		ChatRoomManager manager = login("360-token-cid", new Events());
		Room mine = new Room();
		assertEquals(0, manager.createRoom("cid's room", mine));
		assertEquals(RoomType.COMMON, mine.getType());
		assertEquals(manager.getUserId(), mine.getOwnerId());
		assertEquals("cid's room", manager.findRoom(String.valueOf(mine.getRowId())).getName());
		// a second room is refused: the user keeps the first
		Room second = new Room();
		assertEquals(-2, manager.createRoom("another", second));
		assertEquals(mine.getRowId(), second.getRowId());

		manager.setCurrentRoom(mine);
		assertTrue(manager.deleteCurrentRoom());
		assertNull(manager.findRoom(String.valueOf(mine.getRowId())));
		assertTrue(manager.deleteCurrentRoom()); // already gone (2002) counts as dissolved
	}

	@Test
	public void reportAMessage() throws Exception {
		ChatRoomManager manager = login("360-token-dee", new Events());
		ChatMessage message = new ChatMessage();
		message.setSender("rude-user");
		message.setMsgType(MessageType.EMT_MIX_TEXT);
		message.setTextContent("rude words");
		assertTrue(manager.reportMessage(message));
		JSONObject report = GameApiServer.reports().get(GameApiServer.reports().size() - 1);
		assertEquals(manager.getUserId(), report.getString("reportId"));
		assertEquals("rude-user", report.getString("targetId"));
		assertEquals("rude words", report.getString("content"));

		message.setMsgType(MessageType.EMT_MIX_RICH_TEXT); // an ad is not reported
		assertFalse(manager.reportMessage(message));
	}

	@Test
	public void featuredAdIsTheGamesOwnBeforeThePublicOne() {
		ChatRoomManager manager = login("360-token-eve", new Events());
		Conversation ad = manager.getFeaturedAd();
		assertNotNull(ad);
		assertEquals("http://127.0.0.1/titan", ad.getUsername());
	}

	@Test
	public void aPrivateMessageRefusedByTheServerIsMarkedWithoutARoomGone() {
		Events events = new Events();
		ChatRoomManager manager = login("360-token-fay", events);
		TextMessage message = new TextMessage("", 0, new User("nobody", null), new User(manager.getUserId(), null));
		message.setText("are you there");
		ChatMessage record = manager.toMessage(message);

		manager.onResultWithCode("titan-chat", manager.getUserId(), message, 400);

		assertEquals(MessageState.DISCONNETED, record.getState());
		ChatMessage stored = (ChatMessage) manager.getMessages("nobody", 0, 0).get(0);
		assertEquals(MessageState.DISCONNETED, stored.getState());
		assertTrue(events.refreshed > 0);
	}
}
