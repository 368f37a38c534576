package com.taldelor.api360.net.timeout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.net.AbstractChannel;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.PacketType;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.packet.ErrorResponse;
import com.taldelor.api360.net.packet.LoginResponse;
import com.taldelor.api360.net.packet.MessageRequest;
import com.taldelor.api360.net.packet.RegisterRequest;
import com.taldelor.api360.net.packet.TouchResponse;
import com.taldelor.api360.net.state.Counter;
import com.taldelor.api360.net.state.Holder;
import com.taldelor.api360.net.state.Index;
import com.taldelor.api360.net.types.Platform;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长连接会话：登录服务器 → 聊天服务器的两步登录，收包线程，发包，心跳与超时检查；
 * 以及协议常量。
 */
public final class Config implements Runnable {

	/* 包模板的标记，也是包注册表的键 */
	public static byte[] defaultTimeout = CharsetUtils.encode("taldelor.api360");
	public static byte[] keyBytes = defaultTimeout;
	/* 旧协议标记：与包的标记相同时 id 为 u32，帐号不带 ":x:y" */
	public static byte[] DEFAULT_SECRET = CharsetUtils.encode("taldelor.legacy");
	public static byte[] key = DEFAULT_SECRET;
	public static byte[] secret = DEFAULT_SECRET;
	/* 离线消息：不同则时间为微秒、帐号带 ":x:y" */
	public static byte[] protocolA = CharsetUtils.encode("v4");
	public static byte[] protocolB = CharsetUtils.encode("v3");
	/* 不同则 HTTP 请求带 serviceVer: 4.0 */
	public static byte[] KEY = CharsetUtils.encode("4.0");
	public static byte[] DEFAULT_KEY = CharsetUtils.encode("3.0");
	/* 解开 UKEY 的 DESede 密钥 */
	public static byte[] CIPHER_KEY = CharsetUtils.encode("TaldelorUkeyCipherKey360");

	public static Handler handler;

	/* 心跳间隔 */
	static final long KEEP_ALIVE = 20000L;

	/* 等待应答的包 */
	public static final class PendingTable {
		public Map waitingPackets = new HashMap();
	}

	public Context context;
	public PendingTable pending = new PendingTable();

	private AbstractChannel channel;
	private String appKey;
	private String packageName;
	private Platform platform;
	private String user;
	private String version;
	private String token;
	private byte[] sessionKey;
	private SocketConnection connection;
	private TimeoutReceiver timeoutReceiver;
	private ExecutorService sender = Executors.newCachedThreadPool();
	private int sequence = 1;
	private volatile boolean running = false;
	private volatile boolean stopped = false;

	private Runnable keepAlive = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			sender.execute(new Runnable() {
				@Override
				public void run() {
					send(PacketType.C2U_NOTIFY_CLIENT_ONLINE_API.copy());
				}
			});
			handler.postDelayed(this, KEEP_ALIVE);
		}
	};

	public Config(AbstractChannel channel, String appKey, String packageName, Platform platform, String user,
			RequestSender requestSender, String version, Context context) {
		this.channel = channel;
		this.appKey = appKey;
		this.packageName = packageName;
		this.platform = platform;
		this.user = user;
		this.version = version;
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
		timeoutReceiver = new TimeoutReceiver(this);
	}

	public static void notifyTimeout(Config config, boolean timeout) {
		Logger.write("", "connection lost, timeout " + timeout);
		config.channel.onPacket(new Holder(config.token));
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void start() {
		new Thread(this, "taldelor-connection").start();
	}

	public final boolean isStopped() {
		return stopped;
	}

	public final void setRunning(boolean running) {
		this.running = running;
		if (!running) {
			stopped = true;
			handler.removeCallbacks(keepAlive);
			SocketConnection conn = connection;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public final void stop() {
		if (stopped) {
			return;
		}
		if (running) {
			send(PacketType.C2U_REQ_LOGOUT_API.copy());
		}
		setRunning(false);
		timeoutReceiver.stopTimeoutCheck(context);
		Index index = new Index();
		index.setIndex(0);
		channel.onPacket(index);
	}

	public final void send(PacketBuffer packet) {
		SocketConnection conn = connection;
		synchronized (this) {
			packet.setKey(sessionKey);
			packet.setVersion(sequence++ & 0xffff);
			packet.setTimestamp(System.currentTimeMillis());
		}
		if (packet.getEncrypted()) {
			synchronized (pending.waitingPackets) {
				pending.waitingPackets.put(packet.getCommandId() + "-" + packet.getVersion(), packet);
			}
		}
		try {
			conn.send(packet);
		} catch (Exception e) {
			Logger.write("", "send failed " + e.getMessage());
			synchronized (pending.waitingPackets) {
				pending.waitingPackets.remove(packet.getCommandId() + "-" + packet.getVersion());
			}
			packet.setStatus(5);
			channel.onPacket(packet);
		}
	}

	private int login() {
		SocketConnection loginConnection = new SocketConnection();
		LoginResponse login;
		try {
			loginConnection.connect(NetConfig.getLoginHost(), NetConfig.getLoginPort());
			RegisterRequest register = (RegisterRequest) PacketType.C2L_REQ_LOGIN_API.copy();
			register.fill(AndroidHelper.md5(CharsetUtils.encode(appKey)), (byte) 0, user, token,
					Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
					(byte) platform.ordinal(), version, packageName);
			loginConnection.send(register);
			login = (LoginResponse) loginConnection.receive();
			login.decrypt();
		} catch (Exception e) {
			Logger.write("", "login server failed " + e.getMessage());
			return 304;
		} finally {
			loginConnection.disconnect();
		}
		if (login.getStatus2() != 0) {
			return login.getStatus2();
		}

		sessionKey = login.getKey();
		channel.setAddress(login.getUserName());
		try {
			connection = new SocketConnection();
			connection.connect(login.getPath(), login.getHeaderLength());
			MessageRequest request = (MessageRequest) PacketType.C2U_REQ_LOGIN_API.copy();
			request.setContent(sessionKey, login.getUserName(), new byte[] { (byte) platform.ordinal() });
			connection.send(request);
			ErrorResponse response = (ErrorResponse) connection.receive();
			response.setKey(sessionKey);
			response.decrypt();
			if (response.getStatus() != 0) {
				return 304;
			}
			return response.getCode();
		} catch (Exception e) {
			Logger.write("", "chat server failed " + e.getMessage());
			return 304;
		}
	}

	@Override
	public final void run() {
		int code = login();
		Counter counter = new Counter();
		counter.setCount(code);
		if (code != 0) {
			stopped = true;
			if (connection != null) {
				connection.disconnect();
			}
			channel.onPacket(counter);
			return;
		}
		if (stopped) {
			connection.disconnect();
			return;
		}
		running = true;
		channel.onPacket(counter);
		handler.postDelayed(keepAlive, KEEP_ALIVE);
		timeoutReceiver.startTimeoutCheck(context);

		while (running) {
			PacketBuffer packet;
			try {
				packet = connection.receive();
			} catch (Exception e) {
				if (running) {
					Logger.write("", "connection closed " + e.getMessage());
					setRunning(false);
					timeoutReceiver.stopTimeoutCheck(context);
					notifyTimeout(this, false);
				}
				return;
			}
			if (packet == null) {
				continue;
			}
			packet.setKey(sessionKey);
			packet.decrypt();
			if (packet instanceof TouchResponse) {
				setRunning(false);
				timeoutReceiver.stopTimeoutCheck(context);
				Index index = new Index();
				index.setIndex(303);
				channel.onPacket(index);
				return;
			}
			if (packet.getType() != 0) {
				PacketBuffer request;
				synchronized (pending.waitingPackets) {
					request = (PacketBuffer) pending.waitingPackets.remove(packet.getType() + "-" + packet.getVersion());
				}
				if (request == null) {
					Logger.write("", "no request for " + packet.getCommandId());
					continue;
				}
				if (packet.getCommandId() == packet.getType()) {
					continue;
				}
				packet.setParent(request);
			}
			channel.onPacket(packet);
		}
	}
}
