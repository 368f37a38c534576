package com.sellerex.titan;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener
{
	final NativeDialogManager dialog;

	DialogButtonListener(NativeDialogManager dialog)
	{
		this.dialog = dialog;
	}

	// The engine numbers the buttons in the order ShowDialog takes them: button 0, button2 1, button3 2
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		int button = 0;
		if (which == DialogInterface.BUTTON_POSITIVE)
			button = 1;
		else if (which == DialogInterface.BUTTON_NEGATIVE)
			button = 2;

		this.dialog.onDialogClosed(this.dialog.dialogId, button);
	}
}
