/*
 * Stand-in for the "gameApi" server of the chat-room overlay com.taldelor.qihoo (its host is not in the sources):
 * plain HTTP on 127.0.0.1 only, port 18530; the manifest meta-data taldelor.gameapi.url points ChatSdk here.
 * Every action is POST <base>/<Action> with a JSON body and answers {"status":…,…}. Login {appkey, access_token} signs
 * in the account of that 360 access token (the first sign-in of a token makes its account: a new user id and
 * nickname) and answers a session token, which the other actions must carry in the TOKEN header (status 401
 * otherwise). GetRooms {appkey, type 0 world | 1 official [, index, count]} (one world room per app, made when first
 * asked for; official rooms are the operator's), GetUserRoom {appkey, qid}, CreateRoom {appkey, room:{qid, roomName,
 * type}} (2003 with the room when the user already has one), GetRoomInfo {appkey, roomId}, DelRoom {appkey, qid,
 * roomId} (2002 when there is no such room), GetAd {appkey} (scope 0 game, 1 public), CreateReport {appkey, reportId,
 * targetId, contentType, content}, GetUser {qid}. Accounts, sessions, rooms, ads and reports are kept in memory.
 * Entry point: GameApiServer.start(port) / stop(), or main([port]). Hooks for what the operator does outside the app:
 * addOfficialRoom(appkey, name), addAd(appkey, name, picUrl, url, scope); reports() lists the reports received.
 */
package stubs.gameapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameApiServer implements HttpHandler {
	public static final int PORT = 18530;
	private static HttpServer server;
	private static GameApiServer instance;

	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>(); // access token -> user
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>(); // user id -> user
	private final Map<String, String> sessions = new HashMap<String, String>(); // session token -> user id
	private final Map<Long, JSONObject> rooms = new HashMap<Long, JSONObject>(); // room id -> {roomId, roomName, qid, type, appkey}
	private final List<JSONObject> ads = new ArrayList<JSONObject>();
	private final List<JSONObject> reports = new ArrayList<JSONObject>();
	private long nextRoomId = 1000;
	private int nextUser = 1;

	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			instance = new GameApiServer();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", instance);
			server.start();
			System.out.println("gameApi stand-in on http://127.0.0.1:" + port + "/");
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			instance = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	/** The operator opens an official room; answers its id. */
	public static long addOfficialRoom(String appkey, String name) throws JSONException {
		synchronized (instance) {
			return instance.newRoom(appkey, name, null, 1).getLong("roomId");
		}
	}

	/** The operator puts up an ad; scope 0 for this game, 1 for all games. */
	public static void addAd(String appkey, String name, String picUrl, String url, int scope) throws JSONException {
		synchronized (instance) {
			instance.ads.add(new JSONObject().put("appkey", appkey).put("adName", name).put("picUrl", picUrl)
					.put("url", url).put("scope", scope));
		}
	}

	public static List<JSONObject> reports() {
		synchronized (instance) {
			return new ArrayList<JSONObject>(instance.reports);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		String reply;
		try {
			reply = answer(action, exchange.getRequestHeaders().getFirst("TOKEN"), new JSONObject(body)).toString();
		} catch (JSONException e) {
			reply = "{\"status\":400}";
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized JSONObject answer(String action, String token, JSONObject in) throws JSONException {
		JSONObject out = new JSONObject().put("status", 200);
		if (action.equals("Login")) {
			String accessToken = in.optString("access_token");
			if (accessToken.isEmpty() || in.optString("appkey").isEmpty()) {
				return status(401);
			}
			JSONObject user = accounts.get(accessToken);
			if (user == null) {
				int n = nextUser++;
				user = new JSONObject().put("userId", String.valueOf(100000 + n)).put("nickname", "玩家" + n).put("avatar", "");
				accounts.put(accessToken, user);
				users.put(user.getString("userId"), user);
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, user.getString("userId"));
			return out.put("token", session).put("entity", user);
		}
		String userId = token == null ? null : sessions.get(token);
		if (userId == null) {
			return status(401);
		}
		String appkey = in.optString("appkey");
		if (action.equals("GetRooms")) {
			int type = in.getInt("type");
			JSONArray list = new JSONArray();
			if (type == 0) {
				JSONObject world = null;
				for (JSONObject room : rooms.values()) {
					if (room.getInt("type") == 0 && room.getString("appkey").equals(appkey)) {
						world = room;
					}
				}
				list.put(roomEntity(world != null ? world : newRoom(appkey, "世界频道", null, 0)));
			} else {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject room : rooms.values()) {
					if (room.getInt("type") == type && room.getString("appkey").equals(appkey)) {
						found.add(room);
					}
				}
				found.sort((a, b) -> Long.compare(a.optLong("roomId"), b.optLong("roomId")));
				int index = in.optInt("index", 0);
				int count = in.optInt("count", found.size());
				for (int i = index; i < found.size() && i < index + count; i++) {
					list.put(roomEntity(found.get(i)));
				}
			}
			return out.put("entities", list);
		} else if (action.equals("GetUserRoom")) {
			JSONObject room = roomOf(appkey, in.getString("qid"));
			return room == null ? out : out.put("entity", roomEntity(room));
		} else if (action.equals("CreateRoom")) {
			JSONObject request = in.getJSONObject("room");
			if (!request.getString("qid").equals(userId) || request.optString("roomName").trim().isEmpty()) {
				return status(403);
			}
			JSONObject room = roomOf(appkey, userId);
			if (room != null) {
				return status(2003).put("entity", roomEntity(room));
			}
			room = newRoom(appkey, request.getString("roomName"), userId, 2);
			return out.put("entity", roomEntity(room));
		} else if (action.equals("GetRoomInfo")) {
			JSONObject room = rooms.get(Long.valueOf(in.optLong("roomId", -1)));
			if (room == null || !room.getString("appkey").equals(appkey)) {
				return status(404);
			}
			return out.put("entity", roomEntity(room).put("qid", room.optString("qid")));
		} else if (action.equals("DelRoom")) {
			JSONObject room = rooms.get(Long.valueOf(in.optLong("roomId", -1)));
			if (room == null) {
				return status(2002);
			}
			if (!userId.equals(room.optString("qid")) || !userId.equals(in.optString("qid"))) {
				return status(403);
			}
			rooms.remove(room.getLong("roomId"));
			return out;
		} else if (action.equals("GetAd")) {
			JSONArray list = new JSONArray();
			for (JSONObject ad : ads) {
				if (ad.getInt("scope") == 1 || ad.getString("appkey").equals(appkey)) {
					list.put(new JSONObject().put("adName", ad.getString("adName")).put("picUrl", ad.getString("picUrl"))
							.put("url", ad.getString("url")).put("scope", ad.getInt("scope")));
				}
			}
			return out.put("entities", list);
		} else if (action.equals("CreateReport")) {
			if (!in.optString("reportId").equals(userId) || in.optString("targetId").isEmpty()) {
				return status(403);
			}
			JSONObject report = new JSONObject(in.toString()).put("id", reports.size() + 1);
			reports.add(report);
			return out.put("entity", new JSONObject().put("id", report.getInt("id")));
		} else if (action.equals("GetUser")) {
			JSONObject user = users.get(in.optString("qid"));
			if (user == null) {
				return status(404);
			}
			return out.put("entity", new JSONObject().put("avatar", user.getString("avatar")).put("nickname", user.getString("nickname")));
		}
		return status(404);
	}

	private JSONObject newRoom(String appkey, String name, String qid, int type) throws JSONException {
		JSONObject room = new JSONObject().put("roomId", nextRoomId++).put("roomName", name).put("appkey", appkey)
				.put("type", type);
		if (qid != null) {
			room.put("qid", qid);
		}
		rooms.put(room.getLong("roomId"), room);
		return room;
	}

	private JSONObject roomOf(String appkey, String qid) throws JSONException {
		for (JSONObject room : rooms.values()) {
			if (qid.equals(room.optString("qid")) && room.getString("appkey").equals(appkey)) {
				return room;
			}
		}
		return null;
	}

	private static JSONObject roomEntity(JSONObject room) throws JSONException {
		return new JSONObject().put("roomId", room.getLong("roomId")).put("roomName", room.getString("roomName"));
	}

	private static JSONObject status(int status) throws JSONException {
		return new JSONObject().put("status", status);
	}
}
