package com.velneria.vo.attach;

import java.util.List;

/**
 * 指令栈接口
 * 
 *
 * @param <T>
 *            元素类型
 */
public interface CommondStack<T> {
	/**
	 * 获取堆栈深度
	 * 
	 * @return
	 */
	public int length();

	/**
	 * 入栈
	 * 
	 * @param item
	 *            入栈元素
	 * @return 入栈成功
	 */
	public boolean push(T item);

	/**
	 * 批量入栈
	 * 
	 * @param itemList
	 *            入栈元素链表
	 * @return 入栈成功
	 */
	public boolean push(List<T> itemList);

	/**
	 * 出栈
	 * 
	 * @return 出栈元素
	 */
	public T pop();

	/**
	 * 置空
	 * 
	 */
	public void clear();

	/**
	 * 是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty();
}
