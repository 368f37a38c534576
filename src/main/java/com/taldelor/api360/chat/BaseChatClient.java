/*
 * Implements the client API by turning each call into a request packet sent through the channel in
 * connector. It keeps four shared lists (state, room and message listeners, and the room cache)
 * and gives them to a ChatEventHub so notifications reach the same lists. The client adds itself
 * as a state and room listener, so the notifiers call its own onStart. While initialized is false,
 * onStart checks a per app key and user preference flag and, if it is unset, registers the device
 * over HTTP on a new thread. Offline-list and upload requests go through the RequestSender and
 * return a SettableFuture that the request also keeps.
 */
package com.taldelor.api360.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.taldelor.api360.EventListener;
import com.taldelor.api360.RequestListener;
import com.taldelor.api360.StatusCallback;
import com.taldelor.api360.SyncListener;
import com.taldelor.api360.UserApi;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.helper.TaskRunner;
import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.net.AbstractChannel;
import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.keyword.FileDownloadRequest;
import com.taldelor.api360.net.keyword.KeywordRequest;
import com.taldelor.api360.net.keyword.OfflineMsgListRequest;
import com.taldelor.api360.net.packet.LongValueRequest;
import com.taldelor.api360.net.packet.ResourceRequest;
import com.taldelor.api360.net.packet.SendMessageRequest;
import com.taldelor.api360.net.packet.SetOffsetRequest;
import com.taldelor.api360.utils.CharsetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat客户端实现基类。
 */
public class BaseChatClient implements UserApi, EventListener,
		SyncListener {
	/**
	 * Shared hashtable handed to the event hub; this class only passes it on.
	 */
	protected Hashtable params;
	/**
	 * Guards the device registration in onStart: set to true under the client lock before a check
	 * starts, and set back to false by RegisterFlagSaver once the check has posted its result.
	 */
	protected boolean initialized;
	private AndroidHelper context;
	private ConfigProperties environment;
	private RequestSender store;
	/**
	 * Channel that every request packet is sent through; the constructor sets a ChatEventHub, and
	 * subclasses may swap it with setConnector.
	 */
	protected AbstractChannel connector;
	/**
	 * Runner that RegisterFlagSaver and RoomListDelivery are posted to.
	 */
	protected TaskRunner dispatcher;
	/**
	 * Passed to KeywordRequest.start when onStart receives code 0.
	 */
	private TaskRunner fallbackDispatcher;
	/**
	 * Each listener list is locked on itself by the adds, the clears and the notifiers while they
	 * iterate; adds skip null and duplicate listeners.
	 */
	protected ArrayList stateListeners;
	protected ArrayList roomListeners;
	protected ArrayList messageListeners;
	protected String appKey;

	/**
	 * User name used in the registration URL and in requests, and returned by getUsername.
	 */
	protected String uid;

	/**
	 * The lists and room cache must exist before the client adds itself as a listener and before
	 * they are handed to the hub, which is given these same list objects.
	 */
	public BaseChatClient(AndroidHelper context, String appKey,
			String username, ConfigProperties cfg, TaskRunner handler,
			RequestSender requestor, TaskRunner handler1, boolean notSaveEvent) {
		initialized = false;
		params = new Hashtable();
		stateListeners = new ArrayList();
		roomListeners = new ArrayList();
		messageListeners = new ArrayList();
		roomCache = new ArrayList();
		// Adding itself means the notifiers call this client's onStart and room callbacks along
		// with any added listeners.
		setSyncListener((SyncListener) this);
		setEventListener((EventListener) this);
		this.context = context;
		environment = cfg;
		store = requestor;
		connector = new ChatEventHub(context, this, cfg, params, stateListeners,
				roomListeners, messageListeners, roomCache, requestor, handler,
				notSaveEvent);
		this.appKey = appKey;
		uid = username;
		dispatcher = handler;
		fallbackDispatcher = handler1;
	}

	/**
	 * Sends a GET to the registration URL carrying app key, device model, OS release, Android ID
	 * and user, each URL-encoded as UTF-8. Returns true only when the body parses as JSON whose
	 * status is 200; any URL, connect, read or parse error returns false.
	 */
	final boolean registerDevice() {
		URLConnection connection;
		try {
			// Prefixing "" turns a null Android ID into the text null, so encode never receives
			// null.
			connection = new URL(String.format(
					NetConfig.registerUrl + "?AppKey=%s&PhoneType=%s&Platform=android&SysVer=%s&IMEI=%s&UID=%s",
					URLEncoder.encode(appKey, "utf-8"),
					URLEncoder.encode(Build.MODEL, "utf-8"),
					URLEncoder.encode(Build.VERSION.RELEASE,
							"utf-8"),
					URLEncoder.encode("" + Settings.Secure.getString(
							context.getContentResolver(),
							Settings.Secure.ANDROID_ID), "utf-8"), URLEncoder
							.encode(uid, "utf-8"))).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		HttpURLConnection conn = (HttpURLConnection) connection;
		// Both timeouts are in milliseconds, so connect and read may each take up to two minutes.
		conn.setConnectTimeout(120000);
		conn.setReadTimeout(120000);
		try {
			conn.setRequestMethod("GET");
		} catch (ProtocolException e) {
			e.printStackTrace();
			return false;
		}
		InputStream is;
		try {
			is = conn.getInputStream();
		} catch (IOException e) {
			// The connection is closed on each early return, as well as in the finally block
			// further down.
			conn.disconnect();
			return false;
		}

		byte[] buffer = new byte[1024];
		int length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Reads in 1024-byte chunks until read returns -1, so a body of any length is
			// collected.
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			conn.disconnect();
			return false;
		}
		String body = CharsetUtils.decode(baos.toByteArray());

		try {
			JSONObject response = new JSONObject(body);
			// For example, {"status":200} returns true, {"status":500} returns false, and a body
			// with no status throws JSONException, which also returns false.
			if (response.getInt("status") != 200) {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} finally {
			conn.disconnect();
		}

		return true;
	}

	/**
	 * Room cache shared with the hub; release empties it.
	 */
	protected ArrayList roomCache;

	/**
	 * Adds to the message listeners, which all message notifiers and RoomListDelivery call.
	 */
	@Override
	public final void addRequestListener(RequestListener listener) {
		if (listener != null) {
			synchronized (messageListeners) {
				if (!messageListeners.contains(listener)) {
					messageListeners.add(listener);
				}
			}
		}
	}

	@Override
	public final void sendMessage(Message2 message) {
		SessionType sessionType = SessionType.fromTarget(message.getTarget());
		if (sessionType == null)
			return;
		switch (sessionType) {
		case TALDELOR_USER: {
			ResourceRequest request = (ResourceRequest) PacketType.C2U_REQ_SHORT_MSG_API
					.copy();
			HashMap params = new HashMap<String, Message2>();
			params.put("message", message);
			request.setParams(params);
			connector.sendRequest(request);
			break;
		}
		case TALDELOR_ROOM: {
			SendMessageRequest request = (SendMessageRequest) PacketType.C2U_REQ_ROOM_SENDMSG_API
					.copy();
			HashMap params = new HashMap<String, Message2>();
			params.put("message", message);
			request.setParams(params);
			connector.sendRequest(request);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Same as sendMessage.
	 */
	@Override
	public final void addCallback(Message2 message) {
		sendMessage(message);
	}

	/**
	 * Overridden by ChatClient, which sends a different enter packet.
	 */
	@Override
	public void enterRoom(Room room) {
		setNetworkListener(room);
	}

	/**
	 * Sends an enter-room request with the room id as the offset. A null room or an id of zero or
	 * less throws InvalidParameterException before anything is sent.
	 */
	@Override
	public final void setNetworkListener(Room room) {
		if (room == null || room.getRoomId() <= 0)
			throw new InvalidParameterException("invalid room." + room);
		SetOffsetRequest request = (SetOffsetRequest) PacketType.C2U_REQ_ENTER_ROOM_API
				.copy();
		request.setOffset(room.getRoomId());
		// The ticket holds the room as target, which is the field the room notifiers read.
		TicketHolder ticket = new TicketHolder();
		ticket.target = room;
		request.setTicket(ticket);
		connector.sendRequest(request);
	}

	@Override
	public final void removeNetworkListener(Room room) {
		leaveRoom(room);
	}

	/**
	 * Uses the same room check as entering, then sends the id as a long value.
	 */
	@Override
	public final void leaveRoom(Room room) {
		if (room == null || room.getRoomId() <= 0)
			throw new InvalidParameterException("invalid room." + room);
		LongValueRequest request = (LongValueRequest) PacketType.C2U_REQ_LEAVE_ROOM_API
				.copy();
		request.setValue(room.getRoomId());
		TicketHolder ticket = new TicketHolder();
		ticket.target = room;
		request.setTicket(ticket);
		connector.sendRequest(request);
	}

	/**
	 * Adds to the state listeners, which StateNotifier and StateChangeNotifier call.
	 */
	@Override
	public final void setEventListener(
			EventListener
					listener) {
		if (listener != null) {
			synchronized (stateListeners) {
				if (!stateListeners.contains(listener)) {
					stateListeners.add(listener);
				}
			}
		}
	}

	/**
	 * Adds to the room listeners, which the room notifiers call.
	 */
	@Override
	public final void setSyncListener(SyncListener listener) {
		if (listener != null) {
			synchronized (roomListeners) {
				if (!roomListeners.contains(listener)) {
					roomListeners.add(listener);
				}
			}
		}
	}

	/**
	 * Requests sent after this go to the new channel.
	 */
	public final void setConnector(AbstractChannel c) {
		connector = c;
	}

	/**
	 * Passes the token on to the channel's onError.
	 */
	@Override
	public final void setToken(String token) {
		connector.onError(token);
	}

	@Override
	public void onStart(String appKey, String username, int code) {
		registration: {
			synchronized (this) {
				if (initialized) {
					break registration;
				}
				initialized = true;
			}
			SharedPreferences pref = context.getPreferences(
					"taldelor_api_config", Context.MODE_PRIVATE);
			// The flag key is the app key, a dash and the user, for example k1-u1; a missing flag
			// reads false, which starts a check on a new thread.
			if (!pref.getBoolean(new StringBuilder().append(this.appKey)
					.append("-").append(uid).toString(), false)) {
				new Thread(new ConnectCheckTask(this, pref)).start();
			}
		}
		synchronized (this) {
			if (code == 0) {
				KeywordRequest.start(context.getContext(), store,
						fallbackDispatcher);
			}
		}
	}

	/**
	 * Empty: the client is one of its own room listeners but takes no action on these callbacks.
	 */
	@Override
	public void onComplete(String appKey, String username,
			Room hostRoom, int code) {
	}

	@Override
	public void onFailure(String appKey, String username, Room hostRoom,
			String queryString, int code) {
	}

	@Override
	public void onCompleteList(String appKey, String gid, Room hostRoom,
			int downloadStatus, List members, int totalMember) {
	}

	/**
	 * Builds a RoomListNotifier for the session type, key, count, user and channel address, and
	 * sends it through the RequestSender. It stores the returned future in the request and returns
	 * that future; sending and storing happen under the request's own lock.
	 */
	@Override
	public final SettableFuture createRequest(SessionType sessionType, String key,
			int count) {
		OfflineMsgListRequest ticket = new RoomListNotifier(
				this);
		ticket.buildRequest(sessionType, key, count, uid, connector.getAddress());
		synchronized (ticket) {
			SettableFuture listener = store.send(ticket);
			ticket.setListener(listener);
			return listener;
		}
	}

	@Override
	public void onEnd(String appKey, String username, int code) {

	}

	@Override
	public final String getUsername() {
		return uid;
	}

	/**
	 * Empties only the room cache.
	 */
	@Override
	public final void release() {
		synchronized (roomCache) {
			roomCache.clear();
		}
	}

	public final String getAppKey() {
		return appKey;
	}

	/**
	 * Clears the room listeners and adds the client back, so afterwards the client is the only
	 * room listener.
	 */
	@Override
	public final void reset() {
		synchronized (roomListeners) {
			roomListeners.clear();
			setSyncListener((SyncListener) this);
		}
	}

	/**
	 * Only empties the message listeners.
	 */
	@Override
	public final void disconnect() {
		synchronized (messageListeners) {
			messageListeners.clear();
		}
	}

	/**
	 * Clears the state listeners and adds the client back, so afterwards the client is the only
	 * state listener.
	 */
	@Override
	public final void connect() {
		synchronized (stateListeners) {
			stateListeners.clear();
			setEventListener((EventListener) this);
		}
	}

	/**
	 * Calls the channel's onOpen.
	 */
	@Override
	public final void logout() {
		connector.onOpen();
	}

	/**
	 * Follows the same pattern as createRequest, but with an UploadRequest carrying the bytes and
	 * the status callback.
	 */
	@Override
	public final SettableFuture uploadFile(String url, String fileName,
			byte[] data, StatusCallback ctx) {
		FileDownloadRequest keywordRequest = new UploadRequest(
				this, appKey, uid, url, fileName, ctx, data);
		synchronized (keywordRequest) {
			SettableFuture listener = store.send(keywordRequest);
			keywordRequest.setListener(listener);
			return listener;
		}
	}
}
