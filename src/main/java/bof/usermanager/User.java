/*
 * A user built by UserManagerModule from a t_user row plus its function types, with every field
 * set once in the constructor.
 */
package bof.usermanager;

import bof.user.IUser;

import java.util.List;

public class User implements IUser {

	private final String id, name, alias, groupName, roleId;

	private final List<String> functionTypes;

	/**
	 * The list is stored as given, not copied, so later changes by the caller show through
	 * getFunctionTypes.
	 */
	User(String id, String name, String alias, String groupName, String roleId,
			List<String> functionTypes) {
		this.id = id;
		this.name = name;
		this.alias = alias;
		this.groupName = groupName;
		this.roleId = roleId;
		this.functionTypes = functionTypes;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getRoleId() {
		return roleId;
	}

	public List<String> getFunctionTypes() {
		return functionTypes;
	}
}
