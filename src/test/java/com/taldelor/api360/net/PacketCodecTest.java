package com.taldelor.api360.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.taldelor.api360.net.packet.*;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.net.types.NotifyType;
import com.taldelor.api360.utils.DesCipher;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every chat packet of net.PacketType, written (requests) or read (replies and pushes) in the new and the legacy layout. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {
    static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    /** Little-endian bytes: Byte u8, Short u16, Integer u32, Long u64, String str8, byte[] as is. */
    static byte[] le(Object... parts) {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        for (Object o : parts) {
            if (o instanceof Byte) b.put((Byte) o);
            else if (o instanceof Short) b.putShort((Short) o);
            else if (o instanceof Integer) b.putInt((Integer) o);
            else if (o instanceof Long) b.putLong((Long) o);
            else if (o instanceof String) { byte[] s = ((String) o).getBytes(StandardCharsets.UTF_8); b.put((byte) s.length).put(s); }
            else b.put((byte[]) o);
        }
        byte[] out = new byte[b.position()];
        b.flip();
        b.get(out);
        return out;
    }

    static byte u8(int v) { return (byte) v; }
    static short u16(int v) { return (short) v; }

    static PacketBuffer packet(PacketType type, boolean legacy) {
        PacketBuffer p = type.copy();
        if (legacy) p.secret = Config.key;
        p.setKey(KEY);
        return p;
    }

    /** What the packet puts on the wire, decrypted again where the mode encrypts. */
    static byte[] written(PacketBuffer p) {
        byte[] out = p.finish();
        return p.getMode() == com.taldelor.api360.net.types.PacketType.ENCRYPT ? DesCipher.decrypt(KEY, out) : out;
    }

    @SuppressWarnings("unchecked")
    static <T extends PacketBuffer> T read(PacketType type, boolean legacy, byte[] body) {
        PacketBuffer p = packet(type, legacy);
        p.init(com.taldelor.api360.net.types.PacketType.UNECRYPT, body.length, 1, body);
        p.decrypt();
        assertEquals(type + " reads its whole body", 0, p.getByteBuffer().remaining());
        return (T) p;
    }

    @Test
    public void requestsInBothLayouts() {
        byte[] body = "hi".getBytes(StandardCharsets.UTF_8);
        byte[] extra = {9, 8};
        for (boolean legacy : new boolean[] {false, true}) {
            Object id = legacy ? (Object) 7 : (Object) 7L;
            Object zero = legacy ? (Object) 0 : (Object) 0L;

            RegisterRequest register = (RegisterRequest) packet(PacketType.C2L_REQ_LOGIN_API, legacy);
            register.fill(KEY, (byte) 1, "ann", "tok", "dev", (byte) 1, "1.0", "pkg");
            assertArrayEquals(le(KEY, u8(1), "ann", "tok", "dev", u8(1), "1.0", "pkg"), written(register));

            MessageRequest login = (MessageRequest) packet(PacketType.C2U_REQ_LOGIN_API, legacy);
            login.setContent(KEY, "ann:1:2", new byte[] {1});
            assertArrayEquals(le(KEY, "ann:1:2", new byte[] {1}), written(login));

            assertArrayEquals(new byte[0], written(packet(PacketType.C2U_REQ_LOGOUT_API, legacy)));
            assertArrayEquals(new byte[0], written(packet(PacketType.C2U_NOTIFY_CLIENT_ONLINE_API, legacy)));

            ResourceRequest text = (ResourceRequest) packet(PacketType.C2U_REQ_SHORT_MSG_API, legacy);
            text.setResource("bob:1:2", MessageType.EMT_TEXT, body, null);
            assertArrayEquals(le("bob:1:2", u8(MessageType.EMT_TEXT.ordinal()), u16(2), body), written(text));
            ResourceRequest mixed = (ResourceRequest) packet(PacketType.C2U_REQ_SHORT_MSG_API, legacy);
            mixed.setResource("bob:1:2", MessageType.EMT_PICEX, body, extra);
            assertArrayEquals(le("bob:1:2", u8(MessageType.EMT_MIX_PICEX.ordinal()), u16(8), u16(2), body, u16(2), extra),
                    written(mixed));

            SetStateRequest receipt = (SetStateRequest) packet(PacketType.C2U_NOTIFY_MSG_RECEIPT_API, legacy);
            receipt.setState((byte) 1, 42L);
            assertArrayEquals(le(u8(1), 42L), written(receipt));

            SetOffsetRequest enter = (SetOffsetRequest) packet(PacketType.C2U_REQ_ENTER_ROOM_API, legacy);
            enter.setOffset(7);
            assertArrayEquals(le(id), written(enter));
            SetValueRequest host = (SetValueRequest) packet(PacketType.C2U_REQ_ENTER_HOST_ROOM_API, legacy);
            host.setValue(7);
            assertArrayEquals(le(id), written(host));
            LongValueRequest leave = (LongValueRequest) packet(PacketType.C2U_REQ_LEAVE_ROOM_API, legacy);
            leave.setValue(7);
            assertArrayEquals(le(id), written(leave));
            assertArrayEquals(le(zero, u8(0)), written(packet(PacketType.C2U_REQ_USER_LIST_API, legacy)));

            SendMessageRequest room = (SendMessageRequest) packet(PacketType.C2U_REQ_ROOM_SENDMSG_API, legacy);
            room.setMessage(7, MessageType.EMT_RICH_TEXT, body, null);
            assertArrayEquals(le(id, u8(MessageType.EMT_RICH_TEXT.ordinal()), u16(2), body), written(room));
            SendMessageRequest roomMixed = (SendMessageRequest) packet(PacketType.C2U_REQ_ROOM_SENDMSG_API, legacy);
            roomMixed.setMessage(7, MessageType.EMT_TEXT, body, extra);
            assertArrayEquals(le(id, u8(MessageType.EMT_MIX_TEXT.ordinal()), u16(8), u16(2), body, u16(2), extra),
                    written(roomMixed));

            assertArrayEquals(le(zero, u8(0), u8(0)), written(packet(PacketType.C2U_REQ_ROOM_SENDVOICE_API, legacy)));
            assertArrayEquals(le(0L), written(packet(PacketType.C2U_REQ_GET_ROOM_ONLINE_NUM, legacy)));
            assertArrayEquals(le(u8(0), u8(0), 0), written(packet(PacketType.C2V_REQ_LOGIN, legacy)));
            assertArrayEquals(le(0), written(packet(PacketType.C2V_REQ_LOGOUT, legacy)));
            assertArrayEquals(new byte[0], written(packet(PacketType.C2V_NOTIFY_CLIENT_ONLINE, legacy)));
        }
    }

    @Test
    public void repliesAndPushesInBothLayouts() {
        byte[] body = {1, 2, 3};
        byte[] ip = new byte[16];
        System.arraycopy("127.0.0.1".getBytes(StandardCharsets.US_ASCII), 0, ip, 0, 9);
        for (boolean legacy : new boolean[] {false, true}) {
            Object id = legacy ? (Object) 7 : (Object) 7L;
            Object time = legacy ? (Object) 1500 : (Object) 1500_000_000L;
            Object extra = legacy ? (Object) 99 : (Object) 99L;

            LoginResponse login = read(PacketType.L2C_RESP_LOGIN_API, legacy, le(u8(0), ip, u16(18520), KEY, "ann:1:2"));
            assertEquals("127.0.0.1", login.getPath().trim());
            assertEquals(18520, login.getHeaderLength());
            assertArrayEquals(KEY, login.getKey());
            assertEquals("ann:1:2", login.getUserName());

            ErrorResponse error = read(PacketType.U2C_RESP_LOGIN_API, legacy, legacy ? le(u8(34), 0) : le(u8(34), "busy"));
            assertEquals(34, error.getCode());

            read(PacketType.U2C_RESP_LOGOUT_API, legacy, new byte[0]);
            read(PacketType.U2C_SYN_FORCE_LOGOUT_API, legacy, le("elsewhere"));

            ListResponse notice = read(PacketType.U2C_NOTIFY_PUSH_MSG_API, legacy,
                    le(u8(NotifyType.ENT_NOTICE.ordinal()), u8(2), legacy ? (Object) 1 : (Object) 1L, id, u8(1), "ann:1:2"));
            assertEquals(NotifyType.ENT_NOTICE, notice.getType2());
            assertArrayEquals(new long[] {1, 7}, notice.getValues());
            assertArrayEquals(new String[] {"ann:1:2"}, notice.getNames());

            OptionalResponse sent = read(PacketType.U2C_RESP_SHORT_MSG_API, legacy,
                    legacy ? le("bob", u8(0), 1500L, 99) : le(u8(0), "bob", 1500L, 99L));
            assertEquals(0, sent.getKind());
            assertEquals(1500L, sent.getTime());
            assertEquals(99L, sent.getExtra());
            assertEquals(33, ((OptionalResponse) read(PacketType.U2C_RESP_SHORT_MSG_API, legacy,
                    legacy ? le("bob", u8(33)) : le(u8(33), "bob"))).getKind());

            FileInfoResponse privateMsg = read(PacketType.U2C_NOTIFY_SHORT_MSG_API, legacy,
                    le(legacy ? le("ann") : le("ann:1:2", ""), u8(MessageType.EMT_TEXT.ordinal()), time, u16(3), body, 55L));
            assertEquals("ann", privateMsg.getAddress());
            assertEquals(legacy ? null : "ann:1:2", privateMsg.getLabel());
            assertEquals(MessageType.EMT_TEXT, privateMsg.getKind());
            assertEquals(1500L, privateMsg.getSize());
            assertArrayEquals(body, privateMsg.getPayload());
            assertEquals(55L, privateMsg.getDeadline());

            PagedResponse entered = read(PacketType.U2C_RESP_ENTER_ROOM_API, legacy,
                    legacy ? le(7, u8(0), 40L) : le(u8(0), 7L, 40L));
            assertEquals(7L, entered.getOffset());
            assertEquals(40L, entered.getLimit());
            PagedResponse refused = read(PacketType.U2C_RESP_ENTER_ROOM_API, legacy, legacy ? le(7, u8(33)) : le(u8(33), 7L));
            assertEquals(33, refused.getFlag());
            assertEquals(0L, refused.getLimit());

            OffsetResponse hostRoom = read(PacketType.U2C_RESP_ENTER_HOST_ROOM_API, legacy, le(u8(0), 7L, 40L));
            assertEquals(7L, hostRoom.getOffset());
            assertEquals(40L, hostRoom.getLimit());

            ValueResponse left = read(PacketType.U2C_RESP_LEAVE_ROOM_API, legacy, legacy ? le(7, u8(0)) : le(u8(0), 7L));
            assertEquals(7L, left.getValue());

            read(PacketType.U2C_RESP_USER_LIST_API, legacy, legacy ? le(7, u8(1), "ann", u8(0)) : le(u8(0), 7L, u8(1), "ann"));

            ExtendedResponse roomSent = read(PacketType.U2C_RESP_ROOM_SENDMSG_API, legacy,
                    legacy ? le(7, u8(0), 1500L, 99) : le(u8(0), 7L, 1500L, 99L));
            assertEquals(1500L, roomSent.getTime());
            assertEquals(99L, roomSent.getExtra());

            ItemDetailResponse roomMsg = read(PacketType.U2C_NOTIFY_ROOM_RECVTMSG_API, legacy,
                    le(id, u8(MessageType.EMT_PICEX.ordinal()), legacy ? "ann" : "ann:1:2", time, u16(3), body, 56L));
            assertEquals(7L, roomMsg.getId());
            assertEquals(MessageType.EMT_PICEX, roomMsg.getLevel());
            assertEquals("ann", roomMsg.getNick());
            assertEquals(1500L, roomMsg.getTime());
            assertArrayEquals(body, roomMsg.getData());
            assertEquals(56L, roomMsg.getExpire());

            read(PacketType.U2C_NOTIFY_ROOM_VOICEBEGIN_API, legacy, le(id, "ann", 1, 2L));
            read(PacketType.U2C_NOTIFY_ROOM_RECVVOICE_API, legacy, le(id, 1, u8(0), u8(2), new byte[] {1, 2}));
            read(PacketType.U2C_NOTIFY_ROOM_VOICEEND_API, legacy, le(id, 2L));
            assertEquals(3, ((CountResponse) read(PacketType.U2C_RESP_GET_ROOM_ONLINE_NUM, legacy, le(u8(3), 1L, 2L))).getCount());

            byte[] json = "{\"state\":0}".getBytes(StandardCharsets.UTF_8);
            QueryResponse custom = read(PacketType.U2C_NOTIFY_CUSTOM_MSG_API, legacy, le(u8(1), 2L, 1500L, u8(0), u16(json.length), json));
            assertEquals(1, custom.getCount());
            assertEquals(2L, custom.getCustomType());
            assertEquals("{\"state\":0}", custom.getTitle());

            byte[] info = "x".getBytes(StandardCharsets.UTF_8);
            assertEquals("ch", ((NameResponse) read(PacketType.U2C_NOTIFY_ROOM_CHANNEL_INFO, legacy,
                    le(7L, "ch", u16(1), info, u8(0)))).getFrom());
            read(PacketType.U2C_NOTIFY_VOICE_ROOM, legacy, le(ip, u16(1), KEY, id, u8(0), 1, "v"));
            read(PacketType.V2C_RESP_LOGIN, legacy, legacy ? le(7, u8(0)) : le(u8(0), 7L));
            read(PacketType.V2C_RESP_LOGOUT, legacy, legacy ? le(7, u8(0)) : le(u8(0), 7L));
        }
    }

    @Test
    public void copiesOfOneTemplateKeepTheirOwnBody() {
        SetOffsetRequest a = (SetOffsetRequest) packet(PacketType.C2U_REQ_ENTER_ROOM_API, false);
        SetOffsetRequest b = (SetOffsetRequest) packet(PacketType.C2U_REQ_ENTER_ROOM_API, false);
        a.setOffset(1);
        b.setOffset(2);
        a.getByteBuffer().putLong(5L);
        assertArrayEquals(le(2L), written(b));
    }
}
