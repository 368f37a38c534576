package com.pelsazo.gameplatform.statistic.util;

public abstract interface InitListener {
	public abstract void onSuccess();

	public abstract void onFailed();
}
