package com.fenvetia.teacheranalytics.util;

/*
 * Thread that POSTs a school notification to the notification broadcast servlet. Form fields,
 * in order:
 * orgId, insId, dscId, ayrYear, stdId, divId, title, message, sentDate, sentTime, sentTo,
 * fileName, category, subCategory, url, audienceType, audienceIds, gcmRegistrationIds,
 * notificationQueueId, inSchoolOnly, groupIdsOrEmails, namesOrDivNames, categoryColor,
 * classRole, usrId, loggedUser
 * After join(), output holds the reply body, or null on failure.
 */
public class WebservletForNoficationBroadCast extends Thread {

	public String output;
	private final String servletUrl;
	private final String form;

	public WebservletForNoficationBroadCast(String servletUrl, Integer orgId,
			Integer insId, Integer dscId, Integer ayrYear, Integer stdId,
			Integer divId, String title, String message, String sentDate,
			String sentTime, String sentTo, String fileName, String category,
			String subCategory, String url, String audienceType,
			String audienceIds, String gcmRegistrationIds,
			String notificationQueueId, String inSchoolOnly,
			String groupIdsOrEmails, String namesOrDivNames,
			String categoryColor, String classRole, Integer usrId,
			String loggedUser) {
		this.servletUrl = servletUrl;
		this.form = Webservice.form("orgId", orgId, "insId", insId, "dscId",
				dscId, "ayrYear", ayrYear, "stdId", stdId, "divId", divId,
				"title", title, "message", message, "sentDate", sentDate,
				"sentTime", sentTime, "sentTo", sentTo, "fileName", fileName,
				"category", category, "subCategory", subCategory, "url", url,
				"audienceType", audienceType, "audienceIds", audienceIds,
				"gcmRegistrationIds", gcmRegistrationIds,
				"notificationQueueId", notificationQueueId, "inSchoolOnly",
				inSchoolOnly, "groupIdsOrEmails", groupIdsOrEmails,
				"namesOrDivNames", namesOrDivNames, "categoryColor",
				categoryColor, "classRole", classRole, "usrId", usrId,
				"loggedUser", loggedUser);
	}

	@Override
	public void run() {
		output = Webservice.request(servletUrl, form);
	}
}
