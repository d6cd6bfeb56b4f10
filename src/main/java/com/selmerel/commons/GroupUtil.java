/*
 * Splits a collection into lists keyed by what groupBy returns, using a LinkedHashMap so keys keep
 * the order they first appear; e.g. "a1", "b1", "a2" grouped by first letter give a=[a1, a2],
 * b=[b1].
 */
package com.selmerel.commons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按键分组：组按键第一次出现的先后排列，组内保持原来的顺序
 */
public class GroupUtil {

	/**
	 * 取分组用的键
	 */
	public interface GroupBy<T> {
		T groupby(Object obj);
	}

	/**
	 * 分组；data 为 null 时返回 null
	 */
	public static <K, V> Map<K, List<V>> group(Collection<V> data, GroupBy<K> groupBy) {
		if (data == null) {
			return null;
		}
		Map<K, List<V>> result = new LinkedHashMap<K, List<V>>();
		for (V item : data) {
			K key = groupBy.groupby(item);
			List<V> list = result.get(key);
			if (list == null) {
				list = new ArrayList<V>();
				result.put(key, list);
			}
			list.add(item);
		}
		return result;
	}
}
