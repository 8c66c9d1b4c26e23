package com.freequery.report;

import bof.BOFException;
import bof.user.IUser;
import bof.usermanager.UserManagerModule;

/**
 * Stand-in for the report engine's functions, shared by reports and dashboards.
 */
public class ReportFunctions {

	/**
	 * The value of a function such as {@code CurrentUserName()} for the current user and the open
	 * resource.
	 */
	public static String getValue(String function, String resourceName) {
		IUser user = UserManagerModule.getInstance().getCurrentUser();
		switch (function) {
		case "CurrentReportName()":
			return resourceName;
		case "CurrentUserAlias()":
			return user.getAlias();
		case "CurrentUserGroupName()":
			return user.getGroupName();
		case "CurrentUserID()":
			return user.getId();
		case "CurrentUserName()":
			return user.getName();
		default:
			throw new BOFException("NO_SUCH_FUNCTION").setDetail(function);
		}
	}
}
