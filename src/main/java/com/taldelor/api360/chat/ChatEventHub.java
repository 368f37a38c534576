/*
 * Routes chat traffic between the application and a connection object. Outgoing packets pass
 * through accepts, which encodes text, voice, image and rich-text messages (uploading files
 * first), and then onSent, which hands them to the current Config or, when none is running, feeds
 * them back into onPacket as failures. Incoming packets reach onPacket, which dispatches on their
 * concrete type and posts notifier tasks to the TaskRunner instead of calling listeners here.
 * Received chat payloads are parsed by deliverMessage, acknowledged with a receipt and filtered
 * against a ring of recent sequence numbers. The pendingTickets table holds TicketHolder entries
 * keyed by room id and decides which room messages are delivered, while the config field is
 * created by onError, stopped by onOpen and discarded when a Holder packet arrives.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.model.ImageMessage;
import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.RichTextMessage;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.helper.TaskRunner;
import com.taldelor.api360.net.AbstractChannel;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.net.keyword.KeywordRequest;
import com.taldelor.api360.net.keyword.UploadFileRequest;
import com.taldelor.api360.net.packet.ExtendedResponse;
import com.taldelor.api360.net.packet.FileInfoResponse;
import com.taldelor.api360.net.packet.ItemDetailResponse;
import com.taldelor.api360.net.packet.LongValueRequest;
import com.taldelor.api360.net.packet.ListResponse;
import com.taldelor.api360.net.packet.OptionalResponse;
import com.taldelor.api360.net.packet.PagedResponse;
import com.taldelor.api360.net.packet.ResourceRequest;
import com.taldelor.api360.net.packet.SendMessageRequest;
import com.taldelor.api360.net.packet.SetOffsetRequest;
import com.taldelor.api360.net.packet.SetStateRequest;
import com.taldelor.api360.net.packet.StatusRequest;
import com.taldelor.api360.net.packet.ValueResponse;
import com.taldelor.api360.net.state.Counter;
import com.taldelor.api360.net.state.Holder;
import com.taldelor.api360.net.state.Index;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.NotifyType;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.net.types.Platform;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

public class ChatEventHub extends AbstractChannel {

	/**
	 * The listener lists are handed in by the constructor and stored by reference, so they stay
	 * shared with whoever created this hub.
	 */
	protected ArrayList stateListeners;

	protected ArrayList noticeListeners;

	protected ArrayList roomListeners;

	protected ArrayList messageListeners;

	/**
	 * Supplies the taldelor_version value when onError builds a new Config.
	 */
	private ConfigProperties properties;

	/**
	 * Source of the app key and username for each new Config, and of the receiver identity for
	 * direct messages.
	 */
	protected BaseChatClient client;

	/**
	 * Null until onError creates one, and set back to null when a Holder packet arrives. onSent,
	 * onOpen and onPacket read it once into a local so the checks work on one object.
	 */
	private Config config;

	/**
	 * Provides the package name and context used for new Config objects and for keyword filtering.
	 */
	private AndroidHelper helper;

	// ring buffer of recently delivered message ids, used to drop duplicates
	private long[] recentIds = new long[100];

	/**
	 * Next slot of recentIds to overwrite; it wraps to 0 after the last slot, so the buffer keeps
	 * the 100 most recent ids.
	 */
	private int cursor = 0;

	/**
	 * Maps room ids (or PagedResponse offsets) to TicketHolder attachments. Every put, remove and
	 * clear in this class runs while synchronized on the table itself.
	 */
	protected Hashtable pendingTickets;

	/**
	 * Performs file uploads in accepts, where each upload is awaited before encoding continues,
	 * and is passed to each new Config.
	 */
	private RequestSender requestSender;

	/**
	 * Listener notifications are wrapped in task objects and handed to post2 rather than run
	 * directly in these methods.
	 */
	protected TaskRunner taskRunner;

	/**
	 * Only stores the shared collections and helpers; no Config exists until onError is called.
	 */
	public ChatEventHub(AndroidHelper helper, BaseChatClient client2,
			ConfigProperties properties, Hashtable pendingTickets2,
			ArrayList stateListeners2, ArrayList roomListeners2,
			ArrayList messageListeners2, ArrayList noticeListeners2,
			RequestSender requestSender, TaskRunner taskRunner,
			boolean registered) {
		this.client = client2;

		this.stateListeners = stateListeners2;
		this.roomListeners = roomListeners2;
		this.messageListeners = messageListeners2;
		this.noticeListeners = noticeListeners2;
		this.properties = properties;
		this.helper = helper;
		this.pendingTickets = pendingTickets2;
		this.requestSender = requestSender;
		this.taskRunner = taskRunner;

		// Sets every slot of the duplicate filter to zero before any message arrives.
		for (int i = 0; i < recentIds.length; i++) {
			recentIds[i] = 0;
		}
	}

	/**
	 * Translates a protocol result code into the code reported to listeners. 0 stays 0 and any
	 * value not listed is returned unchanged. Example: 0x14 yields 505, 0x21 yields 0x190 (400
	 * decimal), and 0x99 comes back as 0x99.
	 */
	protected static int mapErrorCode(int code) {
		if (code == 0x0) {
			return 0x0;
		} else if (code == 0x14) {
			return 505;
		} else if (code == 0x21) {
			return 0x190;
		} else if (code == 0x22) {
			return 0x191;
		} else if (code == 0x23) {
			return 0x192;
		} else if (code == 0x24) {
			return 0x1f4;
		} else if (code == 0x25) {
			return 0x1f7;
		} else if (code == 0x11) {
			return 0x1f5;
		} else if (code == 0x12) {
			return 0x1f6;
		} else if (code == 0x28) {
			return 0x193;
		} else if (code == 0x27) {
			return 0x194;
		} else if (code == 0x32) {
			return 0x1a6;
		} else if (code == 0x31) {
			return 0x1a4;
		}

		return code;
	}

	/**
	 * Takes a packet from PacketType.copy, stamps it with the address byte (0 for a user target, 1
	 * for a room target, as chosen in deliverMessage) and the message sequence, and routes it
	 * through onSent like any outgoing packet.
	 */
	private void sendReceipt(byte address, long sequence) {
		SetStateRequest request = ((SetStateRequest) (PacketType.C2U_NOTIFY_MSG_RECEIPT_API
				.copy()));
		request.setState(address, sequence);
		onSent(request);
	}

	/**
	 * Reports the outcome of a sent message. A zero status means the server's kind field is mapped
	 * through mapErrorCode; any other status is reported as 0x130. Example: status 0 with kind
	 * 0x22 reports 0x191, while status 5 reports 0x130 whatever the kind.
	 */
	private void notifyResult(int code, int kind, long time,
			Message2 message2, long extra) {
		if (message2 == null) {
			return;
		}

		if (code == 0x0) {
			code = mapErrorCode(kind);
		} else {
			code = 0x130;
		}

		// The server's extra value becomes the creation time, and the time value is stored as the
		// summary with an n prefix, so time 42 gives n42.
		message2.setCreateTime(extra);
		message2.setSummary("n" + time);

		taskRunner.post2(new MessageCodeNotifier(this, message2, code));
	}

	/**
	 * Used for outgoing packets that onSent could not transmit; a null message is ignored.
	 */
	private void notifyMessageFail(Message2 message2) {
		if (message2 == null) {
			return;
		}

		taskRunner.post2(new MessageFailNotifier(this, message2));
	}

	/**
	 * Turns a received payload into a Message2 subclass chosen by kind, drops duplicates by
	 * sequence and posts a MessageNotifier. The receipt is sent before the duplicate check, so a
	 * repeated message is acknowledged again but not delivered twice.
	 */
	private void deliverMessage(User addresser, Target target, MessageType kind,
			byte[] payload, long extra, long sequence) {
		if (target instanceof User) {
			Logger.write("", "收到单聊消息，发送回执， messageId - > " + sequence);
			sendReceipt((byte) 0x0, sequence);
		} else if (target instanceof Room) {
			Logger.write("", "收到聊天室消息，发送回执， messageId - > " + sequence);
			sendReceipt((byte) 0x1, sequence);
		}

		// Linear scan over all 100 recent ids; a match ends delivery without any notification.
		for (long recentId : recentIds) {
			if (Long.valueOf(recentId).equals(sequence)) {
				return;
			}
		}

		// Example: once ids fill slots 0 to 99, cursor reaches 100, is reset to 0, and the next id
		// overwrites the oldest one.
		recentIds[cursor++] = sequence;

		if (cursor >= recentIds.length) {
			cursor = 0;
		}

		// Each case that completes assigns this; cases that fail return before it is used.
		Message2 message = null;

		switch (kind) {
		case EMT_TEXT: {
			TextMessage textMessage = new TextMessage(UUID.randomUUID()
					.toString(), extra, target, addresser);

			message = textMessage;

			textMessage.setText(CharsetUtils.decode(payload));

			break;
		}
		case EMT_PICEX: {
			try {
				ImageMessage imageMessage = new ImageMessage(UUID.randomUUID()
						.toString(), extra, target, addresser);

				message = imageMessage;

				// Layout: one unsigned byte n for the url length, n url bytes, a two-byte size s
				// read with bytesToShort, then s bytes of image data. Example: n = 10 puts the url
				// at 1 to 10, the size at 11 and 12, and the image data from 13.
				int subOff = payload[0] & 255;

				String downloadUrl = CharsetUtils.decode(payload, 1, subOff);

				int subOff0 = (subOff + 1);
				int subOff1 = subOff0 + 1;

				int sizeEnc = AndroidHelper.bytesToShort(payload[subOff0],
						payload[subOff1]);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				stream.write(payload, (subOff1 + 1), sizeEnc);

				imageMessage.setImageData(stream.toByteArray());
				imageMessage.setDownloadUrl(downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			break;
		}
		case EMT_VOICEFILE_EX: {
			try {
				VoiceMessage voiceMessage = new VoiceMessage(UUID.randomUUID()
						.toString(), extra, target, addresser);

				message = voiceMessage;

				// The stored short is multiplied by 20, so 150 becomes 3000; accepts divides by 20
				// when sending. Everything after the first two bytes is the path.
				voiceMessage.setDuration((AndroidHelper.bytesToShort(
						payload[0], payload[1])) * 20);
				voiceMessage.setPath(CharsetUtils
						.decode(payload, 2, payload.length - 2));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			break;
		}
		case EMT_RICH_TEXT:
			RichTextMessage richTextMessage = new RichTextMessage(UUID
					.randomUUID().toString(), extra, target, addresser);
			message = richTextMessage;
			richTextMessage.setRichText(payload);
			break;
		case EMT_MIX_TEXT: {
			try {
				// Mixed formats use little-endian unsigned shorts as length prefixes: text length
				// and bytes, then custom data length and bytes. A length past the remaining bytes
				// throws BufferUnderflowException and the message is dropped.
				ByteBuffer mbb = java.nio.ByteBuffer.wrap(payload, 0, payload.length);
				mbb.order(ByteOrder.LITTLE_ENDIAN);
				int len = mbb.getShort() & 0xFFFF;
				byte[] pstrPayload = new byte[len];
				mbb.get(pstrPayload, 0, len);

				len = mbb.getShort() & 0xFFFF;
				byte[] pstrCustom = new byte[len];
				mbb.get(pstrCustom, 0, len);

				TextMessage textMessage_mix = new TextMessage(UUID.randomUUID().toString(), extra, target, addresser);
				message = textMessage_mix;
				textMessage_mix.setText(CharsetUtils.decode(pstrPayload));
				textMessage_mix.setData(pstrCustom);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		}
		case EMT_MIX_PICEX: {
			try {
				ImageMessage imageMessage_mix = new ImageMessage(UUID.randomUUID().toString(), extra, target, addresser);
				message = imageMessage_mix;
				
				ByteBuffer mbb = java.nio.ByteBuffer.wrap(payload, 0, payload.length);
				mbb.order(ByteOrder.LITTLE_ENDIAN);
				// leading short is skipped
				mbb.getShort();
				
				// Unlike the other mixed fields, the url length is a single unsigned byte; image
				// data and custom data follow with two-byte lengths.
				int len = mbb.get() & 0xFF;
				byte[] pstrUrl = new byte[len];
				mbb.get(pstrUrl, 0, len);
				
				len = mbb.getShort() & 0xFFFF;
				byte[] imageData = new byte[len];
				mbb.get(imageData, 0, len);
				
				len = mbb.getShort() & 0xFFFF;
				byte[] data = new byte[len];
				mbb.get(data, 0, len);
				
				imageMessage_mix.setImageData(imageData);
				imageMessage_mix.setDownloadUrl(CharsetUtils.decode(pstrUrl));
				imageMessage_mix.setData(data);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		}
		case EMT_MIX_VOICEFILE_EX: {
			try {
				VoiceMessage voiceMessage_mix = new VoiceMessage(UUID.randomUUID().toString(), extra, target, addresser);
				message = voiceMessage_mix;
				
				ByteBuffer mbb = java.nio.ByteBuffer.wrap(payload, 0, payload.length);
				mbb.order(ByteOrder.LITTLE_ENDIAN);
				
				// the length covers the duration short and the url
				int len = mbb.getShort() & 0xFFFF;
				// A length under 2 cannot hold the duration, so the message is dropped. Example: a
				// length of 12 holds the duration plus a 10-byte url.
				if (len < 2) {
					return;
				}
				int time = mbb.getShort() & 0xFFFF;
				byte[] pstrUrl = new byte[len - 2];
				mbb.get(pstrUrl, 0, len - 2);
				
				len = mbb.getShort() & 0xFFFF;
				byte[] data = new byte[len];
				mbb.get(data, 0, len);
				
				// Same multiplier of 20 as the plain voice case.
				voiceMessage_mix.setDuration(time * 20);
				voiceMessage_mix.setPath(CharsetUtils.decode(pstrUrl));
				voiceMessage_mix.setData(data);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		}
		case EMT_MIX_RICH_TEXT: {
			try {
				RichTextMessage richTextMessage_mix = new RichTextMessage(UUID.randomUUID().toString(), extra, target, addresser);
				message = richTextMessage_mix;
				
				ByteBuffer mbb = java.nio.ByteBuffer.wrap(payload, 0, payload.length);
				mbb.order(ByteOrder.LITTLE_ENDIAN);
				// Rich text bytes are kept raw rather than decoded into a string, and the custom
				// data block follows them.
				int len = mbb.getShort() & 0xFFFF;
				byte[] richText = new byte[len];
				mbb.get(richText, 0, len);
				
				len = mbb.getShort() & 0xFFFF;
				byte[] data = new byte[len];
				mbb.get(data, 0, len);
				
				richTextMessage_mix.setRichText(richText);
				richTextMessage_mix.setData(data);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		}
		// Unknown kinds are dropped after the receipt; no notifier runs.
		default:
			return;
		}

		if (message != null) {
			// The summary carries the sequence with an n prefix, the same form notifyResult uses
			// for the server time.
			message.setSummary("n" + sequence);

			taskRunner.post2(new MessageNotifier(this, message));
		}
	}

	@Override
	public final void onOpen() {
		Config config0 = config;

		if (config0 != null) {
			config0.stop();
		}
	}

	@Override
	public void onPacket(PacketBuffer packet) {
		if (packet == null) {
			return;
		}

		if (packet instanceof Counter) {
			int count = ((Counter) packet).getCount();

			taskRunner.post2(new StateNotifier(this, count));
		} else if (packet instanceof Index) {
			int index = ((Index) packet).getIndex();

			taskRunner.post2(new StateChangeNotifier(this, index));
		} else if (packet instanceof SetOffsetRequest) {
			taskRunner.post2(new RoomEventNotifier(this, packet));
		} else if (packet instanceof PagedResponse) {
			// With packet status 0 the flag is mapped: code 0 records the attachment under the
			// offset unless an entry already exists, and any other code removes that entry. A
			// nonzero packet status removes the entry by the ticket's room id and reports 0x130.
			PagedResponse response = (PagedResponse) packet;
			TicketHolder attachment = (TicketHolder) response
					.getParent().getAttachment();

			int code = 0x130;

			if (packet.getStatus() == 0) {
				code = mapErrorCode(response.getFlag());

				if (code == 0) {
					synchronized (pendingTickets) {
						if (pendingTickets.get(response.getOffset()) == null) {
							pendingTickets.put(response.getOffset(),
									attachment);
						}
					}
				} else {
					synchronized (pendingTickets) {
						pendingTickets.remove(Long.valueOf(response.getOffset()));
					}
				}
			} else {
				synchronized (pendingTickets) {
					pendingTickets.remove(Long.valueOf(attachment.target
							.getRoomId()));
				}
			}

			taskRunner.post2(new RoomCodeNotifier(this, attachment, response,
					code));
		} else if (packet instanceof LongValueRequest) {
			// The ticket's room is removed from the pending table before RoomNotifier reports it.
			LongValueRequest request0 = (LongValueRequest) packet;
			TicketHolder ticketHolder0 = (TicketHolder) (request0
					.getAttachment());

			synchronized (pendingTickets) {
				pendingTickets.remove(Long.valueOf(ticketHolder0.target.getRoomId()));
			}

			taskRunner.post2(new RoomNotifier(this, ticketHolder0));
		} else if (packet instanceof ValueResponse) {
			// Removes the pending entry keyed by the response value before posting the response.
			ValueResponse response1 = (ValueResponse) packet;

			synchronized (pendingTickets) {
				pendingTickets.remove(Long.valueOf(response1
						.getValue()));
			}

			taskRunner.post2(new ResponseTask(this, packet));
		} else if (packet instanceof Holder) {
			// Order matters: every pending ticket is re-posted as a RoomTicketTask and the table
			// cleared, config is set to null, and only then onError runs, which builds and starts
			// a new Config because the field is null. The locks are taken config first, then
			// pendingTickets.
			Config config0 = config;

			if (config0 == null) {
				return;
			}

			synchronized (config0) {
				synchronized (pendingTickets) {
					for (final Iterator iterator = pendingTickets.values()
							.iterator(); iterator.hasNext();) {
						final TicketHolder ticketHolder2 = (TicketHolder) iterator
								.next();
						taskRunner.post2(new RoomTicketTask(this,
								ticketHolder2));
					}

					pendingTickets.clear();
				}

				config = null;

				Holder holder0 = (Holder) packet;

				// reconnect with the value carried by the event
				onError(holder0.getTarget());
			}
		} else if (packet instanceof SendMessageRequest) {
			// onSent passes send requests here with status 5 when no running Config exists, so
			// they are reported as failures using the message stored under the message key.
			SendMessageRequest request1 = (SendMessageRequest) packet;
			Message2 message = (Message2) ((HashMap) request1.getAttachment()).get("message");
			notifyMessageFail(message);
		} else if (packet instanceof ResourceRequest) {
			ResourceRequest request2 = (ResourceRequest) packet;
			Message2 message = (Message2) ((HashMap) request2.getAttachment()).get("message");
			notifyMessageFail(message);
		} else if (packet instanceof ExtendedResponse) {
			// Server answer for a sent message; the original message is found in the attachment
			// map of the parent request.
			ExtendedResponse response2 = (ExtendedResponse) packet;
			Message2 message = (Message2) ((HashMap) response2.getParent()
					.getAttachment()).get("message");

			int status0 = response2.getStatus();
			int kind0 = response2.getKind();
			long time0 = response2.getTime();
			response2.getParent().getSequence();
			long t0 = response2.getExtra();

			notifyResult(status0, kind0, time0, message, t0);
		} else if (packet instanceof OptionalResponse) {
			OptionalResponse response3 = (OptionalResponse) packet;
			Message2 message = (Message2) ((HashMap) response3.getParent()
					.getAttachment()).get("message");

			int status1 = response3.getStatus();
			int kind1 = response3.getKind();
			long time1 = response3.getTime();
			response3.getParent().getSequence();
			long t1 = response3.getExtra();

			notifyResult(status1, kind1, time1, message, t1);
		} else if (packet instanceof ItemDetailResponse) {
			// Room messages are delivered only while the room id is a key in pendingTickets. When
			// the secret equals Config.DEFAULT_SECRET both sender fields come from the nickname;
			// otherwise the second field is the site.
			ItemDetailResponse response4 = (ItemDetailResponse) packet;

			if (packet.getStatus() == 0) {
				long roomId = response4.getId();
				Object addresserObj = pendingTickets.get(Long.valueOf(roomId));

				if (addresserObj != null) {
					Room room = new Room(roomId);
					User addresser = Arrays.equals(Config.DEFAULT_SECRET,
							response4.getSecret()) ? new User(response4.getNick(), response4.getNick()) : 
								new User(response4.getNick(), response4.getSite());
					MessageType level = response4
							.getLevel();

					byte[] text = response4.getData();

					long extra7 = response4.getTime();
					long sequence = response4.getExpire();

					response4.getSequence();

					deliverMessage(addresser, room, level, text, extra7,
							sequence);
				}
			}
		} else if (packet instanceof FileInfoResponse) {
			// Direct messages go to a User built from the client's own username; the sender's
			// second field is the address or the label, decided by the same secret test.
			FileInfoResponse response5 = (FileInfoResponse) packet;

			if (packet.getStatus() == 0) {
				User receiver = new User(client.getUsername(), client.getUsername());
				User addresser = Arrays.equals(Config.DEFAULT_SECRET, response5
						.getSecret()) ? new User(response5.getAddress(), response5
						.getAddress()) : new User(response5.getAddress(), response5
								.getLabel());
				MessageType level = response5.getKind();
				long extra14 = response5.getSize();
				long sequence = response5.getDeadline();
				response5.getSequence();
				deliverMessage(addresser, receiver, level,
						response5.getPayload(), extra14, sequence);
			}
		} else if (packet instanceof StatusRequest) {
			// The attachment map must hold a Room under room and an Integer under page; a missing
			// page throws NullPointerException when unboxed.
			StatusRequest statusRequest = (StatusRequest) packet;

			HashMap attachment = (HashMap) statusRequest.getAttachment();

			Room room = (Room) attachment.get("room");

			int status2 = (Integer) attachment.get("page");

			taskRunner.post2(new EnterRoomTask(this, room, status2));
		} else if (packet instanceof ListResponse) {
			ListResponse listResponse = (ListResponse) packet;

			// Only ENT_NOTICE lists are posted, compared by ordinal; other notify types are
			// ignored.
			if (listResponse.getType2().ordinal() == NotifyType.ENT_NOTICE
					.ordinal()) {
				taskRunner.post2(new HostRoomTask(this, listResponse));
			}
		}
	}

	@Override
	public final void onError(String string) {
		synchronized (this) {
			Config config0 = config;

			if ((config0 == null) || config0.isStopped()) {
				config = new Config(this, client.getAppKey(),
						helper.getPackageName(), Platform.ANDROID,
						client.getUsername(), requestSender,
						properties.getValue("taldelor_version"), helper.getContext());

				config.setToken(string);
				config.start();
			}
		}
	}

	@Override
	public final void onSent(PacketBuffer packet) {
		Config config0 = config;

		if (config0 != null) {
			if (config0.isStopped()) {
				packet.setStatus(5);
				onPacket(packet);
			} else {
				packet.setStatus(1);
				config0.send(packet);
			}
		} else {
			packet.setStatus(5);
			onPacket(packet);
		}
	}

	@Override
	public final boolean accepts(PacketBuffer packet) {
		if (!(packet instanceof SendMessageRequest)
				&& !(packet instanceof ResourceRequest)) {
			if (packet instanceof LongValueRequest) {
				((LongValueRequest) packet).getAttachment();
			}
		} else {
			HashMap map = (HashMap) packet.getAttachment();

			Message2 message = (Message2) map.get("message");

			Target target = message.getTarget();

			if (target instanceof Room) {
				Room room = (Room) target;

				if (message instanceof TextMessage) {
					TextMessage textMessage = (TextMessage) message;

					// Text is passed through KeywordRequest.filterText before it is encoded.
					String keywords = KeywordRequest.filterText(helper.getContext(),
							textMessage);

					((SendMessageRequest) packet).setMessage(
							room.getRoomId(), MessageType.EMT_TEXT,
							CharsetUtils.encode(keywords), message.getData());
					return true;
				} else if (message instanceof VoiceMessage) {
					VoiceMessage voiceMessage = (VoiceMessage) message;
					ByteArrayOutputStream baos = voiceMessage.getStream();

					if (baos != null) {
						UploadFileRequest request0 = new UploadFileRequest();

						request0.setFileData(baos.toByteArray());

						// Blocks until the upload finishes; an exception is only printed, and
						// success is then judged by whether getUrl returns a path.
						SettableFuture future = requestSender
								.sendAsync(request0);

						try {
							future.get();
						} catch (Exception e) {
							e.printStackTrace();
						}

						String path = request0.getUrl();

						if (path != null) {
							voiceMessage.setPath(path);

							ByteArrayOutputStream baos2 = new ByteArrayOutputStream();

							try {
								// Payload: the duration divided by 20 as intToBytes output, then
								// the url bytes. Example: 3000 becomes 150, which deliverMessage
								// multiplies back to 3000.
								baos2.write(AndroidHelper.intToBytes((int) ((voiceMessage
										.getDuration()) / 20)));
								baos2.write(CharsetUtils.encode(path));
								((SendMessageRequest) packet).setMessage(room
										.getRoomId(), MessageType.EMT_VOICEFILE_EX,
										baos2.toByteArray(), message.getData());

								return true;
							} catch (IOException e) {
								e.printStackTrace();
								packet.setStatus(0x270f);
								return false;
							}
						} else {
							packet.setStatus(0x130);
							return false;
						}
					}

					// Reached when the voice message has no stream to upload.
					packet.setStatus(0x270f);

					return false;
				} else if (message instanceof ImageMessage) {
					ImageMessage imageMessage = (ImageMessage) message;

					byte preview[] = imageMessage.getThumbnail();
					byte payload[] = imageMessage.getImageData();

					if (preview == null) {
						preview = new byte[0];
					}

					// The thumbnail sent inline is compressed from the full image data; the full
					// image itself is uploaded and referenced by its url.
					byte thumbnail[] = AndroidHelper.compressBytes(payload);

					UploadFileRequest request0 = new UploadFileRequest();

					request0.setFileData(payload);

					SettableFuture future = requestSender
							.sendAsync(request0);

					try {
						future.get();
					} catch (Exception e) {
						e.printStackTrace();
					}

					String path = request0.getUrl();

					if (path != null) {
						imageMessage.setDownloadUrl(path);
					} else {
						packet.setStatus(0x130);
						return false;
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					byte url[] = CharsetUtils.encode(path);

					try {
						// ByteArrayOutputStream.write(int) writes only the low eight bits, giving
						// a one-byte url length field; the thumbnail length follows as intToBytes
						// output.
						baos.write(url.length);
						baos.write(url);
						baos.write(AndroidHelper.intToBytes(thumbnail.length));
						baos.write(thumbnail);

						((SendMessageRequest) packet).setMessage(room
								.getRoomId(), MessageType.EMT_PICEX,
								baos.toByteArray(), message.getData());
					} catch (IOException e) {
						e.printStackTrace();
						packet.setStatus(0x270f);
						return false;
					}

					return true;
				} else if (message instanceof RichTextMessage) {
					RichTextMessage richTextMessage = (RichTextMessage) message;

					byte payload[] = richTextMessage.getRichText();

					((SendMessageRequest) packet).setMessage(
							room.getRoomId(), MessageType.EMT_RICH_TEXT,
							payload, richTextMessage.getData());
					return true;
				}
			} else if (target instanceof User) {
				User addressee = (User) target;

				if (message instanceof TextMessage) {
					TextMessage textMessage = (TextMessage) message;

					// A missing nickname is filled as username plus getRoutingKey before it is
					// used as the address, and the change stays on the target object.
					if (addressee.getNickname() == null) {
						addressee.setNickname(addressee.getUsername()
								+ getRoutingKey());
					}

					String keywords = KeywordRequest.filterText(helper.getContext(),
							textMessage);

					((ResourceRequest) packet).setResource(
							addressee.getNickname(), MessageType.EMT_TEXT,
							CharsetUtils.encode(keywords), message.getData());

					return true;
				} else if (message instanceof VoiceMessage) {
					VoiceMessage voiceMessage = (VoiceMessage) message;

					ByteArrayOutputStream stream = voiceMessage.getStream();

					if (stream != null) {
						UploadFileRequest request = new UploadFileRequest();

						request.setFileData(stream.toByteArray());

						SettableFuture future = requestSender
								.sendAsync(request);

						try {
							future.get();
						} catch (Exception e) {
							e.printStackTrace();
						}

						String path = request.getUrl();

						if (path != null) {
							voiceMessage.setPath(path);

							ByteArrayOutputStream baos2 = new ByteArrayOutputStream();

							try {
								baos2.write(AndroidHelper.intToBytes((int) ((voiceMessage
										.getDuration()) / 20)));
								baos2.write(CharsetUtils.encode(path));

								// Same nickname fill as the text case, done only after the upload
								// produced a url.
								if (addressee.getNickname() == null) {
									addressee.setNickname(addressee
											.getUsername() + getRoutingKey());
								}

								((ResourceRequest) packet).setResource(
										addressee.getNickname(),
										MessageType.EMT_VOICEFILE_EX,
										baos2.toByteArray(),
										voiceMessage.getData());

								return true;
							} catch (IOException e) {
								e.printStackTrace();
								packet.setStatus(0x270f);
								return false;
							}
						} else {
							packet.setStatus(0x130);
							return false;
						}
					}

					packet.setStatus(0x270f);

					return false;
				} else if (message instanceof ImageMessage) {
					ImageMessage imageMessage = (ImageMessage) message;

					byte preview[] = imageMessage.getThumbnail();
					byte payload[] = imageMessage.getImageData();

					if (preview == null) {
						preview = new byte[0];
					}

					byte thumbnail[] = AndroidHelper.compressBytes(payload);

					UploadFileRequest request = new UploadFileRequest();

					request.setFileData(payload);

					SettableFuture future = requestSender
							.sendAsync(request);

					try {
						future.get();
					} catch (Exception e) {
						e.printStackTrace();
					}

					String path = request.getUrl();

					if (path != null) {
						imageMessage.setDownloadUrl(path);
					} else {
						packet.setStatus(0x130);
						return false;
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					byte url[] = CharsetUtils.encode(path);

					try {
						baos.write(url.length);
						baos.write(url);
						baos.write(AndroidHelper.intToBytes(thumbnail.length));
						baos.write(thumbnail);

						if (addressee.getNickname() == null) {
							addressee
									.setNickname(addressee.getUsername()
											+ getRoutingKey());
						}

						((ResourceRequest) packet).setResource(
								addressee.getNickname(), MessageType.EMT_PICEX,
								baos.toByteArray(), message.getData());
					} catch (IOException e) {
						e.printStackTrace();
						packet.setStatus(0x270f);
						return false;
					}

					return true;
				} else if (message instanceof RichTextMessage) {
					RichTextMessage richTextMessage = (RichTextMessage) message;

					byte payload[] = richTextMessage.getRichText();

					if (addressee.getNickname() == null) {
						addressee.setNickname(addressee.getUsername()
								+ getRoutingKey());
					}

					((ResourceRequest) packet).setResource(
							addressee.getNickname(), MessageType.EMT_RICH_TEXT,
							payload, richTextMessage.getData());
					return true;
				}
			}
		}

		// Packets that are not message requests, and message types not handled above, are accepted
		// unchanged.
		return true;
	}

}
