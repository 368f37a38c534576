/*
 * Client whose channel is a MessageRouter. The constructor first builds the base client, then
 * builds a router over the same parameters, listener lists and room cache. It swaps the router in
 * with setConnector, so every later request goes through the router. Entering a room here sends a
 * host-room enter packet.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.helper.TaskRunner;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.packet.SetValueRequest;

/**
 * Client实现。
 */
public final class ChatClient extends BaseChatClient {
	
	
	public ChatClient(AndroidHelper context, String appKey,
			String username, ConfigProperties cfg, TaskRunner handler,
			RequestSender requestor, TaskRunner handler1, boolean notSaveEvent) {
		super(context, appKey, username, cfg, handler, requestor, handler1, false);
		MessageRouter internalEventHub = new MessageRouter(context, this, cfg,
				params, stateListeners, roomListeners, messageListeners, roomCache, requestor,
				handler, false);
		// Replaces the ChatEventHub that the base constructor created.
		setConnector(internalEventHub);
	}

	@Override
	public final void enterRoom(Room room) {
		SetValueRequest request = (SetValueRequest) PacketType.C2U_REQ_ENTER_HOST_ROOM_API
				.copy();
		// The room id goes in through setValue, rather than the offset that the base enter path
		// uses.
		request.setValue(room.getRoomId());
		TicketHolder ticket = new TicketHolder();
		ticket.target = room;
		request.setTicket(ticket);
		connector.sendRequest(request);
		
	}

}
