/*
 * Runs a chat client session on top of a JSON-over-HTTP service and a push connection. connect
 * logs in, caches the profile, then loads the world room, the user's own room, a page of office
 * rooms and the ad list, and posts InitTask on the main looper once isReady sees all five fields
 * set. Incoming messages arrive through onResult and onListResult and become ChatMessage records:
 * world-room and joined-room records go into bounded in-memory lists, and direct messages are
 * handed to a worker task. Outgoing messages pass through toMessage, which stamps them with the
 * sender's profile, and their send outcome comes back through onResultWithCode. Most methods read
 * currentUser without a null check, so connect must have succeeded first.
 */
package com.taldelor.qihoo.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.Toast;

import com.taldelor.api360.EventListener;
import com.taldelor.api360.RequestListener;
import com.taldelor.api360.SyncListener;
import com.taldelor.api360.UserApi;
import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.RichTextMessage;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.StringTriple;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.ChatTarget;
import com.taldelor.qihoo.model.Conversation;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.model.RoomType;
import com.taldelor.qihoo.model.UserProfile;
import com.taldelor.qihoo.layout.ChatRoomLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager registers itself as the request, event and sync listener, and hands `this` to its
 * helper tasks and handler.
 */
public class ChatRoomManager implements RequestListener, EventListener, SyncListener {

	/**
	 * This executor is static and single-threaded, so tasks queued by init from every manager
	 * instance run one at a time in submission order.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private Toast toast;
	
	/**
	 * The handler is bound to the main looper, so posted tasks and the integer what-codes 0, 1 and
	 * 2 run on the UI thread; reset and onEnd cancel all three codes.
	 */
	private Handler handler = new SessionHandler(this, Looper.getMainLooper());
	
	/**
	 * This callback receives saved records, refresh requests and room failure notices; it may be
	 * null, and every use checks for that.
	 */
	VoiceCallback callback;
	
	boolean soundEnabled;
	
	boolean voiceEnabled;
	
	private boolean muted;
	
	UserApi connection;
	
	private String appKey;
	
	String accessToken;
	
	private String token;
	
	/**
	 * The user's own room is filled by connect from GetUserRoom; when the server returns no
	 * entity, it is a Room with no id or name.
	 */
	Room currentRoom;
	
	/**
	 * The world room is the first world-type room returned by GetRooms; onResult dereferences it
	 * for every room message.
	 */
	Room worldRoom;
	
	private List officeRooms;
	private List pendingMessages = new ArrayList();
	
	private List adList;

	RecordManager messageStore = new RecordManager();
	
	FlagManager settingStore = new FlagManager();
	
	RecordLoader userStore = new RecordLoader();
	
	/**
	 * This flag stops a second connect from starting while one is running; only the failure path
	 * of connect resets it.
	 */
	private boolean loading = false;
	
	/**
	 * Holds the user id (trimmed), avatar and nickname, in first, second, third order, as filled
	 * by login.
	 */
	StringTriple currentUser;
	
	private List roomMessages = new ArrayList();
	
	private List worldMessages = new ArrayList();
	
	/**
	 * The joined room is the room whose network listener joinRoom registered; it is tracked
	 * separately from currentRoom.
	 */
	private Room joinedRoom;

	public ChatRoomManager(String appKey, String accessToken) {
		this.appKey = appKey;
		this.accessToken = accessToken;
		// Construction immediately queues a ReleaseTask on the shared executor.
		init();
	}

	// Keeps the list bounded: once it exceeds 500 entries, only those from index 300 on are kept.
	private static void appendMessage(List messages, ChatMessage msg) {
		// For example, adding to a 501-entry list keeps indices 300 to 500 (201 entries) and then
		// appends, leaving 202.
		if (messages.size() > 500) {
			List old = new ArrayList();
			for (int i = 300; i < messages.size(); i ++) {
				old.add(messages.get(i));
			}
			
			messages.clear();
			messages.addAll(old);
		}
		
		messages.add(msg);
	}
		
	public static ChatRoomManager create(String appKey, String accessToken) {
		return new ChatRoomManager(appKey, accessToken);
	}

	/**
	 * Only messages addressed to a user whose decoded data has code 2 are shown: level 0 or 1
	 * picks one of two icons, and any other level picks the third. Any exception is printed and
	 * swallowed, including a failed cast when the message is not a TextMessage.
	 */
	void showNotice(Message2 message) {
		sendTick();
		boolean fromUser = message.getTarget() instanceof User;
		try {
			if (fromUser && message.getData() != null) {
				JSONObject data = new JSONObject(CharsetUtils.decode(message.getData()));
				if (data.getInt("code") == 2) {
					ResourceLoader loader = new ResourceLoader();
					SpannableStringBuilder builder = new SpannableStringBuilder("ab " + ((TextMessage) message).getText());
					// A missing level key throws JSONException, which lands in the catch, so
					// nothing is dispatched.
					int level = data.getInt("level");
					// the first two characters are replaced by an icon chosen by level
					builder.setSpan(level == 0
							? new ImageSpan(ChatSdk.getInstance().getContext(), loader.loadBitmap(ChatSdk.getInstance().getContext(), "fuli.png"),
							1)
							: level == 1
							? new ImageSpan(ChatSdk.getInstance().getContext(), loader.loadBitmap(ChatSdk.getInstance().getContext(), "liwu.png"),
							1)
							: new ImageSpan(ChatSdk.getInstance().getContext(),
							loader.loadBitmap(ChatSdk.getInstance().getContext(), "guanli.png"), 1), 0, 2, 17);
					ChatSdk.getInstance().dispatchMessage(builder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when voiceEnabled is set, and dispatches nickname, a prefix chosen by room or
	 * direct target, then the text. It returns silently when data is null or has code 2. A blank
	 * nickname, or data that fails to parse, falls back to the sender's username.
	 */
	void notifyReceived(Message2 message) {
		sendTick();
		
		if (voiceEnabled) {
			String prefix;
			if (message.getTarget() instanceof com.taldelor.api360.model.Room) {
				prefix = " 说:\r\n";
			} else {
				prefix = " 对你说:\r\n";
			}
			
			String nickname;
			try {
				if (message.getData() == null) {
					return;
				} else {
					JSONObject data = new JSONObject(CharsetUtils.decode(message.getData()));
					if (data.getInt("code") == 2) {
						return;
					}
					
					String temp = data.getString("nickname");
					if (CharsetUtils.isBlank(temp)) {
						temp = message.getSender().getUsername();
					}
					
					nickname = temp + prefix;
				}
			} catch (Exception e) {
				e.printStackTrace();
				nickname = message.getSender().getUsername() + prefix;
			}
			
			ChatSdk.getInstance().dispatchMessage((CharSequence) (nickname + ((TextMessage) message).getText()));
		}
	}
	
	/**
	 * Returns null when there is no response or the status is not 200. Otherwise each entity
	 * becomes a Conversation with the ad name stored as appKey, picUrl as avatar, url as username,
	 * and scope mapped through ChatTarget.fromScope. A missing picUrl or url becomes an empty
	 * string, but a missing adName or scope throws.
	 */
	private List fetchAds() throws JSONException {
		sendTick();
		JSONObject input = new JSONObject();
		input.put("appkey", getAppKey());
		String json = input.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "GetAd", json, buildParams());
		if (result != null) {
			JSONObject output = new JSONObject(result);
			if (output.getInt("status") == 200) {
				JSONArray rooms = output.getJSONArray("entities");
				List list = new ArrayList();
				for (int i = 0; i < rooms.length(); i ++) {
					JSONObject o = rooms.getJSONObject(i);
					Conversation room = new Conversation();
					room.setAppKey(o.getString("adName"));
					if (o.has("picUrl")) {
						room.setAvatar(o.getString("picUrl"));
					} else {
						room.setAvatar("");
					}
					
					if (o.has("url")) {
						room.setUsername(o.getString("url"));
					} else {
						room.setUsername("");
					}
					
					room.setTarget(ChatTarget.fromScope(o.getInt("scope")));
					list.add(room);
				}
				
				return list;
			}
		}
		
		return null;
	}
	
	/**
	 * Until login stores the session token, TOKEN is put as null; HashMap accepts null values.
	 */
	private Map buildParams() {
		Map params = new HashMap();
		params.put("APP_KEY", getAppKey());
		params.put("TOKEN", token);
		return params;
	}
	
	/**
	 * Returns 0 for status 200, -2 for status 2003, and -1 for no response or any other status.
	 * For both 200 and 2003, the passed room is filled from the returned roomId and the current
	 * user before the code is chosen.
	 */
	public int createRoom(String title, Room room) throws JSONException {
		sendTick();
		JSONObject data = new JSONObject();
		data.put("appkey", getAppKey());
		JSONObject input = new JSONObject();
		input.put("qid", currentUser.getFirst());
		input.put("roomName", title);
		input.put("type", RoomType.COMMON.ordinal());
		data.put("room", input);

		String json = data.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "CreateRoom", json, buildParams());
		
		if (result == null) {
			return -1;
		}
		
		JSONObject output = new JSONObject(result);
		
		if (output.getInt("status") == 200 || output.getInt("status") == 2003) {
			JSONObject roomData = output.getJSONObject("entity");
			room.setOwnerName(getAppKey());
			room.setAvatar(currentUser.getFirst());
			room.setRowId(roomData.getLong("roomId"));
			room.setName(title);
			room.setOwnerId(currentUser.getFirst());
			room.setType(RoomType.COMMON);
			
			if (output.getInt("status") == 2003) {
				return -2;
			} 
			if (output.getInt("status") == 200) {
				return 0;
			}
		}
		
		return -1;
	}
	
	/**
	 * Stamps the outgoing message with the current user's nickname, avatar, code "1" and level 1,
	 * registers it with the connection, and builds its LOADING record. Only direct (user-target)
	 * messages are saved to messageStore and get a rowId here; room records get no rowId set.
	 */
	public ChatMessage toMessage(Message2 message) {
		sendTick();
		try {
			JSONObject data = new JSONObject();
			data.put("code", "1");
			data.put("nickname", currentUser.getThird());
			data.put("avatar", currentUser.getSecond());
			data.put("level", 1);
			// If encoding fails, the exception is printed and the message goes on with its
			// previous data.
			message.setData(CharsetUtils.encode(data.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        connection.addCallback(message);
        Target target = message.getTarget();
        
        ChatMessage messageRecord;
        if (target instanceof com.taldelor.api360.model.Room) {
        	com.taldelor.api360.model.Room room = (com.taldelor.api360.model.Room) target;
        	messageRecord = new ChatMessage();
            messageRecord.setAppKey(getAppKey());
            messageRecord.setUsername(currentUser.getFirst());
        	messageRecord.setCreateTime(message.getCreateTime());
        	messageRecord.setSender(message.getSender().getUsername());
            messageRecord.setTarget(room.getRoomId() + "");
            messageRecord.setExtraData(message.getData());
			messageRecord.setType(1);
			if (message instanceof TextMessage) {
	        	messageRecord.setTextContent(((TextMessage) message).getText());
	        	messageRecord.setMsgType(MessageType.EMT_MIX_TEXT);
			} else if (message instanceof VoiceMessage) {
	        	messageRecord.setDuration(((VoiceMessage) message).getDuration());
	        	messageRecord.setMsgType(MessageType.EMT_MIX_VOICEFILE_EX);
				messageRecord.setVoicePath(((VoiceMessage) message).getUrl());
				messageRecord.setVoiceUrl(((VoiceMessage) message).getPath());
			}

        	messageRecord.setUnread(true);
        	messageRecord.setState(MessageState.LOADING);
        } else {
        	messageRecord = new ChatMessage();
            messageRecord.setAppKey(getAppKey());
            messageRecord.setUsername(currentUser.getFirst());
        	messageRecord.setCreateTime(message.getCreateTime());
        	messageRecord.setSender(message.getSender().getUsername());
            messageRecord.setTarget(((User) message.getTarget()).getUsername());
            messageRecord.setExtraData(message.getData());
			messageRecord.setType(0);
			
			if (message instanceof TextMessage) {
	        	messageRecord.setMsgType(MessageType.EMT_MIX_TEXT);
	        	messageRecord.setTextContent(((TextMessage) message).getText());
			} else if (message instanceof VoiceMessage) {
	        	messageRecord.setDuration(((VoiceMessage) message).getDuration());
	        	messageRecord.setMsgType(MessageType.EMT_MIX_VOICEFILE_EX);
				messageRecord.setVoicePath(((VoiceMessage) message).getUrl());
				messageRecord.setVoiceUrl(((VoiceMessage) message).getPath());
			}
			
        	messageRecord.setUnread(true);
        	messageRecord.setState(MessageState.LOADING);
        	messageRecord.setRowId(messageStore.saveRecord(getAppKey(), currentUser.getFirst(), message, false, MessageState.LOADING));
        }
        
        // Linking the record back lets onResultWithCode recover it through getExtra and update its
        // state.
        message.setExtra(messageRecord);
        
		return messageRecord;
	}
	
	/**
	 * Returns null on no response or a non-200 status; otherwise it returns a COMMON room owned by
	 * the returned qid.
	 */
	public Room getRoomInfo(String roomId) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("appkey", getAppKey());
		data.put("roomId", roomId);
		data.put("type", RoomType.COMMON.ordinal());

		String json = data.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "GetRoomInfo", json, buildParams());
		if (result == null) {
			return null;
		}

		JSONObject output = new JSONObject(result);
		if (output.getInt("status") == 200) {
			JSONObject roomData = output.getJSONObject("entity");
			Room room = new Room();
			room.setOwnerName(getAppKey());
			room.setAvatar(currentUser.getFirst());
			room.setRowId(roomData.getLong("roomId"));
			room.setName(roomData.getString("roomName"));
			room.setType(RoomType.COMMON);
			room.setOwnerId(roomData.getString("qid"));
			sendTick();
			return room;
		}
		
		return null;
	}
	
	/**
	 * Posts the access token and, on status 200 with an entity, saves the session token for later
	 * buildParams calls and returns the profile triple; otherwise it returns null.
	 */
	public StringTriple login(String userId, String token) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("appkey", getAppKey());
		data.put("access_token", token);
		String json = data.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "Login", json, buildParams());
		if (result == null) {
			return null;
		}

		JSONObject output = new JSONObject(result);
		if (output.getInt("status") == 200 && output.has("entity")) {
			JSONObject profile = output.getJSONObject("entity");
			StringTriple record = new StringTriple();
			record.setSecond(profile.getString("avatar"));
			record.setFirst((profile.getString("userId")).trim());
			record.setThird(profile.getString("nickname"));
			this.token = output.getString("token");
			Logger.write("", "init chat for " + profile);
			return record;
		}
		
		return null;
	}

	/**
	 * Requests one page of office-type rooms starting at index start; returns null on no response
	 * or a non-200 status.
	 */
	public List getRooms(int start, int count) throws JSONException {
		sendTick();
		JSONObject data = new JSONObject();
		data.put("appkey", getAppKey());
		data.put("type", RoomType.OFFICE.ordinal());
		data.put("index", start);
		data.put("count", count);

		String json = data.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "GetRooms", json, buildParams());
		if (result == null) {
			return null;
		}

		JSONObject output = new JSONObject(result);
		if (output.getInt("status") == 200) {
			JSONArray rooms = output.getJSONArray("entities");
			List list = new ArrayList();
			for (int i = 0; i < rooms.length(); i ++) {
				JSONObject roomData = rooms.getJSONObject(i);
				Room room = new Room();
				room.setOwnerName(getAppKey());
				room.setAvatar(currentUser.getFirst());
				room.setRowId(roomData.getLong("roomId"));
				room.setName(roomData.getString("roomName"));
				room.setType(RoomType.OFFICE);
				list.add(room);
			}
			
			return list;
		}
		
		return null;
	}
	
	/**
	 * Reads a page of stored history scoped to this app key and the current user.
	 */
	public List getMessages(String roomId, int limit, long offset) {
		sendTick();
		return messageStore.listPage(getAppKey(), currentUser.getFirst(), roomId, limit, offset);
	}
	
	public void init() {
		executor.execute(new ReleaseTask(this));
	}
	
	public void setCurrentRoom(Room room) {
		sendTick();
		currentRoom = room;
	}
	
	public void setCallback(VoiceCallback callback) {
		this.callback = callback;
	}
	
	public UserApi getConnection() {
		return connection;
	}

	/**
	 * A non-zero code schedules what=1 after 5 seconds. Code 0 cancels it, re-registers listeners
	 * for the world room and the joined room, and issues createRequest. Stored messages for this
	 * app key and user are cleared whatever the code.
	 */
	@Override
	public void onStart(String app, String username, int code) {
		handler.removeMessages(1);
		if (code == 0) {
			handler.removeMessages(1);
		} else {
			handler.sendEmptyMessageDelayed(1, 5 * 1000);
		}
		
		if (code == 0 && worldRoom != null) {
			com.taldelor.api360.model.Room session = new com.taldelor.api360.model.Room(worldRoom.getRowId());
			connection.setNetworkListener(session);
		}
		
		if (code == 0 && joinedRoom != null) {
			com.taldelor.api360.model.Room session = new com.taldelor.api360.model.Room(joinedRoom.getRowId());
			connection.setNetworkListener(session);
		}
		
		if (code == 0) {
			connection.createRequest(SessionType.TALDELOR_USER, null, 99999);
		}
		
		messageStore.removeAll(getAppKey(), currentUser.getFirst());
	}

	/**
	 * Handles only text, rich text and voice messages. Room messages are routed to the world or
	 * joined list, and rich text is dropped unless its decoded JSON has code 1. Direct messages
	 * take sender details from their data and go to a worker task for saving.
	 */
	@Override
	public void onResult(String app, String username, Message2 message) {
		if (message instanceof TextMessage || message instanceof RichTextMessage || message instanceof VoiceMessage) {
			ChatMessage record = new ChatMessage();
			if (message.getTarget() instanceof com.taldelor.api360.model.Room) {
				com.taldelor.api360.model.Room room = (com.taldelor.api360.model.Room) message.getTarget();
                record.setAppKey(getAppKey());
                record.setUsername(currentUser.getFirst());
	        	record.setCreateTime(message.getCreateTime());
	        	record.setSender(message.getSender().getUsername());
	            record.setTarget(room.getRoomId() + "");
	            record.setExtraData(message.getData());
				record.setType(1);
				
				if (message instanceof TextMessage) {
		        	record.setTextContent(((TextMessage) message).getText());
		        	record.setMsgType(MessageType.EMT_MIX_TEXT);
				} else if (message instanceof VoiceMessage) {
		        	record.setDuration(((VoiceMessage) message).getDuration());
		        	record.setMsgType(MessageType.EMT_MIX_VOICEFILE_EX);
					record.setVoiceUrl(((VoiceMessage) message).getPath());
				} else if (message instanceof RichTextMessage) {
					record.setTextContent(CharsetUtils.decode(((RichTextMessage) message).getRichText()));
					record.setMsgType(MessageType.EMT_MIX_RICH_TEXT);
					
					try {
						JSONObject data = new JSONObject(record.getTextContent());
						if (data.getInt("code") != 1) {
							return;
						}
					} catch (JSONException e) {
						return;
					}
				}
				
                record.setUnread(true);
                
                // A room message that matches neither the world room nor the joined room is not
                // kept in memory, but still reaches callback.onSaved.
                if (room.getRoomId() == worldRoom.getRowId()) {
                	appendMessage(worldMessages, record);
                } else if 
                	(joinedRoom != null && room.getRoomId() == joinedRoom.getRowId()) {
                	appendMessage(roomMessages, record);

                	// Only COMMON joined rooms trigger voice-style dispatch of text and download
                	// of voice files.
                	if (joinedRoom.getType() == RoomType.COMMON && message instanceof TextMessage) {
                		notifyReceived(message);
                	}

                	if (joinedRoom.getType() == RoomType.COMMON && message instanceof VoiceMessage) {
                		DownloadManager2.getInstance().download(this, ((VoiceMessage) message).getPath(), new ChatMessageListener(this));
                	}
                	
                	// muted becomes false only when the joined room's member count equals
                	// ChatRoomLayout.selectedTab; otherwise it becomes true.
                	if (joinedRoom != null && joinedRoom.getMemberCount().equals(ChatRoomLayout.selectedTab)) {
                		muted = false;
                	} else {
                		muted = true;
                	}
                }
                
                if (callback != null) {
                	callback.onSaved(record, 1);
                }
			} else {
				UserProfile user = null;
				// A user profile is passed on only when the layout's tab 1 is showing a
				// UserProfile; otherwise null goes to the download and save tasks.
				if (ChatRoomLayout.selectedTab == 1 && ChatRoomLayout.currentRoom instanceof UserProfile) {
					user = (UserProfile) ChatRoomLayout.currentRoom;
				}

                record.setAppKey(getAppKey());
                record.setUsername(currentUser.getFirst());
	        	record.setCreateTime(message.getCreateTime());
	        	record.setSender(message.getSender().getUsername());
	            record.setTarget(currentUser.getFirst());
	            record.setExtraData(message.getData());
				record.setType(0);

				// These defaults are kept when extra data is missing, fails to parse, or has a
				// code other than 1 or 2.
				String nickname = "";
				String avatar = "";
				int level = 1;
				
				try {
					if (record.getExtraData() != null) {
						JSONObject data = new JSONObject(CharsetUtils.decode(record.getExtraData()));
						if (data.getInt("code") == 1) {
							nickname = data.getString("nickname");
							avatar = data.getString("avatar");
							level = data.getInt("level");
						} else if (data.getInt("code") == 2) {
							// A code-2 message is kept only when its appkey matches the SDK's, and
							// its level is forced to 2; otherwise the message is dropped.
							if (data.getString("appkey").equals(ChatSdk.getInstance().getAppKey())) {
								level = 2;
								nickname = data.getString("nickname");
								avatar = data.getString("avatar");
							} else {
								return;
							} 
						}
					}
				} catch (Exception e) {
					// Parse errors are printed, and the message is still saved with the default
					// sender details.
					e.printStackTrace();
				}
				
				if (message instanceof TextMessage) {
					record.setMsgType(MessageType.EMT_MIX_TEXT);
		        	record.setTextContent(((TextMessage) message).getText());
				} else if (message instanceof VoiceMessage) {
					record.setDuration(((VoiceMessage) message).getDuration());
		        	record.setMsgType(MessageType.EMT_MIX_VOICEFILE_EX);
					record.setVoiceUrl(((VoiceMessage) message).getPath());
					DownloadManager2.getInstance().download(this, ((VoiceMessage) message).getPath(), new PlayWhenDownloaded(this, user, message));
				} else if (message instanceof RichTextMessage) {
					record.setTextContent(CharsetUtils.decode(((RichTextMessage) message).getRichText()));
					record.setMsgType(MessageType.EMT_MIX_RICH_TEXT);

					try {
						JSONObject data = new JSONObject(record.getTextContent());
						if (data.getInt("code") != 1) {
							return;
						}
					} catch (JSONException e) {
						return;
					}
				}

				// The trailing 0 matches the type set on direct-message records.
				ChatSdk.getInstance().postToWorker(new SaveRecordTask(this, record, nickname, avatar, level, message, user, 0));
			}
		}
	}

	/**
	 * The message must have passed through toMessage, since its record comes from getExtra. Code
	 * 400 also notifies the callback with the room id for room targets, and code 500 shows a
	 * toast. The final state is SUCCESS only for code 0 and DISCONNETED for any other, and only
	 * records with a rowId (direct messages) are updated in the store.
	 */
	@Override
	public void onResultWithCode(String app, String username, Message2 message, int code) {
		Logger.write("", "on send " + code);
		ChatMessage messageRecord = (ChatMessage) message.getExtra();
		if (code == 400) {
			messageRecord.setState(MessageState.DISCONNETED);
			if (callback != null && message.getTarget() instanceof com.taldelor.api360.model.Room) {
				com.taldelor.api360.model.Room rs = (com.taldelor.api360.model.Room) message.getTarget();
				callback.onDuration(rs.getRoomId());
			}
		} else if (code == 500) {
			Toast.makeText(ChatSdk.getInstance().getContext(), "您已被禁言", Toast.LENGTH_SHORT).show();
		}
		
		if (code == 0) {
			messageRecord.setState(MessageState.SUCCESS);
		} else {
			messageRecord.setState(MessageState.DISCONNETED);
		}
		
		if (messageRecord.getRowId() != null) {
        	messageStore.updateState(messageRecord.getRowId(), messageRecord.getState());
		}
		
        if (callback != null) {
        	callback.onRefresh();
        }
	}

	@Override
	public void onComplete(String app, String username, com.taldelor.api360.model.Room session, int code) {
	}

	@Override
	public void onCompleteList(String app, String username, com.taldelor.api360.model.Room session, int code, List messages,
			int session2) {
	}

	/**
	 * Code 400 reports the session's room id to the callback. Any non-zero code on the world room
	 * schedules what=2 after 10 seconds.
	 */
	@Override
	public void onFailure(String app, String username, com.taldelor.api360.model.Room session, String tid, int code) {
		if (code == 400 && callback != null) {
			callback.onDuration(session.getRoomId());
		}
		
		if (code != 0 && worldRoom != null && worldRoom.getRowId().equals(session.getRoomId())) {
			handler.sendEmptyMessageDelayed(2, 10 * 1000);
		}
		
		sendTick();
	}

	/**
	 * On code 0 the list is reversed in place, so the caller's list is changed too, and each entry
	 * is fed to onResult. Any other code drops the batch.
	 */
	@Override
	public void onListResult(String appKey, String username, List messages, int code) {
		if (code == 0) {
			Collections.reverse(messages);
			for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
				Message2 message = (Message2) iterator.next();
				onResult(getAppKey(), username, message);
			}
		}
	}
	
	/**
	 * Cancels all three handler codes, clears the layout's static selection and leaves the joined
	 * room; the world-room messages are kept. With unlog set, the connection runs disconnect,
	 * connect, reset and release in that order before logout.
	 */
	public void reset(boolean unlog) {
		handler.removeMessages(1);
		handler.removeMessages(0);
		handler.removeMessages(2);
		ChatRoomLayout.selectedTab = 0;
		ChatRoomLayout.loaded = false;
		ChatRoomLayout.currentRoom = null;
		joinedRoom = null;
		roomMessages.clear();
		
		if (connection != null) {
			if (unlog) {
				connection.disconnect();
				connection.connect();
				connection.reset();
				connection.release();
			}
			
			connection.logout();
		}
	}

	/**
	 * Only text and voice records can be reported; any other type returns false without a request.
	 * True requires status 200 with an entity.
	 */
	public boolean reportMessage(ChatMessage message) throws JSONException {
		sendTick();
		JSONObject data = new JSONObject();
		data.put("appkey", getAppKey());
		data.put("reportId", currentUser.getFirst());
		data.put("targetId", message.getSender());
		
		if (message.getMsgType() == MessageType.EMT_MIX_TEXT) {
			data.put("contentType", 0);
			data.put("content", message.getTextContent());
		} else if (message.getMsgType() == MessageType.EMT_MIX_VOICEFILE_EX) {
			data.put("contentType", 1);
			data.put("content", message.getVoiceUrl());
		} else {
			return false;
		}

		String json = data.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "CreateReport", json, buildParams());
		if (result != null) {
			JSONObject output = new JSONObject(result);
			if (output.getInt("status") == 200 && output.has("entity")) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Returns null unless the response has status 200 and an entity; the requested qid is stored
	 * as given.
	 */
	public UserProfile getUser(String qid) throws JSONException {
		sendTick();
		JSONObject data = new JSONObject();
		data.put("qid", qid);

		String json = data.toString();
		String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "GetUser", json, buildParams());
		if (result != null) {
			JSONObject output = new JSONObject(result);
			if (output.getInt("status") == 200 && output.has("entity")) {
				JSONObject roomData = output.getJSONObject("entity");
				UserProfile user = new UserProfile();
				user.setAvatar(roomData.getString("avatar"));
				user.setQid(qid);
				user.setNickname(roomData.getString("nickname"));
				return user;
			}
		}

		return null;
	}
	
	/**
	 * Runs only when the manager is not ready and no other connect is in progress. On success it
	 * posts InitTask and returns with loading still true. Any failure, including the throw caused
	 * by a null login result, posts FailureNotifyTask, clears loading and schedules what=0 after
	 * 10 seconds, replacing any pending one.
	 */
	public void connect() {
		if (!isReady() && !loading) {
			loading = true;
			try {
				currentUser = login(getAppKey(), accessToken);
				
				UserProfile profile = new UserProfile();
				profile.setQid(currentUser.getFirst());
				profile.setAvatar(currentUser.getSecond());
				profile.setNickname(currentUser.getThird());
				profile.setType(0);
				userStore.saveRecord(profile);

				sendTick();
				JSONObject data = new JSONObject();
				data.put("appkey", getAppKey());
				data.put("type", RoomType.WORLD.ordinal());
				String json = data.toString();
				String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "GetRooms", json, buildParams());
				
				Room room;
				if (result == null) {
					room = null;
				} else {
					JSONObject output = new JSONObject(result);
					if (output.getInt("status") == 200) {
						JSONArray rooms = output.getJSONArray("entities");
						Room record = new Room();
						// Only the first world room is used; an empty entities array throws and
						// lands in the catch.
						JSONObject roomData = rooms.getJSONObject(0);
						record.setOwnerName(getAppKey());
						record.setAvatar(currentUser.getFirst());
						record.setRowId(roomData.getLong("roomId"));
						record.setName(roomData.getString("roomName"));
						record.setType(RoomType.WORLD);
						room = record;
					} else {
						room = null;
					}
				}
				
				worldRoom = room;
				
				data = new JSONObject();
				data.put("appkey", getAppKey());
				data.put("qid", currentUser.getFirst());
				result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "GetUserRoom", data.toString(), buildParams());
				if (result != null) {
					JSONObject output = new JSONObject(result);
					if (output.getInt("status") == 200) {
						// Status 200 without an entity yields a placeholder room, which still
						// counts toward isReady.
						if (!output.has("entity")) {
							Room record = new Room();
							record.setOwnerName(getAppKey());
							record.setAvatar(currentUser.getFirst());
							room = record;
						} else {
							JSONObject roomData = output.getJSONObject("entity");
							Room record = new Room();
							record.setOwnerName(getAppKey());
							record.setAvatar(currentUser.getFirst());
							record.setRowId(roomData.getLong("roomId"));
							record.setName(roomData.getString("roomName"));
							record.setType(RoomType.COMMON);
							record.setOwnerId(currentUser.getFirst());
							sendTick();
							room = record;
						}
					} else {
						room = null;
					}
				} else {
					room = null;
				}
				
				currentRoom = room;
				// Asks for the first 30 office rooms.
				officeRooms = getRooms(0, 30);
				adList = fetchAds();
                if (isReady()) {
    	            handler.post(new InitTask(this));
                    return;
                }
			} catch (Exception e) {
			}

			handler.post(new FailureNotifyTask(this));
			loading = false;
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 10 * 1000);
			return;
		}
	}
	
	/**
	 * With no joined room, it registers the new one. With a different room, compared by rowId, it
	 * unregisters the old listener before registering the new one. The same room again does
	 * nothing.
	 */
	public void joinRoom(Room room) {
		sendTick();
		if (joinedRoom == null) {
			joinedRoom = room;
			com.taldelor.api360.model.Room session = new com.taldelor.api360.model.Room(joinedRoom.getRowId());
			connection.setNetworkListener(session);
		} else if (joinedRoom != null && !joinedRoom.getRowId().equals(room.getRowId())) {
			com.taldelor.api360.model.Room session = new com.taldelor.api360.model.Room(joinedRoom.getRowId());
			connection.removeNetworkListener(session);
			joinedRoom = room;
			session = new com.taldelor.api360.model.Room(joinedRoom.getRowId());
			connection.setNetworkListener(session);
		}
	}

	/**
	 * Code 0 cancels all handler codes. Code 303 also cancels them, shows a toast only while the
	 * chat room is shown, and pauses the SDK. Any other code replaces this manager's previous
	 * toast and schedules what=1 after 10 seconds.
	 */
	@Override
	public void onEnd(String appKey, String username, int code) {
		if (code == 0) {
			handler.removeMessages(1);
			handler.removeMessages(0);
			handler.removeMessages(2);
		} else if (code == 303) {
			handler.removeMessages(1);
			handler.removeMessages(0);
			handler.removeMessages(2);
			if (ChatSdk.getInstance().getChatRoom() != null) {
				Toast.makeText(ChatSdk.getInstance().getContext(), "您的账号在别处登录", Toast.LENGTH_SHORT).show();
			}
			
			ChatSdk.getInstance().pause();
		} else {
			if (toast != null) {
				toast.cancel();
			}

			toast = Toast.makeText(ChatSdk.getInstance().getContext(), "您的网络已断开", Toast.LENGTH_SHORT);
			toast.show();
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		}
	}
	
	/**
	 * The value is persisted per app key and user, so currentUser must be set.
	 */
	public void setVoiceEnabled(boolean voiceEnabled) {
		sendTick();
		this.voiceEnabled = voiceEnabled;
		settingStore.updateAutoSend(getAppKey(), currentUser.getFirst(), voiceEnabled);
	}
	
	public Room getCurrentRoom() {
		return currentRoom;
	}
	
	/**
	 * The value is persisted per app key and user through the autoplay setting.
	 */
	public void setSoundEnabled(boolean soundEnabled) {
		sendTick();
		this.soundEnabled = soundEnabled;
		settingStore.updateAutoPlay(getAppKey(), currentUser.getFirst(), soundEnabled);
	}
	
	public Room getWorldRoom() {
		sendTick();
		return worldRoom;
	}
	
	public void setMuted(boolean muted) {
		this.muted = muted;
	}
	
	/**
	 * The first GAME ad wins, then the first PUBLIC ad; it returns null when neither exists or ads
	 * are not loaded.
	 */
	public Conversation getFeaturedAd() {
		sendTick();
		if (adList != null) {
			for (Iterator iterator = adList.iterator(); iterator.hasNext();) {
				Conversation conversation = (Conversation) iterator.next();
				if (conversation.getTarget() == ChatTarget.GAME) {
					return conversation;
				}
			}
			

			for (Iterator iterator = adList.iterator(); iterator.hasNext();) {
				Conversation conversation = (Conversation) iterator.next();
				if (conversation.getTarget() == ChatTarget.PUBLIC) {
					return conversation;
				}
			}
		}
		
		return null;
	}
	
	public String getAppKey() {
		return appKey;
	}
	
	public String getUserId() {
		sendTick();
		return currentUser == null ? null : currentUser.getFirst();
	}
	
	public List getOfficeRooms() {
		return officeRooms;
	}
	
	public Room getJoinedRoom() {
		return joinedRoom;
	}
	
	public void leaveRoom() {
		sendTick();
		if (joinedRoom != null) {
			com.taldelor.api360.model.Room session = new com.taldelor.api360.model.Room(joinedRoom.getRowId());
			connection.removeNetworkListener(session);
			roomMessages.clear();
		}
		
		muted = false;
		joinedRoom = null;
	}
	
	public List getWorldMessages() {
		sendTick();
		return worldMessages;
	}

	/**
	 * Returns true without a request when there is no current room, or when the server answers 200
	 * or 2002. currentRoom is not cleared locally.
	 */
	public boolean deleteCurrentRoom() throws JSONException {
		sendTick();
		if (currentRoom != null) {
			JSONObject data = new JSONObject();
			data.put("appkey", getAppKey());
			data.put("qid", currentUser.getFirst());
			data.put("roomId", currentRoom.getRowId());
			String json = data.toString();
			String result = HttpClient2.postJson(ChatSdk.getInstance().getApiUrl() + "DelRoom", json, buildParams());
			if (result == null) {
				return false;
			}
			
			JSONObject output = new JSONObject(result);
			if (output.getInt("status") != 200 && output.getInt("status") != 2002) {
				return false;
			}
		}
		
		return true;
	}
	
	public StringTriple getCurrentUser() {
		return currentUser;
	}
	
	/**
	 * connect uses this both to skip work and to decide success, so all five fields must be
	 * non-null.
	 */
	public boolean isReady() {
		sendTick();
		return currentUser != null && worldRoom != null && currentRoom != null && officeRooms != null && adList != null;
	}
	
	public List getRoomMessages() {
		sendTick();
		return roomMessages;
	}
	
	public boolean isVoiceEnabled() {
		return voiceEnabled;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	/**
	 * Posts what=1 at once; most public methods call it, and onStart, reset and onEnd cancel it.
	 */
	public void sendTick() {
		handler.sendEmptyMessage(1);
	}
	
	public boolean isMuted() {
		return muted;
	}
	
	public String getAccount() {
		return getUserId();
	}
	
	public String getCurrentUsername() {
		return getUserId();
	}
	
	public ChatMessage toRecord(TextMessage message) {
		return toMessage(message);
	}
	
	public ChatMessage toChatMessage(VoiceMessage message) {
		return toMessage(message);
	}
	
	public boolean report(ChatMessage message) throws JSONException {
		return reportMessage(message);
	}
	
	public List loadHistory(String qid, int page, long olderThan) {
		return getMessages(qid, page, olderThan);
	}
	
	public Room findRoom(String roomId) throws JSONException {
		return getRoomInfo(roomId);
	}
	
	public Room getMyRoom() {
		return getCurrentRoom();
	}
	
	/**
	 * Despite its name, this returns the featured ad, or null, rather than a flag.
	 */
	public Conversation isAdsEnabled() {
		return getFeaturedAd();
	}
	
	/**
	 * This toggles the voice setting and persists it through setVoiceEnabled.
	 */
	public void setOptionEnabled(boolean enabled) {
		setVoiceEnabled(enabled);
	}
	
}
