/*
 * String codes that repository errors carry inside BOFException.
 */
package bof.repository;

public class DAOErrorCode {

	public static final String UPGRADE_FAIL = "UPGRADE_FAIL";

	public static final String DB_ERROR = "DB_ERROR";
}
