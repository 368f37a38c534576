/*
 * Exchanges framed packets over a TCP socket, each with a 7-byte header of mode, length, command
 * id and a sequence or version field. connect must run before send or receive, since it sets up
 * the streams both use. receive reads one frame and turns it into a PacketBuffer through
 * PacketType.findPacket. send writes one frame built by PacketBuffer.finish. Both add to the byte
 * counters returned by getLastActiveTime and getConnectTime.
 */
package com.taldelor.api360.net.timeout;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.Transport;
import com.taldelor.api360.utils.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public final class SocketConnection implements Transport // Tcp socket connection
{
    private DataInputStream dataInput;
    private OutputStream output;
    private InputStream input;
    private long sentBytes = 0L;
    private long receivedBytes = 0L;
    private byte[] header = new byte[7];
    private Socket socket = new Socket();

    public SocketConnection()
    {
        try
        {
            this.socket.setReuseAddress(true);
            // Linger on with 0 seconds makes close drop unsent data and reset the connection
            // instead of waiting.
            this.socket.setSoLinger(true, 0);
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }

    }

    public final PacketBuffer receive()
    {
        try
        {
            PacketBuffer packetBuffer = null;

            this.dataInput.readFully(this.header);
            this.receivedBytes += this.header.length;
            // Header fields are read low byte first: byte 0 is the mode, bytes 1 and 2 the length,
            // 3 and 4 the command id, 5 and 6 the sequence. Example: length bytes 0x0C, 0x00 give
            // 12, so 10 payload bytes follow.
            int commandId = ((this.header[4] & 0xff) << 8) | (this.header[3] & 0xff);
            byte b = (byte) this.header[0];
            int someLen = ((this.header[2] & 0xff) << 8) + (this.header[1] & 0xff) - 2; // length field counts two extra bytes
            int sequence = ((this.header[6] & 0xff) << 8) | (this.header[5] & 0xff);
            Logger.write("", "receive seq --> " + sequence);
            // A length field below 2 gives a negative size, and the resulting exception leaves
            // through sneakyThrow like a read error.
            byte[] bytes = new byte[someLen];
            try
            {
                this.dataInput.readFully(bytes, 0, someLen);
                this.receivedBytes += someLen;
            }
            catch (Exception e)
            {
                throw e;
            }

            try
            {
                // The payload is already consumed, so returning null for an unknown command or an
                // out-of-range mode byte keeps the stream at the next frame boundary.
                packetBuffer = PacketType.findPacket(commandId, new String(Config.keyBytes));
                if (packetBuffer != null)
                {
                    packetBuffer.init(com.taldelor.api360.net.types.PacketType.values()[b], someLen, sequence, bytes);
                }
            }
            catch (Exception e1)
            {
                Logger.write("", "" + e1.getMessage());
                packetBuffer = null;
            }

            return packetBuffer;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized so that frames from concurrent senders never interleave on the stream.
     */
    public final synchronized void send(PacketBuffer packetBuffer) throws IOException
    {
        byte[] array;
        try
        {
            array = packetBuffer.finish();
        }
        catch (Exception e)
        {
            // A failure in finish is rewrapped with an encrypt failed message and rethrown
            // unchecked.
            throw sneakyThrow(new Exception("encrypt failed." + e.getMessage()));
        }


        this.output.write(packetBuffer.getMode().ordinal());
        // Header order matches what receive reads: mode, payload length plus 2, command id, then
        // the version where receive expects the sequence.
        this.output.write(AndroidHelper.intToBytes(array.length + 2), 0, 2);
        this.output.write(AndroidHelper.intToBytes(packetBuffer.getCommandId()), 0, 2);
        this.output.write(AndroidHelper.intToBytes(packetBuffer.getVersion()), 0, 2);
        this.output.write(array, 0, array.length);
        // header.length stands for the 7 header bytes just written, so the counter includes
        // framing.
        this.sentBytes += this.header.length;
        this.sentBytes += array.length;
        this.output.flush();
        // Records the total frame size, payload plus the 7 header bytes.
        packetBuffer.setSequence(array.length + this.header.length);
    }

    public final void connect(String ip, int port) throws IOException // connect timeout 10 seconds
    {
        // The host string is trimmed before the address is resolved.
        this.socket.connect(new InetSocketAddress(ip.trim(), port), 10000);
        this.output = this.socket.getOutputStream();
        this.input = this.socket.getInputStream();
        this.dataInput = new DataInputStream(this.input);
    }

    public final void disconnect()
    {
        // Each step is guarded separately, so a failure in one, or a socket that never connected,
        // does not stop the socket from being closed.
        try
        {
            this.dataInput.close();
        }
        catch (Exception e)
        {
        }

        try
        {
            this.socket.shutdownInput();
        }
        catch (Exception e)
        {
        }

        try
        {
            this.socket.shutdownOutput();
        }
        catch (Exception e)
        {
        }

        try
        {
            this.socket.close();
        }
        catch (Exception e)
        {
        }

    }

    public final long getLastActiveTime()
    {
        // Returns the running total of bytes sent since construction.
        return this.sentBytes;
    }

    public final long getConnectTime()
    {
        // Returns the running total of bytes received, headers included.
        return this.receivedBytes;
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The RuntimeException return type lets callers write throw sneakyThrow(...), so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
