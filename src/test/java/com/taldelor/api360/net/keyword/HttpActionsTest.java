package com.taldelor.api360.net.keyword;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldelor.api360.ChatTestSupport;
import com.taldelor.api360.handler.MainHandler;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.sender.SenderFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.chat.ChatServer;

/** The chat HTTP API: keywords (DESede both ways, keyed by the UKEY), file upload and download. */
@RunWith(RobolectricTestRunner.class)
public class HttpActionsTest extends ChatTestSupport {
    RequestSender sender;

    @Before
    public void setUp() throws Exception {
        NetConfig.load(new ConfigProperties(settings()));
        sender = SenderFactory.getSender("ann42");
    }

    @Test
    public void newKeywordsAreStoredAndFilterText() {
        ChatServer.setKeywords("spam, scam");
        KeywordRequest.start(context(), sender, new MainHandler());
        await(() -> context().getSharedPreferences("taldelor_keywords", 0).getInt("version", 0) > 0);
        TextMessage text = new TextMessage("1", 0, new User("bob", "bob"), new User("ann42", "ann42"));
        text.setText("no SPAM here");
        await(() -> "no *** here".equals(KeywordRequest.filterText(context(), text)));
    }

    @Test
    public void anUploadedFileDownloadsFromThePathTheServerGives() throws Exception {
        UploadFileRequest upload = new UploadFileRequest();
        upload.setFileData(new byte[] {1, 2, 3});
        sender.sendAsync(upload).get();
        String url = upload.getUrl();
        assertTrue(url, !url.startsWith("http"));

        File file = new File(context().getCacheDir(), "voice.amr");
        Recorder recorder = new Recorder();
        FileDownloadRequest download = new FileDownloadRequest("titan-chat", "ann42", url, file.getPath(), recorder, new byte[] {9});
        download.setListener(sender.send(download));
        await(() -> recorder.has("status 0"));
        assertArrayEquals(new byte[] {9, 1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aMissingFileReportsAFailure() {
        Recorder recorder = new Recorder();
        FileDownloadRequest download = new FileDownloadRequest("titan-chat", "ann42", "File/none",
                new File(context().getCacheDir(), "none").getPath(), recorder, new byte[0]);
        download.setListener(sender.send(download));
        await(() -> recorder.has("status 304"));
        assertEquals(1, recorder.calls.size());
    }
}
