/*
 * Keeps decoded bitmaps in memory under string keys and tracks their total byte size. Once that
 * total passes an eighth of the heap limit, it evicts the least recently used entries.
 */
package com.selmerel.commons.imageloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的内存缓存：按最近使用排序，占用超过上限（可用内存的 1/8）时丢弃最久没用的图片
 */
public class MemoryCache {

	/**
	 * Access order (the true flag) makes each get move an entry to the end, so iteration starts at
	 * the least recently used entry.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10,
			1.5f, true));

	/** 当前缓存占用的字节数 */
	private long size = 0;

	private final long limit = Runtime.getRuntime().maxMemory() / 8;

	/** 没有时返回 null */
	public Bitmap get(String id) {
		return id == null ? null : cache.get(id);
	}

	public void put(String id, Bitmap bitmap) {
		if (id == null || bitmap == null) {
			return;
		}
		synchronized (cache) {
			Bitmap old = cache.put(id, bitmap);
			if (old != null) {
				size -= sizeOf(old);
			}
			size += sizeOf(bitmap);
			Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
			// Eviction runs from the oldest entry onward. A single bitmap larger than the limit
			// ends up evicting every entry, itself included, which leaves size at 0.
			while (size > limit && it.hasNext()) {
				Map.Entry<String, Bitmap> eldest = it.next();
				size -= sizeOf(eldest.getValue());
				it.remove();
			}
		}
	}

	public void clear() {
		synchronized (cache) {
			cache.clear();
			size = 0;
		}
	}

	private static long sizeOf(Bitmap bitmap) {
		// The size is computed as a long so row bytes times height cannot overflow an int; a
		// 120x48 ARGB_8888 bitmap counts 480 * 48 = 23040 bytes.
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
