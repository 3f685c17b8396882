package com.fenvetia.teacheranalytics.util;

/*
 * Thread that POSTs a new task to the task servlet. Form fields, in order:
 * orgId, insId, dscId, ayrYear, stfId, tskSubject, tskDescription, startDate, endDate,
 * progressNote, priority, status, assignedToTssIds, fileName, fileUrl, remark, reminder,
 * category, location, attendeesNames, meetingLink, createdBy, moduleId, notifyVia, color,
 * newColor, taskType, tskId
 * After join(), output holds the reply body, or null on failure.
 */
public class TaskWebservlet extends Thread {

	public String output;
	private final String servletUrl;
	private final String form;

	public TaskWebservlet(String servletUrl, Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stfId, String tskSubject,
			String tskDescription, String startDate, String endDate,
			String progressNote, String priority, String status,
			String assignedToTssIds, String fileName, String fileUrl,
			String remark, String reminder, String category, String location,
			String attendeesNames, String meetingLink, String createdBy,
			String moduleId, String notifyVia, String color, String newColor,
			String taskType, int tskId) {
		this.servletUrl = servletUrl;
		this.form = Webservice.form("orgId", orgId, "insId", insId, "dscId",
				dscId, "ayrYear", ayrYear, "stfId", stfId, "tskSubject",
				tskSubject, "tskDescription", tskDescription, "startDate",
				startDate, "endDate", endDate, "progressNote", progressNote,
				"priority", priority, "status", status, "assignedToTssIds",
				assignedToTssIds, "fileName", fileName, "fileUrl", fileUrl,
				"remark", remark, "reminder", reminder, "category", category,
				"location", location, "attendeesNames", attendeesNames,
				"meetingLink", meetingLink, "createdBy", createdBy, "moduleId",
				moduleId, "notifyVia", notifyVia, "color", color, "newColor",
				newColor, "taskType", taskType, "tskId", tskId);
	}

	@Override
	public void run() {
		output = Webservice.request(servletUrl, form);
	}
}
