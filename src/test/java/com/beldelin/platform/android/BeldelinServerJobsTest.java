package com.beldelin.platform.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.kunlun.KunlunServer;

/** Game servers, the install report, plain HTTP and the settings of the Kunlun SDK, against the Kunlun server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinServerJobsTest extends KunlunTestSupport {

    @Test
    public void serverListThenTheServerThePlayerPicks() throws Exception {
        KunlunServer.addGameServer("1001", "s1", "Dawn", 1);
        KunlunServer.addGameServer("1001", "s2", "Dusk", 0);
        String uid = signUp("ned", "pw").getUserId();
        Result list = new Result();
        Beldelin.getServerList(game, list, true);
        assertEquals(0, list.await().code.intValue());
        @SuppressWarnings("unchecked")
        List<BeldelinServerListEntity> servers = (List<BeldelinServerListEntity>) list.value;
        assertEquals(2, servers.size());
        assertEquals("Dusk", servers.get(1).getServerName());
        assertEquals(0, servers.get(1).getStatus());
        assertEquals("s1", new JSONArray(list.raw).getJSONObject(0).getString("id"));

        Beldelin.initServer("s2");
        assertEquals("s2", Beldelin.getServerId());
        com.solvimex.pelsazo.framework.http.Tasks.await(() -> "s2".equals(KunlunServer.lastServer(uid)));
    }

    @Test
    public void installReportCarriesTheDeviceIdsAndReferrer() throws Exception {
        game.getSharedPreferences("beldelin_sdk", 0).edit().putString("referrer", "utm_source=ad1").commit();
        Beldelin.initAd(game, "titan-app");
        JSONObject[] report = new JSONObject[1];
        com.solvimex.pelsazo.framework.http.Tasks.await(() -> (report[0] = find("titan-app")) != null);
        assertEquals(Beldelin.getOpenUDID(game), report[0].getString("openudid"));
        assertEquals("a1b2c3d4e5f60718", report[0].getString("udid2_decoded"));
        assertEquals("utm_source=ad1", report[0].getString("referrer"));
    }

    private static JSONObject find(String appId) {
        try {
            JSONArray reports = KunlunServer.adReports();
            for (int i = 0; i < reports.length(); i++) {
                if (appId.equals(reports.getJSONObject(i).optString("appid"))) {
                    return reports.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void downloadApkSavesThePackageTheOperatorPutUpAndReportsAnUnknownId() throws Exception {
        KunlunServer.putUpPackage("d7", "titan", new byte[] {'P', 'K', 3, 4});
        String[] saved = new String[3];
        Beldelin.downloadApk(game, "d7", "titan", false, new Download(saved));
        com.solvimex.pelsazo.framework.http.Tasks.await(() -> saved[0] != null);
        assertEquals("0 4/4", saved[0] + " " + saved[1]);
        assertArrayEquals(new byte[] {'P', 'K', 3, 4}, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(saved[2])));

        String[] unknown = new String[3];
        Beldelin.downloadApk(game, "d8", "titan", false, new Download(unknown));
        com.solvimex.pelsazo.framework.http.Tasks.await(() -> unknown[0] != null);
        assertEquals("-1", unknown[0]);
    }

    private static final class Download implements Beldelin.DownloadListener {
        private final String[] out;

        Download(String[] out) {
            this.out = out;
        }

        @Override
        public void onProgress(long downloaded, long total) {
            out[1] = downloaded + "/" + total;
        }

        @Override
        public void onComplete(int retCode, String retMsg) {
            out[2] = retMsg;
            out[0] = String.valueOf(retCode);
        }
    }

    @Test
    public void vkWebLoginPageLogsThePlayerIn() throws Exception {
        String uid = signUp("vic", "pw").getUserId();
        Beldelin.logout(game);
        Result login = new Result();
        Beldelin.vkWebLogin(game, login);
        WebView page = BeldelinDialogsTest.webView(ShadowDialog.getLatestDialog());
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write("username=vic&password=pw".getBytes("UTF-8"));
        BeldelinDialogsTest.callback(page, form.getHeaderField("Location"));
        assertEquals(0, login.await().code.intValue());
        assertEquals(uid, Beldelin.getUserId());
    }

    @Test
    public void asyncRequestAnswersWithTheReplyOrTheNetworkError() throws Exception {
        Bundle params = new Bundle();
        params.putString("act", "User.getServersLista");
        params.putString("pid", "1001");
        String[] reply = new String[1];
        Beldelin.asyncRequest(BeldelinConf.getConf().serverApiUrl().build(), params, "GET", new Listener(reply));
        com.solvimex.pelsazo.framework.http.Tasks.await(() -> reply[0] != null);
        assertEquals(0, new JSONObject(reply[0]).getInt("retcode"));

        String[] failure = new String[1];
        Beldelin.asyncRequest("http://127.0.0.1:1/none", new Bundle(), "POST", new Listener(failure));
        com.solvimex.pelsazo.framework.http.Tasks.await(() -> failure[0] != null);
        assertEquals("io", failure[0]);
        assertEquals(-1, new JSONObject(Beldelin.syncRequest("http://127.0.0.1:1/none", new Bundle(), "POST")).getInt("retcode"));
    }

    private static final class Listener implements Beldelin.RequestListener {
        private final String[] out;

        Listener(String[] out) {
            this.out = out;
        }

        @Override
        public void onComplete(String response) {
            out[0] = response;
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e) {
            out[0] = "notfound";
        }

        @Override
        public void onIOException(IOException e) {
            out[0] = "io";
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            out[0] = "url";
        }
    }

    @Test
    public void settersChangeWhatTheSdkSends() {
        Beldelin.setLang("en");
        Beldelin.setProductId("2002");
        assertEquals("http://127.0.0.1:18490/sdk/cn/login.php?lang=en&pid=2002", BeldelinConf.getConf().loginUrl().build("lang,pid"));
        Beldelin.setLocation("jp");
        assertEquals("jp", Beldelin.getLocation());
        assertTrue(BeldelinConf.getConf().userCodeUrl().build().startsWith("http://127.0.0.1:18490/sdk/jp/"));
        assertEquals("Your device does not support this feature.", BeldelinLang.getInstance().notSupport());
    }
}
