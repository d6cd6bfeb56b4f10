// Stand-in for BaseMediaObject of the Weibo SDK: something a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
