package com.mibelor.rujingyou.app.widget.swipemenulistview;

/**************************
 * 为每一行创建侧滑菜单
 *
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
