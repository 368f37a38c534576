package com.zentero.framework.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentero.framework.R;
import com.zentero.framework.ui.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CenDialogTest {

	@Test
	public void showsTitleTextAndTwoButtonsAndReportsThePressedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> pressed = new ArrayList<String>();
		CenDialog dialog = new CenDialog(activity);
		dialog.setTitleText("支付提示");
		TextView text = new TextView(activity);
		text.setText("确定用360币支付吗？");
		dialog.setContentView(text);
		dialog.setConfirmButton("确定", new OnSingleClickListener() {
			public void onSingleClick(View v) {
				pressed.add("confirm");
			}
		});
		dialog.setCancelButton("取消", new OnSingleClickListener() {
			public void onSingleClick(View v) {
				pressed.add("cancel");
			}
		});
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(dialog.isShowing());
		assertEquals("支付提示", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_dialog_btn_double).getVisibility());
		assertTrue(text.isShown());
		Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
		assertEquals("取消", cancel.getText().toString());
		cancel.performClick();
		assertEquals("[cancel]", pressed.toString());
	}
}
