/*
 * Maps each protocol message to a prototype PacketBuffer and indexes those prototypes for lookup.
 * As the enum class initializes, each constant's constructor registers it in
 * PacketRegistry.registry, first under the string built from its packet's secret bytes and then
 * under its command id. findPacket later walks those two levels and returns the prototype's
 * copy(). Because findPacket is a static member, calling it forces class initialization, so every
 * constant is registered before the first lookup completes.
 */
package com.taldelor.api360.net;

import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.packet.AckRequest;
import com.taldelor.api360.net.packet.AckResponse;
import com.taldelor.api360.net.packet.ClearRequest;
import com.taldelor.api360.net.packet.CountResponse;
import com.taldelor.api360.net.packet.EmptyAckResponse;
import com.taldelor.api360.net.packet.EmptyRequest;
import com.taldelor.api360.net.packet.EmptyResponse;
import com.taldelor.api360.net.packet.ErrorResponse;
import com.taldelor.api360.net.packet.ExtendedResponse;
import com.taldelor.api360.net.packet.FileInfoResponse;
import com.taldelor.api360.net.packet.HeartbeatRequest;
import com.taldelor.api360.net.packet.ItemDetailResponse;
import com.taldelor.api360.net.packet.ListNamesResponse;
import com.taldelor.api360.net.packet.ListResponse;
import com.taldelor.api360.net.packet.LoginResponse;
import com.taldelor.api360.net.packet.LogoutRequest;
import com.taldelor.api360.net.packet.LongValueRequest;
import com.taldelor.api360.net.packet.MessageRequest;
import com.taldelor.api360.net.packet.NameResponse;
import com.taldelor.api360.net.packet.OffsetResponse;
import com.taldelor.api360.net.packet.OptionalResponse;
import com.taldelor.api360.net.packet.PagedResponse;
import com.taldelor.api360.net.packet.PingRequest;
import com.taldelor.api360.net.packet.PingResponse;
import com.taldelor.api360.net.packet.QueryResponse;
import com.taldelor.api360.net.packet.RegisterRequest;
import com.taldelor.api360.net.packet.ResetRequest;
import com.taldelor.api360.net.packet.ResetResponse;
import com.taldelor.api360.net.packet.ResourceRequest;
import com.taldelor.api360.net.packet.ResultResponse;
import com.taldelor.api360.net.packet.SendMessageRequest;
import com.taldelor.api360.net.packet.SetOffsetRequest;
import com.taldelor.api360.net.packet.SetStateRequest;
import com.taldelor.api360.net.packet.SetValueRequest;
import com.taldelor.api360.net.packet.StatusRequest;
import com.taldelor.api360.net.packet.SyncResponse;
import com.taldelor.api360.net.packet.TouchResponse;
import com.taldelor.api360.net.packet.ValueResponse;
import com.taldelor.api360.utils.Logger;

import java.util.HashMap;

public enum PacketType {
    /**
     * Each constant wraps one packet prototype. Constructors run in declaration order, and a later
     * constant with the same secret and command id as an earlier one replaces it in the registry.
     */
    C2L_REQ_LOGIN_API(new RegisterRequest(15000, com.taldelor.api360.net.types.PacketType.UNECRYPT, true, Config.defaultTimeout)),
    /**
     * Response constants pass a second number equal to a request constant's first number, as 15000
     * here matches C2L_REQ_LOGIN_API; C2U_NOTIFY_CLIENT_ONLINE_API passes 15006 twice.
     */
    L2C_RESP_LOGIN_API(new LoginResponse(15001, 15000, com.taldelor.api360.net.types.PacketType.UNECRYPT, false, Config.defaultTimeout)),
    C2U_REQ_LOGIN_API(new MessageRequest(15002, com.taldelor.api360.net.types.PacketType.UNECRYPT, true, Config.defaultTimeout)),
    U2C_RESP_LOGIN_API(new ErrorResponse(15003, 15002, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_LOGOUT_API(new PingRequest(15004, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_LOGOUT_API(new EmptyAckResponse(15005, 15004, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_NOTIFY_CLIENT_ONLINE_API(new EmptyRequest(15006, 15006, com.taldelor.api360.net.types.PacketType.UNECRYPT, true, Config.defaultTimeout)),
    U2C_SYN_FORCE_LOGOUT_API(new TouchResponse(15100, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_PUSH_MSG_API(new ListResponse(15101, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_SHORT_MSG_API(new ResourceRequest(15200, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_SHORT_MSG_API(new OptionalResponse(15201, 15200, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_SHORT_MSG_API(new FileInfoResponse(15202, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_NOTIFY_MSG_RECEIPT_API(new SetStateRequest(15212, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_ENTER_ROOM_API(new SetOffsetRequest(15300, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_ENTER_ROOM_API(new PagedResponse(15301, 15300, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_ENTER_HOST_ROOM_API(new SetValueRequest(15335, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_ENTER_HOST_ROOM_API(new OffsetResponse(15336, 15335, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_LEAVE_ROOM_API(new LongValueRequest(15302, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_LEAVE_ROOM_API(new ValueResponse(15303, 15302, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_USER_LIST_API(new StatusRequest(15304, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_USER_LIST_API(new ListNamesResponse(15305, 15304, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    C2U_REQ_ROOM_SENDMSG_API(new SendMessageRequest(15306, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    U2C_RESP_ROOM_SENDMSG_API(new ExtendedResponse(15307, 15306, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_ROOM_RECVTMSG_API(new ItemDetailResponse(15308, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_ROOM_VOICEBEGIN_API(new EmptyResponse(15311, 15310, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_ROOM_SENDVOICE_API(new ResetRequest(15312, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_ROOM_RECVVOICE_API(new ResultResponse(15313, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_ROOM_VOICEEND_API(new AckResponse(15316, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2U_REQ_GET_ROOM_ONLINE_NUM(new ClearRequest(15321, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_RESP_GET_ROOM_ONLINE_NUM(new CountResponse(15322, 15321, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_CUSTOM_MSG_API(new QueryResponse(15323, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_ROOM_CHANNEL_INFO(new NameResponse(15346, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    U2C_NOTIFY_VOICE_ROOM(new PingResponse(15500, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2V_REQ_LOGIN(new LogoutRequest(15501, com.taldelor.api360.net.types.PacketType.UNECRYPT, true, Config.defaultTimeout)),
    V2C_RESP_LOGIN(new SyncResponse(15502, 15501, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2V_REQ_LOGOUT(new HeartbeatRequest(15503, com.taldelor.api360.net.types.PacketType.ENCRYPT, true, Config.defaultTimeout)),
    V2C_RESP_LOGOUT(new ResetResponse(15504, 15503, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout)),
    C2V_NOTIFY_CLIENT_ONLINE(new AckRequest(15505, com.taldelor.api360.net.types.PacketType.ENCRYPT, false, Config.defaultTimeout));
    
    /**
     * Prototype packet for this constant; copy() derives from it, and findPacket reaches it
     * through the registry.
     */
    private PacketBuffer packet;

    /**
     * The registry lives in PacketRegistry because an enum constructor cannot refer to the enum's
     * own non-constant static fields, which would still be unset while the constants are built.
     */
    private PacketType(PacketBuffer packetBuffer) {
        this.packet = packetBuffer;
        // The first constant with a given secret string creates and registers that secret's inner
        // map; later constants reuse it.
        if (getPacketMap(new String(packetBuffer.getSecret())) == null) {
            new HashMap();
            PacketRegistry.registry.put(new String(packetBuffer.getSecret()), new HashMap());
        }
        // The constant is then indexed inside its secret's map under
        // Integer.valueOf(getCommandId()).
        getPacketMap(new String(packetBuffer.getSecret())).put(Integer.valueOf(packetBuffer.getCommandId()), this);
    }

    /**
     * Looks up the command-id map for key str and then entry i, and returns that constant's
     * copy(). An unknown str gives a null map and an unknown i gives a null constant; either
     * NullPointerException is caught, logged as an unknown pack, and null is returned, so callers
     * must check for null.
     */
    public static PacketBuffer findPacket(int i, String str) {
        Logger.write("", "find package id --- > " + i);
        try {
            return ((PacketType) getPacketMap(str).get(Integer.valueOf(i))).copy();
        } catch (Exception e) {
            Logger.write("", "unkown pack");
            return null;
        }
    }

    /**
     * Returns null when no constant registered that secret string.
     */
    private static HashMap getPacketMap(String str) {
        return (HashMap) PacketRegistry.registry.get(str);
    }

    /**
     * Delegates to the prototype's copy(), so what a lookup returns, and whether it shares state
     * with the prototype, depends on PacketBuffer.copy.
     */
    public final PacketBuffer copy() {
        return this.packet.copy();
    }
}
