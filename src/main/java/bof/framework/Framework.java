/*
 * Boots the server and then serves a line-based command loop. start installs the settings, resets
 * the repository connection and pool, creates the schema and registers each service module under
 * its remote name. It then makes three passes over the distinct modules: inject the framework,
 * activate, notify after startup. run reads commands, dispatches each through the RMIModule
 * registry and ClientService, and commits or rolls back the repository once per line. The settings
 * field is static, so getSetting reflects the latest start.
 */
package bof.framework;

import bof.catalogtree.CatalogTreeModule;
import bof.composite.ClearPoolCacheService;
import bof.composite.CompositeModule;
import bof.connectionpool.ConnectionPool;
import bof.decisionpanel.dashboard.DashboardService;
import bof.decisionpanel.macro.MacroService;
import bof.decisionpanel.portal.DPPortalService;
import bof.framework.rmi.ClientService;
import bof.framework.rmi.RMIModule;
import bof.net.sf.json.JSONArray;
import bof.olap.client.OlapQueryClientService;
import bof.param.ParameterPanelService;
import bof.repository.DAOModule;
import bof.usermanager.UserManagerModule;

import com.freequery.client.config.ConfigClientService;
import com.freequery.client.simplereport.ClientReportService;
import com.freequery.managereport.ManageReportService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The start: reads the settings, opens the repository, creates and joins the modules, then runs
 * the commands read from standard input, one a line: {@code <Service> <method> [<JSON array>]}.
 */
public class Framework implements IFramework {

	/**
	 * Static, so any class can read it through getSetting; it stays empty until start replaces it.
	 */
	private static Properties settings = new Properties();

	private final RMIModule rmi = new RMIModule();

	/**
	 * The setting of the settings file, or the default.
	 */
	public static String getSetting(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue);
	}

	public Object getModule(String name) {
		// The name "rmi" returns the registry itself; any other name returns the registered
		// module, or null if absent.
		return "rmi".equals(name) ? rmi : rmi.getModules().get(name);
	}

	public void start(Properties properties) {
		settings = properties;
		DAOModule.getInstance().closeConnection();
		ConnectionPool.open(getSetting("repository.url", "jdbc:h2:./data/repository"),
				getSetting("repository.user", "sa"), getSetting("repository.password", ""));
		DAOModule.getInstance().createSchema();
		rmi.register("CompositeService", CompositeModule.getInstance());
		rmi.register("ClearPoolCacheService", ClearPoolCacheService.getInstance());
		rmi.register("UserService", UserManagerModule.getInstance());
		rmi.register("CatalogService", CatalogTreeModule.getInstance());
		rmi.register("CatalogPublishService", CatalogTreeModule.getInstance());
		rmi.register("ConfigClientService", ConfigClientService.getInstance());
		rmi.register("CommonService", ConfigClientService.getInstance());
		rmi.register("ClientReportService", ClientReportService.getInstance());
		rmi.register("ParameterPanelService", ParameterPanelService.getInstance());
		rmi.register("ManageReportService", ManageReportService.getInstance());
		rmi.register("MacroService", MacroService.getInstance());
		rmi.register("DashboardService", DashboardService.getInstance());
		rmi.register("DPPortalService", DPPortalService.getInstance());
		rmi.register("OlapQueryClientService", OlapQueryClientService.getInstance());
		// CatalogTreeModule and ConfigClientService are each registered under two names, so the
		// set holds every instance once and no callback runs twice on it, in registration order.
		Set<Object> modules = new LinkedHashSet<Object>(rmi.getModules().values());
		// Each pass finishes before the next begins, so every module has its framework before any
		// activate, and all are activated before any afterStartup.
		for (Object module : modules)
			if (module instanceof IFrameworkAware)
				((IFrameworkAware) module).setFramework(this);
		for (Object module : modules)
			if (module instanceof IModule)
				((IModule) module).activate();
		for (Object module : modules)
			if (module instanceof IFrameworkListener)
				((IFrameworkListener) module).afterStartup();
	}

	/**
	 * Runs each line's call and prints its result as one JSON line, or ERROR and the message.
	 */
	public void run(BufferedReader in, PrintStream out) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank())
				continue;
			// Splits into at most three parts, so the JSON may contain spaces. "CatalogService
			// getChildElements [\"r1\"]" gives a service, a method and a one-item array. A missing
			// method name becomes "", which matches no method.
			String[] parts = line.trim().split("\\s+", 3);
			try {
				JSONArray params = parts.length > 2 ? JSONArray.fromString(parts[2])
						: new JSONArray();
				Object result = rmi.getService(parts[0]).execute(
						parts.length > 1 ? parts[1] : "", params);
				out.println(ClientService.MAPPER.writeValueAsString(result));
				DAOModule.getInstance().doCommit();
			} catch (Exception e) {
				DAOModule.getInstance().doRollback();
				out.println("ERROR " + (e.getMessage() == null ? e : e.getMessage()));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		Properties properties = new Properties();
		// The path comes from system property bof.config (default bof.properties); without the
		// file, every setting falls back to its default.
		File file = new File(System.getProperty("bof.config", "bof.properties"));
		if (file.exists())
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				properties.load(reader);
			}
		Framework framework = new Framework();
		framework.start(properties);
		framework.run(new BufferedReader(new InputStreamReader(System.in,
				StandardCharsets.UTF_8)), System.out);
	}
}
