/*
 * Routes incoming packets for the chat client. After ChatEventHub handles a packet, onPacket
 * checks its concrete type and posts a matching Runnable through taskRunner.post2 instead of
 * calling listeners itself. OffsetResponse handling also updates the shared pendingTickets map,
 * under that map's lock, before posting. QueryResponse titles are parsed as JSON and split by
 * custom type into state, host and session tasks.
 */
package com.taldelor.api360.chat;

import android.text.TextUtils;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.helper.TaskRunner;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.packet.CountResponse;
import com.taldelor.api360.net.packet.NameResponse;
import com.taldelor.api360.net.packet.OffsetResponse;
import com.taldelor.api360.net.packet.QueryResponse;
import com.taldelor.api360.net.packet.SetValueRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public final class MessageRouter extends ChatEventHub {
    /**
     * Forwards every argument, in the same order, to ChatEventHub.
     */
    public MessageRouter(AndroidHelper handler, BaseChatClient client, ConfigProperties properties, Hashtable targets, ArrayList callingPackage, ArrayList closeTimeout, ArrayList messageListeners, ArrayList screenOrientation, RequestSender sender, TaskRunner runner, boolean additionalLogging) {
        super(handler, client, properties, targets, callingPackage, closeTimeout, messageListeners, screenOrientation, sender, runner, additionalLogging);
    }

    @Override
    public final void onPacket(PacketBuffer packet) {
        // The superclass runs first, so the hub's own handling of every packet comes before the
        // dispatch below.
        super.onPacket(packet);
        if (packet instanceof NameResponse) {
            if (TextUtils.isEmpty(((NameResponse) packet).getFrom())) {
            }
        } else if (packet instanceof SetValueRequest) {
            this.taskRunner.post2(new ConnectionTask(this, packet));
        } else if (packet instanceof OffsetResponse) {
            OffsetResponse offsetResponse = (OffsetResponse) packet;
            // The ticket comes from the request this response answers (getParent), and it is used
            // whatever the outcome.
            TicketHolder ticketHolder = (TicketHolder) offsetResponse.getParent().getAttachment();
            // The code 304 is kept when the status is nonzero; a zero status replaces it with
            // mapErrorCode of the flag.
            int code = 304;
            if (packet.getStatus() == 0) {
                code = mapErrorCode(offsetResponse.getFlag());
                // A mapped code of 0 stores the ticket under the response offset, but an existing
                // entry for that offset is kept, so the first ticket wins. Other codes drop that
                // offset's entry.
                if (code == 0) {
                    synchronized (this.pendingTickets) {
                        if (this.pendingTickets.get(Long.valueOf(offsetResponse.getOffset())) == null) {
                            this.pendingTickets.put(Long.valueOf(offsetResponse.getOffset()), ticketHolder);
                        }
                    }
                } else {
                    synchronized (this.pendingTickets) {
                        this.pendingTickets.remove(Long.valueOf(offsetResponse.getOffset()));
                    }
                }
            } else {
                synchronized (this.pendingTickets) {
                    // A nonzero status removes the entry keyed by the ticket's room id rather than
                    // by offset.
                    this.pendingTickets.remove(Long.valueOf(ticketHolder.target.getRoomId()));
                }
            }
            // Listeners hear the outcome in all three cases; for example, status 0 with a flag
            // that maps to 0 passes code 0.
            this.taskRunner.post2(new RoomResponseTask(this, ticketHolder, offsetResponse, code));
        } else if (packet instanceof CountResponse) {
            CountResponse countResponse = (CountResponse) packet;
            // Only a count of 0 posts a task.
            if (countResponse.getCount() == 0) {
                this.taskRunner.post2(new OnlineCountTask(this, countResponse));
            }
        } else if (packet instanceof QueryResponse) {
            try {
                QueryResponse queryResponse = (QueryResponse) packet;
                // Only responses with a count of exactly 1 are decoded; others are dropped.
                if (queryResponse.getCount() == 1) {
                    long customType = queryResponse.getCustomType();
                    if (customType == 0) {
                        JSONObject json = new JSONObject(queryResponse.getTitle());
                        // A title such as {"state":1,"hostId":7,"appId":3,"hostNickname":"h"}
                        // posts HostJoinTask(this, 3, "h", 7). State 0 posts StateZeroTask, and
                        // any other state posts nothing. A missing key throws JSONException.
                        switch (json.getInt("state")) {
                            case 0:
                                this.taskRunner.post2(new StateZeroTask(this));
                                return;
                            case 1:
                                long hostId = json.getLong("hostId");
                                long appId = json.getLong("appId");
                                String hostNickname = json.getString("hostNickname");
                                this.taskRunner.post2(new HostJoinTask(this, appId, hostNickname, hostId));
                                break;
                            default:
                                return;
                        }
                    } else if (customType == 1) {
                        JSONObject json = new JSONObject(queryResponse.getTitle());
                        this.taskRunner.post2(new JsonEventTask(this, queryResponse, json));
                    } else if (customType == 3) {
                        this.taskRunner.post2(new CustomMsgTask(this, queryResponse));
                    } else if (customType == 2) {
                        JSONObject json = new JSONObject(queryResponse.getTitle());
                        // All three keys must be present; a missing one throws before SessionTask
                        // is posted.
                        long hostId = json.getLong("hostId");
                        long appId = json.getLong("appId");
                        long heartCount = json.getLong("heartCount");
                        this.taskRunner.post2(new SessionTask(this, appId, hostId, heartCount));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
