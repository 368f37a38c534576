package com.qihoo.gamecenter.sdk.social.plugin.friends;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/**
 * The social plug-in's data jobs through the handlers SocialDispatcher creates for their function codes,
 * against the 360 server stand-in: a logged-in player (qid 1001) with a friend who plays the game (1002)
 * and one who does not (1003).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private Context context;
    private final List<String> results = new ArrayList<String>();
    private final IDispatcherCallback callback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            results.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
        QihooSocial.addUser("1001", "Alice", "13800000001", "token-1001");
        QihooSocial.addUser("1002", "Bob", "13800000002", "token-1002");
        QihooSocial.addUser("1003", "Carol", "13800000003", null);
        QihooSocial.addFriend("1001", "1002");
        QihooSocial.addFriend("1001", "1003");
        context = RuntimeEnvironment.getApplication();
        ContactDatabase.getInstance(context).clearContacts(); // the invite list cached by an earlier test
        TestContacts.contacts.clear();
        Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
        login("1001", "token-1001");
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    /** As the login plug-in leaves it after a login: qid, access token, Q/T cookie, online, the stored user. */
    private void login(String qid, String token) {
        CurrentUser.setUserId(qid);
        CurrentUser.setAccessToken(token);
        CurrentUser.setRefreshToken(token);
        CurrentUser.setCookie("Q=u%3D" + qid + ";T=s%3D" + token + ";");
        CurrentUser.setRealNameVerified(true);
        PreferenceStore.setCurrentUser(context, qid);
    }

    private JSONObject run(TaskHandler handler, Intent intent) throws Exception {
        results.clear();
        handler.execute(context, intent, callback);
        await(() -> !results.isEmpty());
        return new JSONObject(results.get(0));
    }

    @Test
    public void friendListOnlineThenOffline() throws Exception {
        Intent intent = new Intent();
        JSONObject online = run(new FriendsService(context), intent);
        assertEquals(0, online.getInt("errno"));
        JSONArray friends = online.getJSONArray("data");
        assertEquals(1, friends.length());
        assertEquals("1002", friends.getJSONObject(0).getString("qid"));
        assertEquals("Bob", friends.getJSONObject(0).getString("nick"));

        intent.putExtra("fetch_platform_friends", true);
        assertEquals(2, run(new FriendsService(context), intent).getJSONArray("data").length());

        CurrentUser.setRealNameVerified(false);
        QihooServer.stop();
        JSONObject offline = run(new FriendsService(context), intent);
        assertEquals(2, offline.getJSONArray("data").length());
    }

    @Test
    public void offlineWithoutCacheAnswersNoData() throws Exception {
        CurrentUser.setRealNameVerified(false);
        JSONObject offline = run(new FriendsService(context), new Intent());
        assertEquals("no data found", offline.getString("errmsg"));
    }

    @Test
    public void uploadedScoresMakeTheFriendRanking() throws Exception {
        login("1002", "token-1002");
        Intent upload = new Intent().putExtra("topnid", "week").putExtra("score", "500");
        assertEquals(0, run(new ScoreUploader(context), upload).getInt("errno"));
        login("1001", "token-1001");
        upload.putExtra("score", "300");
        assertEquals(0, run(new ScoreUploader(context), upload).getInt("errno"));
        assertEquals(Long.valueOf(300), QihooSocial.score("week", "1001"));

        JSONObject rank = run(new RankFriendListPlugin(context), new Intent().putExtra("topnid", "week"));
        JSONArray all = rank.getJSONObject("data").getJSONArray("all");
        assertEquals(2, all.length());
        assertEquals("Bob", all.getJSONObject(0).getString("nick"));
        assertEquals(500, all.getJSONObject(0).getInt("score"));
        assertEquals("1001", all.getJSONObject(1).getString("id"));
        assertEquals(2, rank.getJSONObject("data").getJSONObject("self").getInt("rank"));
    }

    @Test
    public void rankingAsksForAtLeastTwentyEntries() throws Exception {
        JSONObject rank = run(new RankFriendListPlugin(context), new Intent().putExtra("topnid", "week").putExtra("count", "10"));
        assertEquals(400, rank.getInt("errno"));
    }

    @Test
    public void inviteByQid() throws Exception {
        JSONObject result = run(new InviteFriendTask(context), new Intent().putExtra("qid", "1003"));
        assertEquals(1, result.getJSONObject("data").getInt("status"));
        assertEquals("1003", QihooSocial.invitations().get(0).getString("qid"));
    }

    @Test
    public void inviteByPhoneSendsTheSms() throws Exception {
        TestContacts.contacts.add(new String[]{"Dave", "138 0000 0009"});
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        Intent intent = new Intent().putExtra("phone", DigestUtils.md5("13800000009")).putExtra("sms", "来玩吧");
        JSONObject result = run(new InviteFriendBatchTask(context), intent);
        assertEquals("ok", result.getString("errmsg"));
        assertEquals(DigestUtils.md5("13800000009"), QihooSocial.invitations().get(0).getString("phone"));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800000009", sms.getDestinationAddress());
        assertEquals("来玩吧", sms.getText());
    }

    @Test
    public void inviteListHoldsTheContactsAndTheFriendsNotPlaying() throws Exception {
        TestContacts.contacts.add(new String[]{"Zoe", "13900000008"});
        TestContacts.contacts.add(new String[]{"Dave", "+86 139 0000 0009"});
        PreferenceUtils.putString(context, "usr_agree_access_contacts", "true");
        JSONObject result = run(InviteListPlugin.getInstance(), new Intent());
        JSONArray list = result.getJSONArray("data");
        assertEquals(3, list.length());
        assertEquals("Dave", list.getJSONObject(0).getString("nick"));
        assertEquals(DigestUtils.md5("13900000009"), list.getJSONObject(0).getString("phone"));
        assertEquals("contacts", list.getJSONObject(1).getString("group"));
        assertEquals("Zoe", list.getJSONObject(1).getString("nick"));
        assertEquals("recommend", list.getJSONObject(2).getString("group"));
        assertEquals("1003", list.getJSONObject(2).getString("qid"));
    }

    @Test
    public void theLastPageOfTheInviteListHoldsWhatRemains() throws Exception {
        TestContacts.contacts.add(new String[]{"Zoe", "13900000008"});
        TestContacts.contacts.add(new String[]{"Dave", "+86 139 0000 0009"});
        PreferenceUtils.putString(context, "usr_agree_access_contacts", "true");
        JSONArray last = run(InviteListPlugin.getInstance(), new Intent().putExtra("start", "2").putExtra("count", "2")).getJSONArray("data");
        assertEquals(1, last.length());
        assertEquals("1003", last.getJSONObject(0).getString("qid"));
    }

    @Test
    public void contactsSyncFindsTheContactsOn360() throws Exception {
        QihooSocial.addUser("1004", "Erin", "13800000004", "token-1004");
        TestContacts.contacts.add(new String[]{"Erin", "13800000004"});
        TestContacts.contacts.add(new String[]{"Zoe", "13900000008"});
        JSONObject result = run(new ContactSyncTask(context), new Intent());
        JSONArray found = result.getJSONArray("data");
        assertEquals(1, found.length());
        assertEquals("1004", found.getJSONObject(0).getString("qid"));
        assertEquals(1, found.getJSONObject(0).getInt("newadd"));
    }

    @Test
    public void refusedTokenIsReported() throws Exception {
        login("1001", "stale-token");
        JSONObject result = run(new InviteFriendTask(context), new Intent().putExtra("qid", "1003"));
        assertEquals(4001, result.getInt("errno"));
        assertTrue(QihooSocial.invitations().isEmpty());
    }
}
