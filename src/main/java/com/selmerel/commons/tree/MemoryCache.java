package com.selmerel.commons.tree;

/**
 * 设备树的图片内存缓存，与 imageloader 包中的缓存相同
 */
public class MemoryCache extends com.selmerel.commons.imageloader.MemoryCache {
}
