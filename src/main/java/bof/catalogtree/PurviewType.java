/*
 * Permission kinds; getName gives the constant name matched in permission rows.
 */
package bof.catalogtree;

public enum PurviewType {
	REF, WRITE;

	public String getName() {
		return name();
	}
}
