package com.eltaza.interfas;

import com.eltaza.bean.RealInfoBean;

import java.util.HashMap;

/**
 * 数据中心的实时信息回调, 在主线程执行
 */
public interface RealInfoListener {
	/** 连接后的全部车辆实时信息; 连接失败时为 null */
	void vehicles(HashMap<String, RealInfoBean> mapRealInfo);

	/** 单车实时信息变化 */
	void vehicle(RealInfoBean real);
}
