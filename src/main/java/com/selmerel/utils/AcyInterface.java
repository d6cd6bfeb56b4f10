package com.selmerel.utils;

/**
 * AC协议每条消息要继承此接口
 */
public interface AcyInterface {

}
