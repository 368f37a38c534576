package com.taldelor.qihoo.layout;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sellerex.titan.GameApp;
import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.chat.ChatClient;
import com.taldelor.api360.handler.MainHandler;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.net.http.NameValuePair2;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.net.sender.SenderFactory;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.qihoo.ChatRoomTestSupport;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.AudioPlayer;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.view.NormalDanmu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.gameapi.GameApiServer;

/** The chat from the game's start (GameApp), as the engine drives it, with the chat server and gameApi stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ChatEndToEndTest extends ChatRoomTestSupport {
	ChatRoomManager manager;

	@After
	public void close() throws InterruptedException {
		ChatSdk.getInstance().pause();
		signOut(manager);
	}

	private static Tab tab(ChatRoomLayout room, int i) {
		return (Tab) ((ViewGroup) room.getRightContent().getChildAt(0)).getChildAt(i);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void signInChatPrivateVoiceReportOfficialRoomAndKick() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
		GameApp game = Robolectric.buildActivity(GameApp.class).setup().get();
		ChatSdk sdk = ChatSdk.getInstance();
		assertEquals(APP, sdk.getAppKey());
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

		// the engine signs the player in with the 360 access token and opens the chat window
		sdk.login("360-token-e2e");
		manager = sdk.getManager();
		await(() -> manager.getConnection() != null);
		sdk.start();
		ChatRoomLayout room = sdk.getChatRoom().chatRoomLayout;
		shadowOf(Looper.getMainLooper()).idle();
		long world = manager.getWorldRoom().getRowId();
		String me = manager.getUserId();

		// world room: a text goes to another player, the reply comes back
		Recorder peerEvents = new Recorder();
		BaseChatClient peer = peer("peer47", peerEvents);
		peer.enterRoom(new Room(world));
		await(() -> peerEvents.has("entered host " + world + " 0"));
		Chat worldChat = ChatRoomLayoutTest.find(room.pages[0], Chat.class);
		worldChat.inputEdit.setText("hello from titan");
		worldChat.sendButton.performClick();
		await(() -> peerEvents.has("message peer47"));
		assertEquals("hello from titan", ((TextMessage) peerEvents.messages.get(0)).getText());
		peer.sendMessage(text(new Room(world), "Peer", "welcome"));
		await(() -> manager.getWorldMessages().size() == 2);
		assertEquals(2, worldChat.listView.getAdapter().getCount());

		// the reply reported: long-press, confirm
		worldChat.listView.getOnItemLongClickListener().onItemLongClick(worldChat.listView, null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("welcome", GameApiServer.reports().get(GameApiServer.reports().size() - 1).getString("content"));

		// a private message: stored unread, shown as barrage, read once opened
		peer.sendMessage(text(new User(me, null), "Peer", "hello you"));
		await(() -> manager.getMessages("peer47", 0, 0).size() == 1);
		assertTrue(((ChatMessage) manager.getMessages("peer47", 0, 0).get(0)).isUnread());
		await(() -> latestPopup().getContentView() instanceof NormalDanmu);
		assertEquals("Peer 对你说:\r\nhello you",
				((NormalDanmu) latestPopup().getContentView()).getTextView().getText().toString());
		tab(room, 1).performClick();
		ListView privates = (ListView) room.pages[1].getChildAt(2);
		await(() -> privates.getAdapter().getCount() == 1);
		privates.performItemClick(null, 0, 0);
		await(() -> !((ChatMessage) manager.getMessages("peer47", 0, 0).get(0)).isUnread());

		// a voice clip from the player in the open private chat: downloaded and played
		VoiceMessage voice = new VoiceMessage("", 0, new User(me, null), null);
		ByteArrayOutputStream clip = new ByteArrayOutputStream();
		for (int i = 0; i < 60; i++) {
			clip.write(0x3C);
			clip.write(new byte[31]);
		}
		voice.setStream(clip);
		voice.setDuration(1200);
		voice.setData(text(new User(me, null), "Peer", "").getData());
		peer.sendMessage(voice);
		await(() -> AudioPlayer.getInstance().getCurrentItem() != null);
		List messages = manager.getMessages("peer47", 0, 0);
		String url = ((ChatMessage) messages.get(messages.size() - 1)).getVoiceUrl();
		NameValuePair2 playing = AudioPlayer.getInstance().getCurrentItem();
		assertEquals(CacheDirs.getUvDir() + "/" + AndroidHelper.hashString(url), playing.getValue());
		assertTrue(new File(playing.getValue()).length() > clip.size());
		AudioPlayer.getInstance().stop();

		// an official room entered from its list and left by the back button
		tab(room, 2).performClick();
		((ListView) room.pages[2].getChildAt(2)).performItemClick(null, 0, 0);
		assertEquals(officialRoom, (long) manager.getJoinedRoom().getRowId());
		ChatRoomLayoutTest.find(room.pages[2], Title.class).backBtn.performClick();
		assertNull(manager.getJoinedRoom());

		// the same player signs in on another device: this one is kicked (303), the window closes
		HandlerThread worker = new HandlerThread("elsewhere");
		worker.start();
		BaseChatClient elsewhere = new ChatClient(new AndroidHelper(RuntimeEnvironment.getApplication()), APP, me,
				new ConfigProperties(settings()), new MainHandler(), SenderFactory.getSender(me), new MainHandler(worker.getLooper()), false);
		Recorder elsewhereEvents = new Recorder();
		elsewhere.setEventListener(elsewhereEvents);
		elsewhere.setToken(null);
		await(() -> sdk.getChatRoom() == null);
		assertEquals("您的账号在别处登录", ShadowToast.getTextOfLatestToast());
		assertFalse(room.isShown());
		assertTrue(latestPopup().isShowing()); // the record button is back
		// the overlay's next call to the server signs it in again; the session ends signed in, as the others do
		manager.sendTick();
		await(() -> elsewhereEvents.has("logout " + me + " 303"));
		peer.logout();
	}
}
