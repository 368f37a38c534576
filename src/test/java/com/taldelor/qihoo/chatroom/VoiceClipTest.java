package com.taldelor.qihoo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A recorded AMR clip is measured by its frames; clips play one after another in the order they came. */
@RunWith(RobolectricTestRunner.class)
public class VoiceClipTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** An AMR-NB file of the given number of 20 ms frames (mode 7, 12.2 kbit/s: header 0x3C and 31 bytes). */
	private File clip(String name, int frames) throws IOException {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		for (int i = 0; i < frames; i++) {
			out.write(0x3C);
			out.write(new byte[31]);
		}
		out.close();
		return file;
	}

	static class Result implements RecordListener {
		VoiceMessage complete;
		boolean tooShort;

		public void onComplete(VoiceMessage message) { complete = message; }
		public void onStopped() { }
		public void onTooShort() { tooShort = true; }
	}

	@Test
	public void aClipLongerThanASecondIsSentWithItsDuration() throws IOException {
		File file = clip("long", 60);
		Result result = new Result();
		new AmrParser(file, null, new VoiceMessage("", 0, new User("a", "a"), new User("b", "b")), result).run();
		assertEquals(1200, result.complete.getDuration());
		assertEquals(file.getAbsolutePath(), result.complete.getUrl());

		Result shortOne = new Result();
		new AmrParser(clip("short", 50), null, new VoiceMessage("", 0, new User("a", "a"), new User("b", "b")), shortOne).run();
		assertNull(shortOne.complete);
		assertEquals(true, shortOne.tooShort);
	}

	@Test
	public void queuedClipsPlayInTheOrderTheyCame() {
		for (String path : new String[] { "/uv/1", "/uv/2", "/uv/3" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		AudioPlayer player = AudioPlayer.getInstance();
		player.reset();
		player.stop();
		player.play("/uv/1", "/uv/1");
		player.play("/uv/2", "/uv/2");
		player.play("/uv/3", "/uv/3");
		assertEquals("/uv/1", player.getCurrentItem().getValue());
		player.playNext();
		assertEquals("/uv/2", player.getCurrentItem().getValue());
		player.playNext();
		assertEquals("/uv/3", player.getCurrentItem().getValue());
		player.playNext();
		assertNull(player.getCurrentItem());
	}
}
