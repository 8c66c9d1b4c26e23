/*
 * The user data the rest of the code reads, including its function types.
 */
package bof.user;

import java.util.List;

public interface IUser {

	String getId();

	String getName();

	String getAlias();

	String getGroupName();

	String getRoleId();

	List<String> getFunctionTypes();
}
