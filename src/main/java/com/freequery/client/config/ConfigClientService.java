/*
 * Serves the settings a client asks for: single values by key through ConfigService, the full list
 * through SystemConfigService, and a user's own key-value pairs read directly from user_config.
 */
package com.freequery.client.config;

import bof.config.SystemConfigService;
import bof.framework.IModule;
import bof.repository.DAOModule;
import bof.repository.SystemConfig;

import com.freequery.config.ConfigService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings a client reads, from the repository.
 */
public class ConfigClientService implements IModule {

	private static final ConfigClientService instance = new ConfigClientService();

	public static ConfigClientService getInstance() {
		return instance;
	}

	public void activate() {
	}

	/**
	 * Returns null for a key that has no setting.
	 */
	public String getConfigValue(String key) {
		return ConfigService.getInstance().getConfigValue(key);
	}

	/**
	 * The fixed keys below are passed through getConfigValue unchanged.
	 */
	public String getUIConfig() {
		return getConfigValue("UI_CONFIG");
	}

	public String getDefaultDialogTitle() {
		return getConfigValue("DEFAULT_DIALOG_TITLE");
	}

	public String getBI3ServerAddress() {
		return getConfigValue("BI3_SERVER_ADDRESS");
	}

	/**
	 * The user's personal settings by key.
	 */
	public Map<String, String> getUserConfigs(String userId) {
		// Rows come sorted by k and LinkedHashMap keeps that order. An unknown user gives an empty
		// map, and a repeated key keeps the last value.
		Map<String, String> ret = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : DAOModule.getInstance().query(
				"SELECT k, v FROM user_config WHERE user_id=? ORDER BY k", userId))
			ret.put((String) row.get("k"), (String) row.get("v"));
		return ret;
	}

	public List<SystemConfig> getSystemConfigs() {
		return SystemConfigService.getInstance().getSystemConfigs();
	}
}
