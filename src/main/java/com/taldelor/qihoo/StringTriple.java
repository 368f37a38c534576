package com.taldelor.qihoo;

/**
 * 登录后的当前用户：first = qid（用户 id），second = 头像，third = 昵称
 */
public class StringTriple {
	private String first;
	private String second;
	private String third;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}
}
