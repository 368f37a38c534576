package com.taldelor.api360;

import static com.solvimex.pelsazo.framework.http.Tasks.await;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;


import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.chat.ChatClient;
import com.taldelor.api360.handler.MainHandler;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.sender.SenderFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import stubs.chat.ChatServer;

/**
 * Base of the chat client's tests: the chat server stand-in running, the settings the app gives TaldelorSdk.init
 * (its manifest meta-data), and a listener that records what the client reports.
 */
public abstract class ChatTestSupport {

    @BeforeClass
    public static void startServer() throws Exception {
        ChatServer.start(ChatServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        ChatServer.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest meta-data, as the app hands it to TaldelorSdk.init. */
    protected static Bundle settings() throws PackageManager.NameNotFoundException {
        Context context = context();
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    /** A client as a second device runs it (a user of its own, beside the SDK's current one), logged in with a token. */
    protected static BaseChatClient device(String user, Recorder recorder) throws Exception {
        ConfigProperties settings = new ConfigProperties(settings());
        NetConfig.load(settings);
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

    /** Records the calls of the chat client's listeners, one line each. */
    public static class Recorder implements EventListener, RequestListener, SyncListener, StatusCallback {
        public final List<String> calls = new ArrayList<String>();
        public final List<Message2> messages = new ArrayList<Message2>();
        public final List<Message2> sent = new ArrayList<Message2>();
        public List offline;

        public synchronized boolean has(String call) {
            return calls.contains(call);
        }

        private synchronized void add(String call) {
            calls.add(call);
        }

        public void onStart(String app, String user, int code) { add("login " + user + " " + code); }
        public void onEnd(String app, String user, int code) { add("logout " + user + " " + code); }
        public void onResult(String app, String user, Message2 message) { synchronized (this) { messages.add(message); } add("message " + user); }
        public void onResultWithCode(String app, String user, Message2 message, int code) { synchronized (this) { sent.add(message); } add("sent " + user + " " + code); }
        public void onListResult(String app, String user, List list, int code) { offline = list; add("offline " + user + " " + code); }
        public void onComplete(String app, String user, Room room, int code) { add("left " + room.getRoomId() + " " + code); }
        public void onCompleteList(String app, String user, Room room, int limit, List list, int code) { add("members " + room.getRoomId() + " " + code); }
        public void onFailure(String app, String user, Room room, String lastId, int code) { add("entered " + room.getRoomId() + " " + code); }
        public void onEnterHostRoom(String app, String user, Room room, String lastId, int code) { add("entered host " + room.getRoomId() + " " + code); }
        public void onStatus(int result) { add("status " + result); }
    }
}
