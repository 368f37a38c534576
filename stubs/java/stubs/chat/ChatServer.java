/*
 * Stand-in for the servers of the chat client com.taldelor.api360 (their hosts are not in the sources): the login
 * server, the chat server and the chat HTTP API. Listens on 127.0.0.1 only: TCP on one port (login and chat server in
 * one, 18520), HTTP on the next (18521); the meta-data taldelor.login.address, taldelor.api.url and
 * taldelor.register.url point the client here.
 * TCP frames: u8 mode (0 plain, 1 DESede/ECB/PKCS5 with the first 24 bytes of the session key) | u16 payload length + 2
 * | u16 command | u16 sequence | payload, little-endian; a reply echoes the request's sequence. 15000 (login server)
 * signs in an account: the first sign-in of a name keeps its token, a later one with another token is refused; the
 * reply 15001 gives this server's address and a fresh session key. 15002 (chat server) presents that key; a second
 * sign-in of the same account pushes 15100 (forced logout) to the first. Then: 15006 keep-alive (echoed), 15004 logout,
 * 15200 message to a user (pushed as 15202, or kept as an offline message while the user is not connected), 15300 /
 * 15335 enter a room, 15302 leave it, 15306 message to a room (pushed as 15308 to the members who entered it, kept in
 * the room's history; refused with 0x31 when the sender has not entered the room), 15212 receipts. Users, sessions, rooms, members, offline messages and uploaded files are kept in
 * memory.
 * HTTP (POST base+action): GetKeyword and GetOfflineMsgList carry a DESede body whose key is the UKEY header (base64)
 * decrypted with the protocol's UKEY cipher key, and are answered in DESede with that key (message lists newest first); UploadFile (multipart field
 * "file") answers the path of the file relative to the base, and POST of that path returns the file; GET
 * /AppPortlet_V2/RegMachine records a device.
 * Entry point: ChatServer.start(port) (HTTP on port + 1) / stop(), or main([port]). Hooks: setKeywords(csv) is the
 * operator publishing a new word list, setAnswering(false) makes the server read without answering (a stalled
 * server), dropConnections() closes every client connection, devices() lists the registered devices, files() the uploaded
 * files.
 */
package stubs.chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatServer implements HttpHandler {
	public static final int PORT = 18520;
	public static final int HTTP_PORT = PORT + 1;
	/** The protocol's key that turns the client's UKEY into its request key. */
	private static final byte[] UKEY_CIPHER_KEY = "TaldelorUkeyCipherKey360".getBytes(StandardCharsets.US_ASCII);
	private static final String MULTIPART_BOUNDARY = "----------gotyelhxiaxialonghuafD4fH3gL0hK7aI6";

	private static ChatServer instance;

	private final int port;
	private final ServerSocket socket;
	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> tokens = new HashMap<String, String>(); // account -> token of its first sign-in
	private final Map<String, String> sessions = new HashMap<String, String>(); // session key (ISO-8859-1) -> full name
	private final Map<String, Client> online = new HashMap<String, Client>(); // full name -> connection
	private final Map<Long, Set<Client>> members = new HashMap<Long, Set<Client>>();
	private final Map<Long, List<JSONObject>> roomHistory = new HashMap<Long, List<JSONObject>>();
	private final Map<String, List<JSONObject>> offline = new HashMap<String, List<JSONObject>>(); // account -> messages
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<String> devices = new ArrayList<String>();
	private final Set<Client> clients = new HashSet<Client>();
	private long nextMessageId = 1;
	private String keywords = "";
	private int keywordVersion = 0;
	private volatile boolean answering = true;

	private ChatServer(int port) throws IOException {
		this.port = port;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
		http.createContext("/", this);
	}

	public static synchronized void start(int port) throws IOException {
		if (instance == null) {
			instance = new ChatServer(port);
			instance.http.start();
			Thread accept = new Thread(instance::acceptLoop, "chat-stand-in");
			accept.setDaemon(true);
			accept.start();
			System.out.println("chat stand-in on 127.0.0.1:" + port + ", HTTP API on http://127.0.0.1:" + (port + 1) + "/");
		}
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			try {
				instance.socket.close();
			} catch (IOException e) {
			}
			dropConnections();
			instance = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	/** The operator publishes a new list of filtered words (comma separated). */
	public static void setKeywords(String csv) {
		synchronized (instance) {
			instance.keywords = csv;
			instance.keywordVersion++;
		}
	}

	/** false: the server reads what clients send and answers nothing (a stalled server). */
	public static void setAnswering(boolean answering) {
		instance.answering = answering;
	}

	/** Closes every client connection, as a server restart would. */
	public static void dropConnections() {
		List<Client> all;
		synchronized (instance) {
			all = new ArrayList<Client>(instance.clients);
		}
		for (Client c : all) {
			c.close();
		}
	}

	/** The files uploaded so far, oldest first. */
	public static List<byte[]> files() {
		synchronized (instance) {
			List<byte[]> list = new ArrayList<byte[]>();
			for (int i = 1; i <= instance.files.size(); i++) {
				list.add(instance.files.get("File/" + i));
			}
			return list;
		}
	}

	/** The devices registered through RegMachine, as "AppKey/UID/IMEI". */
	public static List<String> devices() {
		synchronized (instance) {
			return new ArrayList<String>(instance.devices);
		}
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				Client c = new Client(s);
				synchronized (this) {
					clients.add(c);
				}
				Thread t = new Thread(c, "chat-stand-in-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	// ---- TCP ----

	private final class Client implements Runnable {
		final Socket s;
		byte[] key; // session key, once signed in at the chat server
		String name; // full name "account:x:y"
		final Set<Long> rooms = new HashSet<Long>();

		Client(Socket s) {
			this.s = s;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true) {
					byte[] header = new byte[7];
					in.readFully(header);
					ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
					int mode = h.get();
					byte[] payload = new byte[(h.getShort() & 0xffff) - 2];
					int cmd = h.getShort() & 0xffff;
					int seq = h.getShort() & 0xffff;
					in.readFully(payload);
					if (mode == 1) {
						payload = des(Cipher.DECRYPT_MODE, key, payload);
					}
					if (answering) {
						handle(cmd, seq, ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN));
					}
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				close();
			}
		}

		void close() {
			synchronized (ChatServer.this) {
				clients.remove(this);
				if (name != null && online.get(name) == this) {
					online.remove(name);
				}
				for (Set<Client> m : members.values()) {
					m.remove(this);
				}
			}
			try {
				s.close();
			} catch (IOException e) {
			}
		}

		synchronized void send(int cmd, int seq, boolean encrypt, byte[] payload) throws IOException {
			byte[] body = encrypt ? des(Cipher.ENCRYPT_MODE, key, payload) : payload;
			ByteBuffer frame = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
			frame.put((byte) (encrypt ? 1 : 0)).putShort((short) (body.length + 2)).putShort((short) cmd).putShort((short) seq).put(body);
			OutputStream out = s.getOutputStream();
			out.write(frame.array());
			out.flush();
		}

		void handle(int cmd, int seq, ByteBuffer p) throws Exception {
			if (cmd == 15000) {
				login(seq, p);
				return;
			}
			if (cmd == 15002) {
				enter(seq, p);
				return;
			}
			if (name == null) {
				close();
				return;
			}
			switch (cmd) {
			case 15006:
				send(15006, seq, false, new byte[0]);
				break;
			case 15004:
				send(15005, seq, true, new byte[0]);
				close();
				break;
			case 15200: {
				String to = str8(p);
				int type = p.get() & 0xff;
				byte[] body = bytes(p, p.getShort() & 0xffff);
				long id = messageId();
				long now = System.currentTimeMillis();
				send(15201, seq, true, new Out().u8(0).str8(to).u64(id).u64(now / 1000).bytes());
				byte[] push = new Out().str8(name).str8("").u8(type).u64(now * 1000).u16(body.length).raw(body).u64(id).bytes();
				Client receiver;
				synchronized (ChatServer.this) {
					receiver = online.get(to);
					if (receiver == null) {
						String account = account(to);
						if (!offline.containsKey(account)) {
							offline.put(account, new ArrayList<JSONObject>());
						}
						offline.get(account).add(stored(id, type, body, now, name, name));
					}
				}
				if (receiver != null) {
					receiver.send(15202, 0, true, push);
				}
				break;
			}
			case 15300:
			case 15335: {
				long room = p.getLong();
				long last;
				synchronized (ChatServer.this) {
					if (!members.containsKey(room)) {
						members.put(room, new HashSet<Client>());
						roomHistory.put(room, new ArrayList<JSONObject>());
					}
					members.get(room).add(this);
					rooms.add(room);
					List<JSONObject> history = roomHistory.get(room);
					last = history.isEmpty() ? 0 : history.get(history.size() - 1).getLong("msgID");
				}
				send(cmd + 1, seq, true, new Out().u8(0).u64(room).u64(last).bytes());
				break;
			}
			case 15302: {
				long room = p.getLong();
				synchronized (ChatServer.this) {
					if (members.containsKey(room)) {
						members.get(room).remove(this);
					}
					rooms.remove(room);
				}
				send(15303, seq, true, new Out().u8(0).u64(room).bytes());
				break;
			}
			case 15306: {
				long room = p.getLong();
				int type = p.get() & 0xff;
				byte[] body = bytes(p, p.getShort() & 0xffff);
				if (!rooms.contains(room)) {
					send(15307, seq, true, new Out().u8(0x31).u64(room).u64(0).u64(0).bytes()); // not in the room
					break;
				}
				long id = messageId();
				long now = System.currentTimeMillis();
				send(15307, seq, true, new Out().u8(0).u64(room).u64(id).u64(now / 1000).bytes());
				byte[] push = new Out().u64(room).u8(type).str8(name).u64(now * 1000).u16(body.length).raw(body).u64(id).bytes();
				List<Client> receivers;
				synchronized (ChatServer.this) {
					roomHistory.get(room).add(stored(id, type, body, now, String.valueOf(room), name));
					receivers = new ArrayList<Client>(members.get(room));
				}
				for (Client c : receivers) {
					if (c != this) {
						c.send(15308, 0, true, push);
					}
				}
				break;
			}
			default:
				// 15212 receipts and the rest: no answer
			}
		}

		/** Login server: 32-byte app hash, u8, str8 account, str8 token, str8 device, u8 platform, str8 version, str8 channel. */
		void login(int seq, ByteBuffer p) throws IOException {
			byte[] app = bytes(p, 32);
			p.get();
			String account = str8(p);
			String token = str8(p);
			str8(p);
			int platform = p.get() & 0xff;
			int code = 0;
			synchronized (ChatServer.this) {
				if (account.isEmpty()) {
					code = 0x21;
				} else if (!tokens.containsKey(account)) {
					tokens.put(account, token);
				} else if (!tokens.get(account).equals(token)) {
					code = 0x22;
				}
			}
			if (code != 0) {
				send(15001, seq, false, new Out().u8(code).raw(new byte[16]).u16(0).raw(new byte[32]).str8("").bytes());
				return;
			}
			byte[] session = new byte[32];
			random.nextBytes(session);
			String full = account + ":" + new String(app, 0, 8, StandardCharsets.ISO_8859_1) + ":" + platform;
			synchronized (ChatServer.this) {
				sessions.put(new String(session, StandardCharsets.ISO_8859_1), full);
			}
			byte[] ip = new byte[16];
			System.arraycopy("127.0.0.1".getBytes(StandardCharsets.US_ASCII), 0, ip, 0, 9);
			send(15001, seq, false, new Out().u8(0).raw(ip).u16(port).raw(session).str8(full).bytes());
			close();
		}

		/** Chat server: the 32-byte session key, str8 full name, the rest free. */
		void enter(int seq, ByteBuffer p) throws IOException {
			byte[] session = bytes(p, 32);
			String full = str8(p);
			Client previous = null;
			synchronized (ChatServer.this) {
				String known = sessions.remove(new String(session, StandardCharsets.ISO_8859_1));
				if (full.equals(known)) {
					key = session;
					name = full;
					previous = online.put(full, this);
				}
			}
			if (name == null) {
				key = session;
				send(15003, seq, true, new Out().u8(0x22).str8("unknown session").bytes());
				close();
				return;
			}
			send(15003, seq, true, new Out().u8(0).str8("ok").bytes());
			if (previous != null) {
				previous.send(15100, 0, true, new Out().str8("signed in elsewhere").bytes());
				previous.close();
			}
		}
	}

	private synchronized long messageId() {
		return nextMessageId++;
	}

	private static JSONObject stored(long id, int type, byte[] body, long millis, String session, String from) {
		JSONObject m = new JSONObject();
		try {
			m.put("msgID", id).put("msgType", type).put("msgContent", Base64.getEncoder().encodeToString(body))
					.put("sendDate", millis * 1000).put("sessionID", session).put("sendAccount", from);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return m;
	}

	private static String account(String full) {
		int i = full.indexOf(':');
		return i < 0 ? full : full.substring(0, i);
	}

	// ---- HTTP ----

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/AppPortlet_V2/RegMachine")) {
				Map<String, String> q = form(ex.getRequestURI().getRawQuery());
				boolean ok = q.get("AppKey") != null && q.get("UID") != null;
				if (ok) {
					synchronized (this) {
						devices.add(q.get("AppKey") + "/" + q.get("UID") + "/" + q.get("IMEI"));
					}
				}
				reply(ex, new JSONObject().put("status", ok ? 200 : 400).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/UploadFile")) {
				byte[] data = filePart(body);
				String name;
				synchronized (this) {
					name = "File/" + (files.size() + 1);
					files.put(name, data);
				}
				reply(ex, new JSONObject().put("status", 200).put("url", name).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/GetKeyword") || path.equals("/GetOfflineMsgList")) {
				byte[] key = des(Cipher.DECRYPT_MODE, UKEY_CIPHER_KEY, Base64.getDecoder().decode(ex.getRequestHeaders().getFirst("UKEY")));
				Map<String, String> params = form(new String(des(Cipher.DECRYPT_MODE, key, body), StandardCharsets.UTF_8));
				String user = URLDecoder.decode(ex.getRequestHeaders().getFirst("UID"), "UTF-8");
				JSONObject answer = path.equals("/GetKeyword") ? keywords() : offlineMessages(user, params);
				reply(ex, des(Cipher.ENCRYPT_MODE, key, answer.toString().getBytes(StandardCharsets.UTF_8)));
			} else {
				byte[] file;
				synchronized (this) {
					file = files.get(path.substring(1));
				}
				if (file == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					reply(ex, file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private synchronized JSONObject keywords() throws Exception {
		return new JSONObject().put("status", 200).put("keyword", keywords).put("versionNo", keywordVersion);
	}

	/** Type 0: the user's messages kept while offline (handed out once); type 1: the history of room SessionID; newest first. */
	private synchronized JSONObject offlineMessages(String user, Map<String, String> params) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if ("0".equals(params.get("Type")) && offline.containsKey(user)) {
			list = offline.remove(user);
		} else if ("1".equals(params.get("Type")) && params.get("SessionID") != null) {
			List<JSONObject> history = roomHistory.get(Long.valueOf(params.get("SessionID")));
			if (history != null) {
				list = history;
			}
		}
		int limit = params.get("LimitCount") == null ? list.size() : Integer.parseInt(params.get("LimitCount"));
		JSONArray msgList = new JSONArray();
		for (int i = list.size() - 1; i >= Math.max(0, list.size() - limit); i--) {
			msgList.put(list.get(i));
		}
		return new JSONObject().put("status", 200).put("msgList", msgList);
	}

	private static byte[] filePart(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf(MULTIPART_BOUNDARY)) + 4;
		int end = text.lastIndexOf("\r\n" + MULTIPART_BOUNDARY);
		byte[] data = new byte[end - start];
		System.arraycopy(body, start, data, 0, data.length);
		return data;
	}

	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					m.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	private static void reply(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	// ---- codec ----

	private static byte[] des(int mode, byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 24);
			c.init(mode, new SecretKeySpec(k, "DESede"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] bytes(ByteBuffer p, int n) {
		byte[] b = new byte[n];
		p.get(b);
		return b;
	}

	private static String str8(ByteBuffer p) {
		return new String(bytes(p, p.get() & 0xff), StandardCharsets.UTF_8);
	}

	private static final class Out {
		final ByteBuffer b = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);

		Out u8(int v) {
			b.put((byte) v);
			return this;
		}

		Out u16(int v) {
			b.putShort((short) v);
			return this;
		}

		Out u64(long v) {
			b.putLong(v);
			return this;
		}

		Out raw(byte[] v) {
			b.put(v);
			return this;
		}

		Out str8(String s) {
			byte[] v = s.getBytes(StandardCharsets.UTF_8);
			return u8(v.length).raw(v);
		}

		byte[] bytes() {
			byte[] out = new byte[b.position()];
			System.arraycopy(b.array(), 0, out, 0, out.length);
			return out;
		}
	}
}
