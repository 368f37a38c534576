package com.taldelor.api360;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.chat.ChatClient;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.model.ImageMessage;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.keyword.KeywordRequest;
import com.taldelor.api360.net.keyword.UploadFileRequest;
import com.taldelor.api360.net.sender.SenderFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.chat.ChatServer;

/** The chat client's jobs, through TaldelorSdk as the chat-room overlay calls it, against the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ChatTestSupport {

    @Before
    public void init() throws Exception {
        TaldelorSdk.getInstance().init(context(), settings());
    }

    /** The SDK's client of a user, its listeners set and logged in as the overlay does it (no token). */
    private UserApi login(String user, Recorder recorder) {
        UserApi api = TaldelorSdk.getInstance().getUserApi(user);
        api.setEventListener(recorder);
        api.setRequestListener(recorder);
        api.setSyncListener(recorder);
        api.getUserApi(null);
        await(() -> recorder.has("login " + user + " 0"));
        return api;
    }

    private static int registrations(String user) {
        int n = 0;
        for (String device : ChatServer.devices()) {
            if (device.startsWith("titan-chat/" + user + "/")) n++;
        }
        return n;
    }

    private static TextMessage text(com.taldelor.api360.model.Target to, String text) {
        TextMessage message = new TextMessage("t", 0, to, null);
        message.setText(text);
        return message;
    }

    @Test
    public void initGivesAClientPerUserAndSwitchingUserLogsTheOldOneOut() {
        Recorder recorder = new Recorder();
        UserApi ann = login("ann43a", recorder);
        assertTrue(ann instanceof ChatClient);
        assertSame(ann, TaldelorSdk.getInstance().getUserApi("ann43a"));
        assertEquals("bob43a", TaldelorSdk.getInstance().getUserApi("bob43a").getUsername());
        await(() -> recorder.has("logout ann43a 0"));
    }

    @Test
    public void switchingUserAfterOneSignInLogsTheOldOneOut() {
        Recorder recorder = new Recorder();
        login("ann43b", recorder);
        assertEquals("bob43b", TaldelorSdk.getInstance().getUserApi("bob43b").getUsername());
        await(() -> recorder.has("logout ann43b 0"));
    }

    @Test
    public void keywordsAreMaskedInChineseText() throws Exception {
        ChatServer.setKeywords("ad");
        Recorder recorder = new Recorder();
        UserApi ann = login("ann43w", recorder);
        await(() -> "\u4e2d ***".equals(KeywordRequest.filterText(context(), text(new User("x", null), "\u4e2d ad"))));
        ann.logout();
    }

    @Test
    public void connectClearsTheEventListenersSetBefore() {
        Recorder before = new Recorder();
        Recorder after = new Recorder();
        UserApi api = TaldelorSdk.getInstance().getUserApi("ann43c");
        api.setEventListener(before);
        api.connect();
        login("ann43c", after);
        assertFalse(before.has("login ann43c 0"));
        api.logout();
    }

    @Test
    public void logsInRegistersTheDeviceOnceAndRefusesAnotherToken() {
        Recorder recorder = new Recorder();
        UserApi api = login("ann43l", recorder);
        await(() -> registrations("ann43l") == 1);
        api.logout();
        await(() -> recorder.has("logout ann43l 0"));

        api.getUserApi("another");
        await(() -> recorder.has("login ann43l 34"));
        assertEquals(1, registrations("ann43l"));
    }

    @Test
    public void sendsTextAndImagesToAUserAndARoomAndASecondClientReceivesThem() throws Exception {
        Recorder sender = new Recorder();
        Recorder receiver = new Recorder();
        UserApi ann = login("ann43s", sender);
        BaseChatClient bob = device("bob43s", receiver);
        ann.setNetworkListener(new Room(4301));
        bob.setNetworkListener(new Room(4301));
        await(() -> sender.has("entered 4301 0") && receiver.has("entered 4301 0"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] image = png.toByteArray();
        ImageMessage toBob = new ImageMessage("i", 0, new User("bob43s", null), null);
        toBob.setImageData(image);
        ann.addCallback(toBob);
        await(() -> receiver.messages.size() == 1);
        ann.addCallback(text(new Room(4301), "hello room"));
        await(() -> receiver.messages.size() == 2 && sender.sent.size() == 2);

        ImageMessage got = (ImageMessage) receiver.messages.get(0);
        assertEquals("ann43s", got.getSender().getUsername());
        assertArrayEquals(AndroidHelper.compressBytes(image), got.getImageData());
        List<byte[]> files = ChatServer.files();
        assertArrayEquals(image, files.get(files.size() - 1));
        assertEquals("hello room", ((TextMessage) receiver.messages.get(1)).getText());
        assertEquals(2, Collections.frequency(sender.calls, "sent ann43s 0"));
        assertTrue(sender.sent.get(1).getCreateTime() > 0);
        ann.logout();
        bob.logout();
    }

    @Test
    public void aMessageToARoomNotEnteredIsRefused() {
        Recorder recorder = new Recorder();
        UserApi ann = login("ann43r", recorder);
        ann.addCallback(text(new Room(4309), "anyone?"));
        await(() -> recorder.has("sent ann43r 420"));
        ann.logout();
    }

    @Test
    public void entersAHostRoomAndARoomAndLeavesIt() {
        Recorder recorder = new Recorder();
        UserApi ann = login("ann43e", recorder);
        ann.enterRoom(new Room(4302));
        ann.setNetworkListener(new Room(4303));
        await(() -> recorder.has("entered host 4302 0") && recorder.has("entered 4303 0"));
        ann.removeNetworkListener(new Room(4303));
        await(() -> recorder.has("left 4303 0"));
        ann.logout();
        await(() -> recorder.has("logout ann43e 0"));
    }

    @Test
    public void offlineMessagesArriveAfterReconnecting() throws Exception {
        Recorder recorder = new Recorder();
        UserApi bob = login("bob43o", recorder);
        bob.logout();
        await(() -> recorder.has("logout bob43o 0"));
        Recorder annEvents = new Recorder();
        BaseChatClient ann = device("ann43o", annEvents);
        ann.sendMessage(text(new User("bob43o", null), "while you were away"));
        await(() -> annEvents.has("sent ann43o 0"));

        bob.getUserApi(null);
        await(() -> Collections.frequency(recorder.calls, "login bob43o 0") == 2);
        bob.createRequest(SessionType.TALDELOR_USER, null, 20);
        await(() -> recorder.has("offline bob43o 0"));
        assertEquals(1, recorder.offline.size());
        TextMessage away = (TextMessage) recorder.offline.get(0);
        assertEquals("while you were away", away.getText());
        assertEquals("ann43o", away.getSender().getUsername());
        ann.logout();
        bob.logout();
    }

    @Test
    public void downloadsAFileToALocalPath() throws Exception {
        UploadFileRequest upload = new UploadFileRequest();
        upload.setFileData(new byte[] {4, 5});
        SenderFactory.getSender("ann43d").sendAsync(upload).get();

        Recorder recorder = new Recorder();
        File file = new File(context().getCacheDir(), "voice.amr");
        TaldelorSdk.getInstance().getUserApi("ann43d").download(upload.getUrl(), file.getPath(), new byte[] {'#'}, recorder);
        await(() -> recorder.has("status 0"));
        assertArrayEquals(new byte[] {'#', 4, 5}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void reconnectsWhenTheServerDropsTheConnectionAndGetsItsPushesAgain() throws Exception {
        Recorder recorder = new Recorder();
        UserApi bob = login("bob43p", recorder);
        bob.setNetworkListener(new Room(4304));
        await(() -> recorder.has("entered 4304 0"));

        ChatServer.dropConnections();
        await(() -> recorder.has("left 4304 0") && Collections.frequency(recorder.calls, "login bob43p 0") == 2);
        BaseChatClient ann = device("ann43p", new Recorder());
        ann.sendMessage(text(new User("bob43p", null), "still there?"));
        await(() -> recorder.messages.size() == 1);
        assertEquals("still there?", ((TextMessage) recorder.messages.get(0)).getText());
        ann.logout();
        bob.logout();
    }

    @Test
    public void outgoingTextIsFilteredByTheServersKeywords() throws Exception {
        ChatServer.setKeywords("scam,fraud");
        Recorder recorder = new Recorder();
        UserApi ann = login("ann43k", recorder);
        await(() -> "a *** b".equals(KeywordRequest.filterText(context(), text(new User("x", null), "a scam b"))));
        Recorder receiver = new Recorder();
        BaseChatClient bob = device("bob43k", receiver);
        ann.addCallback(text(new User("bob43k", null), "no FRAUD here"));
        await(() -> receiver.messages.size() == 1);
        assertEquals("no *** here", ((TextMessage) receiver.messages.get(0)).getText());
        ann.logout();
        bob.logout();
    }
}
