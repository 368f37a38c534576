/*
 * Contract for the single analytics entry point, keyed by a DataTypes event and its parameters.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import com.solvimex.pelsazo.framework.mw.entity.DataTypes;
import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

public interface IPlatformCollections {
	
	/**
	 * 平台统计的入口
	 */
	public void onDatas(DataTypes datas, ParamsContainer params);
	
}
