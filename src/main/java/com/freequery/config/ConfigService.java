/*
 * Reads and writes system settings by key, leaving storage to SystemConfigService.
 */
package com.freequery.config;

import bof.config.ISystemConfig;
import bof.config.SystemConfigService;
import bof.repository.SystemConfig;

import java.util.List;

public class ConfigService {

	private static final ConfigService instance = new ConfigService();

	public static ConfigService getInstance() {
		return instance;
	}

	/**
	 * Null when unset.
	 */
	public String getConfigValue(String key) {
		SystemConfig config = SystemConfigService.getInstance().getSystemConfig(key);
		return config == null ? null : config.getValue();
	}

	/**
	 * Updates each setting, creating the ones that are absent.
	 */
	public void updateSystemConfigs(List<ISystemConfig> configs) {
		SystemConfigService service = SystemConfigService.getInstance();
		for (ISystemConfig c : configs) {
			// Each key is looked up first, so a setting already in the repository is updated
			// rather than created again. The lookup and the write are separate calls.
			if (service.getSystemConfig(c.getKey()) == null)
				service.createSystemConfig(c.getKey(), c.getValue(), c.getLongValue());
			else
				service.updateSystemConfig(c.getKey(), c.getValue(), c.getLongValue());
		}
	}
}
