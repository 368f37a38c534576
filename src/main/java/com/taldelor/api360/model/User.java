/*
 * Target for a user, identified by username. The nickname is extra data that equals and hashCode
 * ignore. getId and getUsername return the same value.
 */
package com.taldelor.api360.model;

/**
 * 用户对象。包含用户的基本信息。
 */
public final class User implements Target {

	private String username;
	private String nickname;

	/**
	 * Leaves both fields null; two such users are equal to each other and both hash to 31.
	 */
	public User() {
	}

	public User(String username, String nickname) {
		this.username = username;
		this.nickname = nickname;
	}

	/**
	 * @return 获取用户名。
	 */
	public final String getUsername() {
		return username;
	}

	public final String getId() {
		return username;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return 获取用户昵称。
	 */
	public final String getNickname() {
		return nickname;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof User))
			return false;
		User other = (User) obj;
		// Two null usernames count as equal; a null compared with a non-null username does not.
		if (username == null) {
			if (other.username != null)
				return false;
		} else if (!username.equals(other.username))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// A null username gives 0, so 31; "ab" hashes to 97 * 31 + 98 = 3105, so 3136.
		int result = username == null ? 0 : username.hashCode();
		return 31 + result;
	}

	@Override
	public final String toString() {
		return "TaldelorUser [username=" + username + "]";
	}
}
