package com.zentero.framework.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/** Keeps the running requests of each Context, so that they can be cancelled together. */
public class RequestManager {

	private static final WeakHashMap<Context, List<WeakReference<ResponseHandle>>> requests = new WeakHashMap<Context, List<WeakReference<ResponseHandle>>>();

	public static synchronized void addRequest(Context context, ResponseHandle handle) {
		List<WeakReference<ResponseHandle>> list = requests.get(context);
		if (list == null) {
			list = new ArrayList<WeakReference<ResponseHandle>>();
			requests.put(context, list);
		}
		for (Iterator<WeakReference<ResponseHandle>> it = list.iterator(); it.hasNext();) {
			ResponseHandle h = it.next().get();
			if (h == null || h.isFinished()) {
				it.remove();
			}
		}
		list.add(new WeakReference<ResponseHandle>(handle));
	}

	public static synchronized void cancelAll(Context context) {
		List<WeakReference<ResponseHandle>> list = requests.remove(context);
		if (list != null) {
			for (WeakReference<ResponseHandle> ref : list) {
				ResponseHandle h = ref.get();
				if (h != null) {
					h.cancel();
				}
			}
		}
	}
}
