package com.freequery.managereport;

import bof.BOFException;
import bof.complexreport.report.CellElement;
import bof.framework.IModule;
import bof.framework.rmi.ClientService;
import bof.pool.ExecutedReportPool;

import com.freequery.client.simplereport.ClientReportService;
import com.freequery.report.SimpleReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the complex report engine: a complex report opened in a session opens each of its
 * simple reports for a client.
 */
public class ManageReportService implements IModule {

	/**
	 * A complex report bound from its definition; in a session, with its opened reports.
	 */
	public static class ComplexReport {

		public List<String> reports = new ArrayList<String>();

		/** The report id of each cell; the reports when absent. */
		public List<String> layout;

		public boolean readOnly;

		public List<SimpleReportBean> opened = new ArrayList<SimpleReportBean>();
	}

	private static final ManageReportService instance = new ManageReportService();

	private final Map<String, ComplexReport> sessions = new ConcurrentHashMap<String, ComplexReport>();

	public static ManageReportService getInstance() {
		return instance;
	}

	public void activate() {
	}

	/**
	 * Opens the complex report and each of its reports; the new session id.
	 */
	public String openReport(String id) {
		ComplexReport c = ExecutedReportPool.getInstance().use(id,
				r -> ClientService.MAPPER.convertValue(r, ComplexReport.class));
		for (String reportId : c.reports)
			c.opened.add(ClientReportService.getInstance().openReport(reportId));
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, c);
		return sessionId;
	}

	private ComplexReport session(String sessionId) {
		ComplexReport c = sessions.get(sessionId);
		if (c == null)
			throw new BOFException("NO_SUCH_SESSION").setDetail(sessionId);
		return c;
	}

	public boolean isReadOnly(String sessionId) {
		return session(sessionId).readOnly;
	}

	public List<CellElement> getComplexReportParamLayoutCells(String sessionId) {
		ComplexReport c = session(sessionId);
		List<CellElement> ret = new ArrayList<CellElement>();
		for (String reportId : c.layout == null ? c.reports : c.layout)
			for (SimpleReportBean r : c.opened)
				if (r.id.equals(reportId)) {
					ret.add(new CellElement(r.id, r.name));
					break;
				}
		return ret;
	}

	public List<SimpleReportBean> getSimpleReportBeanList(String sessionId) {
		return session(sessionId).opened;
	}
}
