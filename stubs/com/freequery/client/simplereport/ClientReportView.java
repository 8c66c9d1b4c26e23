package com.freequery.client.simplereport;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Stand-in for the engine's view of a simple report opened by a client: the opened report, which
 * is its own report bean.
 */
public class ClientReportView extends ClientReportBean {

	@JsonIgnore
	public ClientReportBean getReportBean() {
		return this;
	}
}
