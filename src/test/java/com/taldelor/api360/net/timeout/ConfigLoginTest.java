package com.taldelor.api360.net.timeout;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldelor.api360.ChatTestSupport;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.net.AbstractChannel;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.packet.PagedResponse;
import com.taldelor.api360.net.packet.SetOffsetRequest;
import com.taldelor.api360.net.state.Counter;
import com.taldelor.api360.net.state.Index;
import com.taldelor.api360.net.types.Platform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two-step login of Config: the login server hands out the chat server's address and a session key. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoginTest extends ChatTestSupport {

    /** Keeps what the connection hands to its channel. */
    static class Channel extends AbstractChannel {
        final List<PacketBuffer> packets = new ArrayList<PacketBuffer>();
        public boolean accepts(PacketBuffer p) { return true; }
        public void onError(String token) { }
        public void onOpen() { }
        public synchronized void onPacket(PacketBuffer p) { packets.add(p); }
        public void onSent(PacketBuffer p) { }

        synchronized <T> T last(Class<T> type) {
            for (int i = packets.size() - 1; i >= 0; i--) {
                if (type.isInstance(packets.get(i))) return type.cast(packets.get(i));
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        NetConfig.load(new ConfigProperties(settings()));
    }

    private Config login(Channel channel, String user, String token) {
        Config config = new Config(channel, "titan-chat", context().getPackageName(), Platform.ANDROID, user, null, "1.0.0", context());
        config.setToken(token);
        config.start();
        await(() -> channel.last(Counter.class) != null);
        return config;
    }

    @Test
    public void logsInThroughTheLoginServerAndTalksToTheChatServer() {
        Channel channel = new Channel();
        Config config = login(channel, "ann41", "secret");
        assertEquals(0, channel.last(Counter.class).getCount());
        assertTrue(channel.getAddress(), channel.getAddress().startsWith("ann41:"));

        SetOffsetRequest enter = (SetOffsetRequest) PacketType.C2U_REQ_ENTER_ROOM_API.copy();
        enter.setOffset(4100);
        config.send(enter);
        await(() -> channel.last(PagedResponse.class) != null);
        PagedResponse entered = channel.last(PagedResponse.class);
        assertSame(enter, entered.getParent());
        assertEquals(0, entered.getStatus());
        assertEquals(4100L, entered.getOffset());

        config.stop();
        assertTrue(config.isStopped());
        assertEquals(0, channel.last(Index.class).getIndex());
    }

    @Test
    public void anotherTokenForAKnownAccountIsRefused() {
        login(new Channel(), "bob41", "first").stop();
        Channel channel = new Channel();
        Config config = login(channel, "bob41", "other");
        assertEquals(0x22, channel.last(Counter.class).getCount());
        assertTrue(config.isStopped());
    }
}
