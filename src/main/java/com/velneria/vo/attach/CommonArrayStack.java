/*
 * Implements CommondStack over an ArrayList whose last element is the top of the stack.
 */
package com.velneria.vo.attach;

import java.util.ArrayList;
import java.util.List;

/**
 * 以数组实现的指令栈：后入先出，批量入栈按链表顺序逐个入栈
 *
 * @param <T>
 *            元素类型
 */
public class CommonArrayStack<T> implements CommondStack<T> {

	private final ArrayList<T> items = new ArrayList<T>();

	@Override
	public int length() {
		return items.size();
	}

	@Override
	public boolean push(T item) {
		// ArrayList.add always returns true, so this result is always true.
		return items.add(item);
	}

	@Override
	public boolean push(List<T> itemList) {
		// Elements go on in list order, so after pushing [a, b, c] the first pop returns c.
		return items.addAll(itemList);
	}

	/**
	 * 空栈时返回 null
	 */
	@Override
	public T pop() {
		return items.isEmpty() ? null : items.remove(items.size() - 1);
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}
}
