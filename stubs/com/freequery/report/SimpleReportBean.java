package com.freequery.report;

/**
 * Stand-in for the engine's bean of an open simple report: the opened report itself.
 */
public class SimpleReportBean extends SimpleReportBO {
}
