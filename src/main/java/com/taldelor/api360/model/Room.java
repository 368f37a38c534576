/*
 * Target that identifies a room by its numeric id alone; equality and the hash use only that id.
 */
package com.taldelor.api360.model;

/**
 * 房间对象。包含房间的基本信息。
 */
public final class Room implements Target {
	private long roomId;

	public Room(long roomId) {
		this.roomId = roomId;
	}
	
	/**
	 * @return 获取该房间的roomID。
	 */
	public final long getRoomId() {
		return roomId;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Room))
			return false;
		Room other = (Room) obj;
		return roomId == other.roomId;
	}

	@Override
	public final int hashCode() {
		// Folds the high 32 bits into the low ones: id 5 gives 5 ^ 0 = 5, so 36; id 4294967297
		// gives 4294967296, whose int cast is 0, so 31.
		return 31 + (int) (roomId ^ (roomId >>> 32));
	}

	@Override
	public final String toString() {
		return "TaldelorRoom [roomID=" + roomId + "]";
	}
}
