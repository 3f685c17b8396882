package com.fenvetia.teacheranalytics.util;

/*
 * Thread that POSTs a homework upload to the homework servlet. Form fields, in order:
 * orgId, insId, dscId, stdId, divId, ayrYear, stfId, subId, title, descrn, dueDate, latitude,
 * longitude, startDate, usrId, location, subName, emailIds, orgName, atchmntsNames, pushNotiYn
 * After join(), output holds the reply body, or null on failure.
 */
public class Webservlet extends Thread {

	public String output;
	private final String servletUrl;
	private final String form;

	public Webservlet(String servletUrl, Integer orgId, Integer insId,
			Integer dscId, Integer stdId, Integer divId, Integer ayrYear,
			Integer stfId, Integer subId, String title, String descrn,
			String dueDate, String latitude, String longitude,
			String startDate, Integer usrId, String location, String subName,
			String emailIds, String orgName, String atchmntsNames,
			String pushNotiYn) {
		this.servletUrl = servletUrl;
		this.form = Webservice.form("orgId", orgId, "insId", insId, "dscId",
				dscId, "stdId", stdId, "divId", divId, "ayrYear", ayrYear,
				"stfId", stfId, "subId", subId, "title", title, "descrn",
				descrn, "dueDate", dueDate, "latitude", latitude, "longitude",
				longitude, "startDate", startDate, "usrId", usrId, "location",
				location, "subName", subName, "emailIds", emailIds, "orgName",
				orgName, "atchmntsNames", atchmntsNames, "pushNotiYn",
				pushNotiYn);
	}

	@Override
	public void run() {
		output = Webservice.request(servletUrl, form);
	}
}
