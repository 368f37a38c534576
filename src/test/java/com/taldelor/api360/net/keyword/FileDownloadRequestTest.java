package com.taldelor.api360.net.keyword;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;

import com.taldelor.api360.ChatTestSupport;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.sender.SenderFactory;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A download the chat HTTP API does not have reports a failure (the jobs that succeed: ChatJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadRequestTest extends ChatTestSupport {
    RequestSender sender;

    @Before
    public void setUp() throws Exception {
        NetConfig.load(new ConfigProperties(settings()));
        sender = SenderFactory.getSender("ann41");
    }

    @Test
    public void aMissingFileReportsAFailure() {
        Recorder recorder = new Recorder();
        FileDownloadRequest download = new FileDownloadRequest("titan-chat", "ann41", "File/none",
                new File(context().getCacheDir(), "none").getPath(), recorder, new byte[0]);
        download.setListener(sender.send(download));
        await(() -> recorder.has("status 304"));
        assertEquals(1, recorder.calls.size());
    }
}
