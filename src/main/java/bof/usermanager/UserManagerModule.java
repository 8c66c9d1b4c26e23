/*
 * Looks users up in t_user through DAOModule, adds their function types from user_function, and
 * keeps the logged-in user in StateModule. Login stores the user only when name and password match
 * a row. Every current-user method then reads that user back from StateModule.
 */
package bof.usermanager;

import bof.framework.IModule;
import bof.license.LicenseManager;
import bof.repository.DAOModule;
import bof.state.StateModule;
import bof.user.IUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the repository and the login of the client session.
 */
public class UserManagerModule implements IModule {

	private static final UserManagerModule instance = new UserManagerModule();

	public static UserManagerModule getInstance() {
		return instance;
	}

	public void activate() {
	}

	public IUser getUserById(String id) {
		return find("SELECT * FROM t_user WHERE id=?", id);
	}

	/**
	 * Only the first matching row is used, and a second query fetches that user's function types
	 * by id. Returns null when no row matches.
	 */
	private User find(String sql, Object... params) {
		List<Map<String, Object>> rows = DAOModule.getInstance().query(sql, params);
		if (rows.isEmpty())
			return null;
		Map<String, Object> row = rows.get(0);
		List<String> functions = new ArrayList<String>();
		for (Map<String, Object> f : DAOModule.getInstance().query(
				"SELECT function_type FROM user_function WHERE user_id=?", row.get("id")))
			functions.add((String) f.get("function_type"));
		return new User((String) row.get("id"), (String) row.get("name"),
				(String) row.get("alias"), (String) row.get("group_name"),
				(String) row.get("role_id"), functions);
	}

	public boolean isLogged() {
		return getCurrentUser() != null;
	}

	/**
	 * A failed login leaves any earlier current user in place.
	 */
	public boolean login(String userName, String password) {
		User user = find("SELECT * FROM t_user WHERE name=? AND password=?", userName, password);
		if (user != null)
			StateModule.getInstance().setCurrentUser(user);
		return user != null;
	}

	/**
	 * Null when nobody is logged in.
	 */
	public Map<String, Object> getMyAccountInfo() {
		IUser user = getCurrentUser();
		if (user == null)
			return null;
		// LinkedHashMap keeps the keys in insertion order, with licenses last.
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		ret.put("userId", user.getId());
		ret.put("userName", user.getName());
		ret.put("userAlias", user.getAlias());
		ret.put("groupName", user.getGroupName());
		ret.put("licenses", LicenseManager.getLicensedModules());
		return ret;
	}

	public IUser getCurrentUser() {
		return StateModule.getInstance().getCurrentUser();
	}

	/**
	 * Throws NullPointerException when nobody is logged in, and so does
	 * isCurUserFuncTypeAccessible.
	 */
	public List<String> getAllFunctionsOfCurrentUser() {
		return getCurrentUser().getFunctionTypes();
	}

	public boolean isCurUserFuncTypeAccessible(String functionType) {
		return getAllFunctionsOfCurrentUser().contains(functionType);
	}
}
