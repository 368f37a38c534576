package com.taldelor.qihoo;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.taldelor.api360.ChatTestSupport;
import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.chat.ChatClient;
import com.taldelor.api360.handler.MainHandler;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.net.sender.SenderFactory;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.qihoo.chatroom.ChatRoomManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.gameapi.GameApiServer;

/**
 * Base of the chat-room overlay's tests: the chat server and gameApi stand-ins running (one official room, ads for this
 * game, for another game and for all), and a second chat client that another player would use.
 */
public abstract class ChatRoomTestSupport extends ChatTestSupport {
	protected static final String APP = "titan-chat";
	protected static long officialRoom;

	@BeforeClass
	public static void startGameApi() throws Exception {
		GameApiServer.start(GameApiServer.PORT);
		officialRoom = GameApiServer.addOfficialRoom(APP, "官方频道一");
		GameApiServer.addAd("other-game", "other", "", "http://127.0.0.1/other", 0);
		GameApiServer.addAd(APP, "for all", "", "http://127.0.0.1/all", 1);
		GameApiServer.addAd(APP, "for titan", "", "http://127.0.0.1/titan", 0);
	}

	@AfterClass
	public static void stopGameApi() {
		GameApiServer.stop();
	}

	/**
	 * Ends the manager's session and lets the chat client finish stopping before the test's Android goes away: reset(true)
	 * connects once more before it logs out, and that login's connection thread must be gone too.
	 */
	protected static void signOut(ChatRoomManager manager) throws InterruptedException {
		manager.reset(true);
		for (int i = 0; i < 500 && (i < 50 || connecting()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static boolean connecting() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("taldelor-connection")) {
				return true;
			}
		}
		return false;
	}

	/** Another player's chat client, signed in, its events recorded. */
	protected static BaseChatClient peer(String user, Recorder recorder) throws Exception {
		HandlerThread worker = new HandlerThread(user);
		worker.start();
		BaseChatClient client = new ChatClient(new AndroidHelper(context()), APP, user, new ConfigProperties(settings()),
				new MainHandler(), SenderFactory.getSender(user), new MainHandler(worker.getLooper()), false);
		client.setEventListener(recorder);
		client.setRequestListener(recorder);
		client.setSyncListener(recorder);
		client.setToken(user + "-token");
		await(() -> recorder.has("login " + user + " 0"));
		return client;
	}

	/** A text as the overlay sends it: with the sender's nickname in its extra data. */
	protected static Message2 text(Target to, String nickname, String text) throws Exception {
		TextMessage message = new TextMessage("", 0, to, null);
		message.setText(text);
		message.setData(CharsetUtils.encode(new JSONObject().put("code", 1).put("nickname", nickname).put("avatar", "")
				.put("level", 1).toString()));
		return message;
	}
}
