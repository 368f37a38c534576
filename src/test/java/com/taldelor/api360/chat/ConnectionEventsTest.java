package com.taldelor.api360.chat;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.taldelor.api360.ChatTestSupport;
import com.taldelor.api360.handler.MainHandler;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.sender.SenderFactory;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.chat.ChatServer;

/** The connection's events as the chat layer reports them: timeout and reconnect, forced logout, messages routed. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionEventsTest extends ChatTestSupport {
    ConfigProperties settings;

    @Before
    public void setUp() throws Exception {
        settings = new ConfigProperties(settings());
        NetConfig.load(settings);
    }

    @After
    public void answerAgain() {
        ChatServer.setAnswering(true);
    }

    /** A client as a second device would run it, logged in, its events recorded. */
    private BaseChatClient client(String user, Recorder recorder) {
        HandlerThread worker = new HandlerThread(user);
        worker.start();
        BaseChatClient client = new ChatClient(new AndroidHelper(context()), "titan-chat", user, settings, new MainHandler(),
                SenderFactory.getSender(user), new MainHandler(worker.getLooper()), false);
        client.setEventListener(recorder);
        client.setRequestListener(recorder);
        client.setSyncListener(recorder);
        client.setToken(user + "-token");
        await(() -> recorder.has("login " + user + " 0"));
        return client;
    }

    @Test
    @Config(instrumentedPackages = "com.taldelor.api360.net.timeout") // its clock is then the looper's
    public void anUnansweredKeepAliveTimesOutAndReconnects() throws Exception {
        ShadowAlarmManager.setAutoSchedule(true);
        Recorder recorder = new Recorder();
        BaseChatClient ann = client("ann42t", recorder);
        ann.setNetworkListener(new Room(4201));
        await(() -> recorder.has("entered 4201 0"));

        ChatServer.setAnswering(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // the keep-alive goes out
        Thread.sleep(300);
        ChatServer.setAnswering(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40)); // the timeout check finds it unanswered

        await(() -> recorder.has("left 4201 0") && Collections.frequency(recorder.calls, "login ann42t 0") == 2);
        ann.logout();
    }

    @Test
    public void signingInElsewhereLogsTheFirstOneOut() {
        Recorder first = new Recorder();
        client("ann42f", first);
        BaseChatClient second = client("ann42f", new Recorder());
        await(() -> first.has("logout ann42f 303"));
        second.logout();
    }

    @Test
    public void messagesReachTheListenersOfTheRoomAndOfTheUser() {
        Recorder annEvents = new Recorder();
        Recorder bobEvents = new Recorder();
        BaseChatClient ann = client("ann42m", annEvents);
        BaseChatClient bob = client("bob42m", bobEvents);
        ann.enterRoom(new Room(4202));
        bob.enterRoom(new Room(4202));
        await(() -> annEvents.has("entered host 4202 0") && bobEvents.has("entered host 4202 0"));

        TextMessage toRoom = new TextMessage("1", 0, new Room(4202), null);
        toRoom.setText("hello room");
        ann.sendMessage(toRoom);
        TextMessage toBob = new TextMessage("2", 0, new User("bob42m", null), null);
        toBob.setText("hello bob");
        ann.sendMessage(toBob);

        await(() -> bobEvents.messages.size() == 2 && annEvents.sent.size() == 2);
        TextMessage inRoom = (TextMessage) bobEvents.messages.get(0);
        assertEquals("hello room", inRoom.getText());
        assertEquals(new Room(4202), inRoom.getTarget());
        assertEquals("ann42m", inRoom.getSender().getUsername());
        TextMessage direct = (TextMessage) bobEvents.messages.get(1);
        assertEquals("hello bob", direct.getText());
        assertEquals("bob42m", ((User) direct.getTarget()).getUsername());
        assertEquals(2, Collections.frequency(annEvents.calls, "sent ann42m 0"));
        assertEquals(0, annEvents.messages.size());
        ann.logout();
        bob.logout();
    }
}
