/*
 * A HashMap whose reads never yield null: absent or null entries read back as an empty string, or
 * as 0 through getInt.
 */
package com.pelsazo.gameplatform.statistic.bean;

import java.io.Serializable;
import java.util.HashMap;

public class DataMap extends HashMap<String, Object> implements Serializable {
	private static final long serialVersionUID = -3514481533865779170L;

	public Object get(Object key) {
		if ((super.containsKey(key)) && (super.get(key) != null)) {
			return super.get(key);
		}
		return "";
	}

	public Object put(String key, Object value) {
		// Null is stored as an empty string, so the key still counts as present for containsKey.
		if (value == null) {
			return super.put(key, "");
		}
		return super.put(key, value);
	}

	public String getString(Object key) {
		if ((super.containsKey(key)) && (super.get(key) != null)) {
			return super.get(key).toString();
		}
		return "";
	}

	/**
	 * Values of "" or a single space also give 0; other non-numeric text makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public int getInt(Object key) {
		if ((super.containsKey(key)) && (super.get(key) != null) && (!super.get(key).equals(""))
				&& (!super.get(key).equals(" "))) {
			return Integer.valueOf(super.get(key).toString()).intValue();
		}
		return 0;
	}
}
