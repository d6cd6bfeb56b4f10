/*
 * A BaseController subclass whose save and config methods do nothing.
 */
package com.selmerel.controller.config;

import com.selmerel.controller.base.BaseController;

public class ConfigViewController extends BaseController {

	public void save(String info) {

	}

	public void config() {

	}
	
}
