package com.freequery.client.simplereport;

import com.freequery.report.SimpleReportBean;

/**
 * Stand-in for the engine's client bean of an open simple report: the opened report itself.
 */
public class ClientReportBean extends SimpleReportBean {
}
