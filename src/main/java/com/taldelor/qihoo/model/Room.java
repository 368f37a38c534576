/*
 * A room value with member count and avatar that is not built from a cursor. Equality and hash
 * code depend only on rowId, so two rooms with the same id are equal whatever their names, types
 * or owners.
 */
package com.taldelor.qihoo.model;

public class Room {
	private Long rowId;
	private String name;
	private String ownerId;
	private String ownerName;
	private RoomType type;
	private Integer memberCount;
	private String avatar;
	public Long getRowId() {
		return rowId;
	}
	/**
	 * Returns the same value as getRowId.
	 */
	public Long getRoomId() {
		return getRowId();
	}
	public void setType(RoomType type) {
		this.type = type;
	}
	public void setMemberCount(Integer memberCount) {
		this.memberCount = memberCount;
	}
	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public RoomType getType() {
		return type;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getOwnerName() {
		return ownerName;
	}
	@Override
	public final int hashCode() {
		// Uses only rowId, matching equals; a null id gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
			+ ((this.rowId == null) ? 0 : this.rowId.hashCode());
		return result;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Room other = (Room) obj;
		if (this.rowId == null) {
			if (other.rowId != null) {
				return false;
			}
		} else if (!this.rowId.equals(other.rowId)) {
			return false;
		}
		return true;
	}
	public String getAvatar() {
		return avatar;
	}
	public Integer getMemberCount() {
		return memberCount;
	}
	@Override
	public final String toString() {
		// Shows only name and type; rowId, which decides equality, is left out.
		return "Room [name=" + this.name + ", type=" + this.type + "]";
	}
}
