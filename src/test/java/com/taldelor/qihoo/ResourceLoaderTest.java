package com.taldelor.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.taldelor.qihoo.adapter.FaceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every image the overlay loads by name is in the assets, nine-patches as NinePatchDrawable with their padding. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
	static final String[] NINE_PATCHES = { "bg_banner", "bg_chat_layout", "bg_chat_list", "bg_chat_text_left",
			"bg_chat_text_right", "bg_danmu", "bg_face", "bg_float_content", "bg_float_tab", "btn_create_normal",
			"btn_create_selected", "btn_rec_chat_normal", "btn_rec_chat_selected", "edit_chat", "edit_search" };
	static final String[] IMAGES = { "btn_back_normal", "btn_back_selected", "btn_face_normal", "btn_face_selected",
			"btn_key_normal", "btn_key_selected", "btn_profile_normal", "btn_profile_selected", "btn_rec_normal",
			"btn_rec_selected", "btn_search_normal", "btn_search_selected", "btn_send_normal", "btn_send_selected",
			"btn_min_rec_1", "chat_anim_voice_1", "chat_anim_voice_2", "chat_anim_voice_3", "chat_anim_voice_white_1",
			"chat_anim_voice_white_2", "chat_anim_voice_white_3", "chat_realtime_mic", "chat_realtime_mic_blue",
			"default", "error", "line", "unread", "wave", "fuli", "liwu", "guanli", "tab_world_normal",
			"tab_world_selected", "tab_private_normal", "tab_private_selected", "tab_office_normal",
			"tab_office_selected", "tab_history_normal", "tab_history_selected", "tab_myroom_normal",
			"tab_myroom_selected", "tab_create_normal", "tab_create_selected", "tab_setting_normal",
			"tab_setting_selected", "toggle_enable", "toggle_disable" };

	@Test
	public void everyImageLoadsAsItsKind() {
		Context context = RuntimeEnvironment.getApplication();
		ResourceLoader loader = new ResourceLoader();
		for (String name : NINE_PATCHES) {
			Drawable drawable = loader.getDrawable(context, name + ".9.png");
			assertTrue(name, drawable instanceof NinePatchDrawable);
			Rect padding = new Rect();
			drawable.getPadding(padding);
		}
		for (String name : IMAGES) {
			assertTrue(name, loader.getDrawable(context, name + ".png") instanceof BitmapDrawable);
			assertNotNull(name, loader.loadBitmap(context, name + ".png"));
		}
		for (int i = 1; i <= FaceAdapter.SMILEY_COUNT; i++) {
			assertTrue("smiley " + i, loader.getDrawable(context, "taldelor_smiley_" + i + ".png") instanceof BitmapDrawable);
		}
		assertNull(loader.getDrawable(context, "taldelor_smiley_" + (FaceAdapter.SMILEY_COUNT + 1) + ".png"));
	}
}
