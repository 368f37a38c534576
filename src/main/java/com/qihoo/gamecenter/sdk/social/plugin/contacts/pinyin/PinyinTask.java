/*
 * Converts contact names to pinyin on a background thread and stores the results in the contact
 * group store. doInBackground runs convertPinyin, which first asks the store which input names it
 * has no record of, and only calls the owning converter when some exist. The task always finishes
 * with a null result, which onPostExecute passes to the empty onConvertDone hook on the UI thread.
 */
package com.qihoo.gamecenter.sdk.social.plugin.contacts.pinyin;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactGroupStore;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.List;
import java.util.Set;

class PinyinTask extends AsyncTask<Void, Void, String> {
	final PinyinConverter owner;
	final Context context;
	final List inputNames;
	
	PinyinTask(PinyinConverter owner,Context context, List names){
		this.owner = owner;
		this.context = context;
		this.inputNames = names;
	}

	protected String convertPinyin(Void... arg) {

		long time_start = System.currentTimeMillis();

		// 查找联系人字典中当前没有记录的name
		Set unknown_names = ContactGroupStore.from(context).findUnknownNames(
				inputNames);

		// 若没有unknown,不需要转换
		if (unknown_names == null || unknown_names.size() <= 0) {
			Logger.log("Plugin.ContactsPinyinMgr", new Object[] { "no unknown names!" });
			// When every name is already known, the store is cleared rather than left as it is.
			ContactGroupStore.from(context).clear();
		} else {
			// The full input list is converted, not only the unknown names found above.
			List convert_names = owner.convertNames(context,
					inputNames);
			// If the task is cancelled during conversion, the output is discarded instead of
			// saved.
			if (convert_names != null && convert_names.size() > 0 && !isCancelled()) {
				ContactGroupStore.from(context).saveNames(convert_names);
				Logger.log("Plugin.ContactsPinyinMgr", new Object[] { "input cnt: "
						+ inputNames.size() + " output cnt: " + convert_names.size() });
			} else {
				Logger.log("Plugin.ContactsPinyinMgr", new Object[] { "input cnt: "
						+ inputNames.size() + " no output!!" });
			}
			Logger.log("Plugin.ContactsPinyinMgr", new Object[] { "convert name to pinyin cost :"
					+ (System.currentTimeMillis() - time_start) });
		}

		return null;
	}

	protected void onConvertDone(String ret) {
	}

	@Override
	protected String doInBackground(Void... params) {
		return convertPinyin(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onConvertDone(result);
	}
}
