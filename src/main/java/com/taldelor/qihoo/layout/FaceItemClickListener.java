/*
 * Inserts a smiley code for the tapped grid item at the edit field's cursor, then re-renders the
 * text with smiley images and puts the cursor just after the inserted code.
 */
package com.taldelor.qihoo.layout;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.taldelor.qihoo.util.SmileyHelper;

final class FaceItemClickListener implements AdapterView.OnItemClickListener {

	private final EditText editText;
	private Face face;

	FaceItemClickListener(Face face, EditText editText) {
		this.face = face;
		this.editText = editText;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		int index = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		// Codes are one-based: position 0 gives "[s1]" and position 9 gives "[s10]".
		String smileyCode = "[s" + (position + 1) + "]";
		// Text is capped at 200 characters: with 196 characters, the four-character "[s1]" still
		// fits (200), but the five-character "[s10]" does not (201), and the tap is ignored.
		if (editable.length() + smileyCode.length() <= 200) {
			editable.insert(index, smileyCode);
			// setText replaces the whole content, so the cursor is restored below from the index
			// saved before the insert.
			editText.setText(SmileyHelper.addSmileys(face.getContext(), editText.getText().toString(), 20, 20));
			editText.setSelection(index + smileyCode.length());
		}
	}
}
