package com.selmerel.easmartpower.broadcast;

import com.selmerel.easmartpower.service.mding.MediaButtonReceiverCtrl;

/**
 * 耳机插拔的接收器（UpdateService 注册）：与魔丁服务所用的接收器相同，插拔事件交给按键处理服务；
 * 两处都注册时同一次插拔只处理一次（MediaButtonReceiverCtrl 丢弃 100 毫秒内的重复广播）
 */
public class HeadSetReceiver extends MediaButtonReceiverCtrl {
}
