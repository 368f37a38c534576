package com.taldelor.api360.net.timeout;

import static org.junit.Assert.assertEquals;

import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.packet.PagedResponse;
import com.taldelor.api360.net.packet.SetOffsetRequest;
import com.taldelor.api360.utils.DesCipher;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame on the wire: u8 mode, u16 payload length + 2, u16 command, u16 sequence, payload in DESede with the session key. */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {
    static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void framesAnEncryptedRequestAndReadsAnEncryptedReply() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SocketConnection connection = new SocketConnection();
            connection.connect("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                SetOffsetRequest request = (SetOffsetRequest) PacketType.C2U_REQ_ENTER_ROOM_API.copy();
                request.setKey(KEY);
                request.setVersion(0x1234);
                request.setOffset(7);
                connection.send(request);

                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] header = new byte[7];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                assertEquals(1, h.get());
                int length = (h.getShort() & 0xffff) - 2;
                assertEquals(15300, h.getShort() & 0xffff);
                assertEquals(0x1234, h.getShort() & 0xffff);
                byte[] payload = new byte[length];
                in.readFully(payload);
                assertEquals(7L, ByteBuffer.wrap(DesCipher.decrypt(KEY, payload)).order(ByteOrder.LITTLE_ENDIAN).getLong());

                byte[] reply = DesCipher.encrypt(KEY, ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN)
                        .put((byte) 0).putLong(7L).putLong(40L).array(), 0, 0);
                ByteBuffer frame = ByteBuffer.allocate(7 + reply.length).order(ByteOrder.LITTLE_ENDIAN);
                frame.put((byte) 1).putShort((short) (reply.length + 2)).putShort((short) 15301).putShort((short) 0x1234).put(reply);
                OutputStream out = peer.getOutputStream();
                out.write(frame.array());
                out.flush();

                PagedResponse response = (PagedResponse) connection.receive();
                assertEquals(15300, response.getType());
                assertEquals(0x1234, response.getVersion());
                response.setKey(KEY);
                response.decrypt();
                assertEquals(0, response.getStatus());
                assertEquals(7L, response.getOffset());
                assertEquals(40L, response.getLimit());
            } finally {
                connection.disconnect();
            }
        }
    }
}
