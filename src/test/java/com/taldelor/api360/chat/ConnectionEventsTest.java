package com.taldelor.api360.chat;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldelor.api360.ChatTestSupport;
import com.taldelor.api360.model.Room;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.chat.ChatServer;

/** The connection's events as the chat layer reports them: timeout and reconnect, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionEventsTest extends ChatTestSupport {
    @After
    public void answerAgain() {
        ChatServer.setAnswering(true);
    }

    @Test
    @Config(instrumentedPackages = "com.taldelor.api360.net.timeout") // its clock is then the looper's
    public void anUnansweredKeepAliveTimesOutAndReconnects() throws Exception {
        ShadowAlarmManager.setAutoSchedule(true);
        Recorder recorder = new Recorder();
        BaseChatClient ann = device("ann42t", recorder);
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
    public void signingInElsewhereLogsTheFirstOneOut() throws Exception {
        Recorder first = new Recorder();
        device("ann42f", first);
        BaseChatClient second = device("ann42f", new Recorder());
        await(() -> first.has("logout ann42f 303"));
        second.logout();
    }
}
