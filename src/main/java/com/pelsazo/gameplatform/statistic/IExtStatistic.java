/*
 * Declares four statistics callbacks (user login, user upgrade, role creation and order posting),
 * each taking its event details as a string-keyed map.
 */
package com.pelsazo.gameplatform.statistic;

import java.util.Map;

public abstract interface IExtStatistic {
	public abstract void doUserLogin(Map<String, Object> paramMap);

	public abstract void doUserUpgrade(Map<String, Object> paramMap);

	public abstract void doCreateRole(Map<String, Object> paramMap);

	public abstract void doPostOrder(Map<String, Object> paramMap);
}
