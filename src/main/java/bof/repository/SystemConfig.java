/*
 * A settings row: a key with a string value and a Long value that may be null, moved in and out
 * through plain getters and setters.
 */
package bof.repository;

import bof.config.ISystemConfig;

public class SystemConfig implements ISystemConfig {

	private String key;

	private String value;

	private Long longValue;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getLongValue() {
		return longValue;
	}

	public void setLongValue(Long longValue) {
		this.longValue = longValue;
	}
}
