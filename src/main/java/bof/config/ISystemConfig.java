/*
 * Read access to one setting: its key, text value and long value.
 */
package bof.config;

public interface ISystemConfig {

	String getKey();

	String getValue();

	Long getLongValue();
}
