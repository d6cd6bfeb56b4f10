/*
 * Maps t_voiceMdingFunction with an int key and a name of up to 20 characters. It has no
 * accessors, so only the mapper touches its fields.
 */
package com.velneria.vo.voice;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 语音可启动的魔盒功能；表由 DBHelper 建立，暂无读写
 */
@Table(name = "t_voiceMdingFunction")
public class VMdingFuctionVO extends AbstractVO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "name", length = 20)
	private String name;
}
