package cn.net.qualeza.inurse.control;

/**
 * 触摸模式
 */
 enum TouchMode {
	NONE, // 无
	DRAG, // 平移
	ZOOM

}
