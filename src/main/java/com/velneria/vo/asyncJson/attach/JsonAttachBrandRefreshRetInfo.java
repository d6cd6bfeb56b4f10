/*
 * Reply data for a brand refresh: a result code and a tree of brand type entries.
 */
package com.velneria.vo.asyncJson.attach;

import com.velneria.vo.json.AbstractJsonParamInfo;

import java.util.ArrayList;
import java.util.List;

public class JsonAttachBrandRefreshRetInfo extends AbstractJsonParamInfo{

	private static final long serialVersionUID = 1L;
	/*返回消息码*/
	private String code;
	/*品牌型号*/
	private List<JsonAttachBrandRefreshTypeRetInfo> tree;
	
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Never returns null: a missing tree is replaced by an empty list that is kept, so additions
	 * made through the getter are not lost.
	 */
	public List<JsonAttachBrandRefreshTypeRetInfo> getTree() {
		if(tree==null){
			tree = new ArrayList<JsonAttachBrandRefreshTypeRetInfo>();
		}
		return tree;
	}
	public void setTree(List<JsonAttachBrandRefreshTypeRetInfo> tree) {
		this.tree = tree;
	}
	
}
