/*
 * Reads and writes the sys_config table through DAOModule, mapping columns k, v and lv to a
 * SystemConfig's key, value and long value. Both lookups share one private row mapper. Create and
 * update are separate statements and check nothing first.
 */
package bof.config;

import bof.repository.DAOModule;
import bof.repository.SystemConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The system settings in the repository: key, value and long value.
 */
public class SystemConfigService {

	private static final SystemConfigService instance = new SystemConfigService();

	public static SystemConfigService getInstance() {
		return instance;
	}

	/**
	 * Null when the key is absent.
	 */
	public SystemConfig getSystemConfig(String key) {
		// When several rows share the key, only the first is returned.
		List<SystemConfig> list = find("SELECT * FROM sys_config WHERE k=?", key);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<SystemConfig> getSystemConfigs() {
		return find("SELECT * FROM sys_config ORDER BY k");
	}

	private List<SystemConfig> find(String sql, Object... params) {
		List<SystemConfig> ret = new ArrayList<SystemConfig>();
		for (Map<String, Object> row : DAOModule.getInstance().query(sql, params)) {
			SystemConfig config = new SystemConfig();
			config.setKey((String) row.get("k"));
			config.setValue((String) row.get("v"));
			// The "lv" column must come back as a Long or null; any other numeric type throws
			// ClassCastException here.
			config.setLongValue((Long) row.get("lv"));
			ret.add(config);
		}
		return ret;
	}

	public void createSystemConfig(String key, String value, Long longValue) {
		DAOModule.getInstance().update("INSERT INTO sys_config(k, v, lv) VALUES(?, ?, ?)",
				key, value, longValue);
	}

	/**
	 * An absent key matches no row, so nothing is stored; new keys need createSystemConfig.
	 */
	public void updateSystemConfig(String key, String value, Long longValue) {
		DAOModule.getInstance().update("UPDATE sys_config SET v=?, lv=? WHERE k=?", value,
				longValue, key);
	}
}
