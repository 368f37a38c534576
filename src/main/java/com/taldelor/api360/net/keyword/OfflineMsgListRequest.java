/*
 * Requests a list of offline messages and turns the JSON reply into Message2 objects. buildRequest
 * stores the session type, account and session text in fields and adds the query parameters;
 * readStream reads those fields later. readStream reads the whole response, checks its status, and
 * decodes each Base64 msgContent according to msgType. Every outcome is reported through deliver,
 * which hands a status code to the request future.
 */
package com.taldelor.api360.net.keyword;

import com.taldelor.api360.model.ImageMessage;
import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.RichTextMessage;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.utils.Base64Utils;
import com.taldelor.api360.utils.CharsetUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMsgListRequest extends BaseRequest {

	private SessionType sessionTy;
	private String account;
	private String sessionId;

	public OfflineMsgListRequest() {
		super("GetOfflineMsgList");
	}

	@Override
	public final void onProgress(int progress) {
		super.onProgress(progress);
		deliver(new ArrayList<Message2>(), 304);
	}

	/**
	 * Only LimitCount is always added; SessionID and Type need a non-null sessionTy. Calling this
	 * twice appends duplicate parameters, because the list only grows.
	 */
	public final void buildRequest(SessionType sessionTy, Object sessionId,
			int limitCount, String logicId, String sessionInfo) {
		this.sessionTy = sessionTy;
		this.account = logicId;
		this.sessionId = sessionInfo;
		addParam("LimitCount", limitCount);
		if (sessionTy != null) {
			if (sessionId != null) {
				addParam("SessionID", sessionId.toString());
			}
			// Group sends Type 2, room sends 1 and user sends 0; any other session type sends no
			// Type parameter.
			if (sessionTy == SessionType.TALDELOR_GROUP) {
				addParam("Type", 0x2);
			} else if (sessionTy == SessionType.TALDELOR_ROOM) {
				addParam("Type", 0x1);
			} else if (sessionTy == SessionType.TALDELOR_USER) {
				addParam("Type", 0x0);
			}
		}
	}

	public void deliver(ArrayList<Message2> list, int status) {
		// The status is written to the request future while holding this object's lock.
		synchronized (this) {
			getRequestFuture().setPriority(status);
		}
	}

	@Override
	public final boolean readStream(InputStream in, long contentLength) {
		try {
			BufferedInputStream bin = new BufferedInputStream(in);
			int len;
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = bin.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// The raw bytes pass through encode before being decoded as text and parsed as JSON.
			buffer = encode(bos.toByteArray());
			String tmp = CharsetUtils.decode(buffer);
			JSONObject json = new JSONObject(tmp);
			int status = json.getInt("status");
			// Only 200 falls through to message parsing. Every other status is translated and
			// readStream returns at once: 401 gives 306, 404 gives 501, and unlisted values give
			// 9999.
			switch (status) {
			case 200:
				break;
			default:
				if (status == 200) {
				} else if (status == 310) {
					deliver(new ArrayList<Message2>(), 700);
				} else if (status == 300) {
					deliver(new ArrayList<Message2>(), 301);
				} else if (status == 500) {
					deliver(new ArrayList<Message2>(), 800);
				} else if (status == 402) {
					deliver(new ArrayList<Message2>(), 421);
				} else if (status == 403) {
					deliver(new ArrayList<Message2>(), 420);
				} else if (status == 401) {
					deliver(new ArrayList<Message2>(), 306);
				} else if (status == 404) {
					deliver(new ArrayList<Message2>(), 501);
				} else {
					deliver(new ArrayList<Message2>(), 9999);
				}
				return true;
			}

			JSONArray msgList = json.getJSONArray("msgList");
			ArrayList<Message2> array = new ArrayList<Message2>();
			for (int i = 0; i < msgList.length(); i++) {
				JSONObject msg = (JSONObject) msgList.get(i);
				String content = msg.getString("msgContent");
				buffer = Base64Utils.decode(content);
				byte[] tmpContent = new byte[buffer.length];
				System.arraycopy(buffer, 0, tmpContent, 0, tmpContent.length);
				long sendDate = msg.getLong("sendDate");
				// the timestamp is scaled down unless both protocol configs match
				if (!Arrays.equals(Config.protocolA, Config.protocolB))
					sendDate = sendDate / 1000 / 1000;
				// The server id becomes the summary with an "n" prefix, so msgID 42 gives "n42".
				String msgId = "n" + msg.getLong("msgID");
				MessageType msgTy = null;
				try {
					// msgType is used as an ordinal into MessageType, so a value beyond the enum's
					// range throws and that message is skipped.
					msgTy = MessageType.values()[msg.getInt("msgType")];
				} catch (Exception e) {
					continue;
				}
				Target target = null;
				Message2 obj = null;
				String sessionId = msg.getString("sessionID");
				// A user session gets a User built from the account passed to buildRequest, and a
				// room session gets a Room parsed from sessionID. Any other session type,
				// including group, leaves target null.
				if (sessionTy == SessionType.TALDELOR_USER) {
					target = new User(account, account);
				} else if (sessionTy == SessionType.TALDELOR_ROOM) {
					target = new Room(Long.valueOf(sessionId));
				}
				String sendAccount = msg.getString("sendAccount");
				// split drops trailing empty strings, so an account made only of colons yields an
				// empty array and index 0 throws. The name is then rebuilt from the second and
				// third colon parts of the stored session text, or falls back to the raw account.
				String[] sendAccounts = sendAccount.split(":");
				String nickname = null;
				if (Arrays.equals(Config.protocolA, Config.protocolB)) {
					nickname = sendAccount;
				} else {
					try {
						nickname = sendAccounts[0];
					} catch (Exception e) {
						try {
							String ss[] = this.sessionId.split(":");
							nickname = new StringBuilder().append(sendAccount)
									.append(":").append(ss[1]).append(":")
									.append(ss[2]).toString();
						} catch (Exception e1) {
							nickname = sendAccount;
						}
					}
				}
				User sender = new User(nickname, sendAccount);
				// In each case a malformed payload throws, is printed, and skips only that
				// message. A length too large for the remaining bytes raises an underflow, and a
				// negative one raises NegativeArraySizeException.
				switch (msgTy) {
				case EMT_TEXT:
					try {
						obj = new TextMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						((TextMessage) obj).setText(CharsetUtils.decode(tmpContent));
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					break;
				case EMT_MIX_TEXT: {
					try {
						// little-endian: short text length, text, short data length, data
						ByteBuffer bb = ByteBuffer.wrap(buffer, 0,
								buffer.length);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						// With leading bytes 03 00 the text length is 3, so the next three bytes
						// are the text and the two after them give the data length.
						short length = bb.getShort();
						byte[] textbuffer = new byte[length];
						bb.get(textbuffer, 0, length);
						length = bb.getShort();
						byte[] databuffer = new byte[length];
						bb.get(databuffer, 0, length);
						obj = new TextMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						((TextMessage) obj).setText(CharsetUtils.decode(textbuffer));
						((TextMessage) obj).setData(databuffer);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
					break;
				case EMT_RICH_TEXT:
					try {
						obj = new RichTextMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						((RichTextMessage) obj).setRichText(tmpContent);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					break;
				case EMT_MIX_RICH_TEXT: {
					try {
						obj = new RichTextMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						ByteBuffer bb = ByteBuffer.wrap(buffer, 0,
								buffer.length);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						// Same layout as the mixed text case, but the first block is kept as raw
						// rich-text bytes.
						short richlen = bb.getShort();
						byte[] richBytes = new byte[richlen];
						bb.get(richBytes, 0, richlen);
						short datalen = bb.getShort();
						byte[] dataBytes = new byte[datalen];
						bb.get(dataBytes, 0, datalen);
						((RichTextMessage) obj).setRichText(richBytes);
						((RichTextMessage) obj).setData(dataBytes);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
					break;
				case EMT_PICEX:
					try {
						obj = new ImageMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						// one byte url length, url, two bytes image length, image
						byte[] data = tmpContent;
						int offset = 0;
						// Masking with 0xff keeps the url length within 0 to 255. With a first
						// byte of 5, the url is bytes 1 to 5, the image length comes from bytes 6
						// and 7, and the image starts at byte 8.
						int partLen = data[offset++] & 0xff;
						String url = CharsetUtils.decode(data, offset, partLen);
						offset += partLen;
						partLen = AndroidHelper.bytesToShort(data[offset++], data[offset++]);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// buffer holds the same bytes as data, so the offset computed on data
						// still applies here.
						baos.write(buffer, offset, partLen);
						((ImageMessage) obj).setImageData(baos.toByteArray());
						((ImageMessage) obj).setDownloadUrl(url);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					break;
				case EMT_MIX_PICEX: {
					try {
						obj = new ImageMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						ByteBuffer bb = ByteBuffer.wrap(buffer, 0,
								buffer.length);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						// This first two-byte field is read and dropped. The url length after it
						// is a single unsigned byte, and the image and the extra data each carry a
						// two-byte length.
						short length = bb.getShort();
						length = (short) (bb.get() & 0xff);
						byte[] buffers = new byte[length];
						bb.get(buffers, 0, length);
						length = bb.getShort();
						byte[] image = new byte[length];
						bb.get(image, 0, length);
						length = bb.getShort();
						byte[] databuffer = new byte[length];
						bb.get(databuffer, 0, length);
						((ImageMessage) obj).setImageData(image);
						((ImageMessage) obj).setDownloadUrl(CharsetUtils.decode(buffers));
						((ImageMessage) obj).setData(databuffer);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
					break;
				case EMT_VOICEFILE:
				case EMT_VOICEFILE_EX:
					try {
						obj = new VoiceMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						// The first two bytes give a frame count and the rest is the path text; 50
						// frames give a duration of 1000.
						int frames = AndroidHelper.bytesToShort(buffer[0],
								tmpContent[1]);
						((VoiceMessage) obj).setDuration((int) (frames * 20));
						((VoiceMessage) obj).setPath(CharsetUtils.decode(buffer, 2,
								tmpContent.length - 2));
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					break;
				case EMT_MIX_VOICEFILE_EX: {
					try {
						obj = new VoiceMessage(UUID.randomUUID().toString(),
								sendDate, target, (User) sender);
						ByteBuffer bb = ByteBuffer.wrap(buffer, 0,
								buffer.length);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						short namelen = bb.getShort();
						short tlen = bb.getShort();

						// The name takes namelen minus 2 bytes, so namelen 10 reads 8 bytes; tlen
						// times 20 becomes the duration.
						byte[] namebuffer = new byte[namelen - 2];
						bb.get(namebuffer, 0, namelen - 2);
						short Datalen = bb.getShort();
						byte[] databuffer = new byte[Datalen];
						bb.get(databuffer, 0, Datalen);
						((VoiceMessage) obj).setDuration((int) (tlen * 20));
						((VoiceMessage) obj).setPath(CharsetUtils.decode(namebuffer));
						((VoiceMessage) obj).setData(databuffer);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
					break;
				// Unhandled types are skipped, which keeps obj non-null when setSummary runs
				// below.
				default:
					continue;
				}
				obj.setSummary(msgId);
				array.add(obj);
			}
			// Success is reported with status 0 once every entry has been processed.
			deliver(array, 0);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure outside the per-message handlers, such as bad JSON or a missing status
			// or msgList key, is reported as 304, and the method still returns true.
			deliver(new ArrayList<Message2>(), 304);
		} finally {
			// The caller's stream is closed on every path, including the early return for non-200
			// statuses.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
