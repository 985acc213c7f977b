// 替身（可用的替代实现）：代替 com.baoyz:swipemenulistview，此处没有任何仓库提供该库。
package com.baoyz.swipemenulistview;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
