/*
 * Wraps each server request the app makes in one blocking method per endpoint. Each method turns
 * its arguments into query text and appends it to the base address copied from
 * LoginActivity.SERVER_URL. It then hands the address to a new Webservice worker, starts the
 * worker and joins it, and returns the worker's output as a String. Joins either wait at most
 * 30000 ms or have no limit, so the caller's thread is held until the worker ends or the limit
 * passes. A null output becomes a null return, and so does any exception in the methods wrapped in
 * try/catch. A few uploads go instead to servlet classes addressed from a second base that has
 * "webresources/" stripped out.
 */
package com.fenvetia.teacheranalytics.util;

import android.util.Log;

import com.fenvetia.teacheranalytics.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keeps no state between calls. The three fields are written only at declaration and in the
 * constructor, and every public method creates its own worker, so two calls never share a
 * Webservice or a StringBuilder.
 */
public class Util {

	/**
	 * Base that every Webservice path is appended to. Paths such as "users/changePwd" are joined
	 * with no separator, so any "/" needed between the base and the path must already be the last
	 * character of this value.
	 */
	private String strMainUrl = "";
	/**
	 * Base for the Webservlet, TaskWebservlet and WebservletForNoficationBroadCast uploads.
	 * Servlet names such as "homeworkServlet" or "taskServlet" are appended to it directly, so
	 * they resolve where the "webresources/" segment used to be.
	 */
	private String strServletUrl = "";
	/**
	 * Read only by applyStaffLeave and getMyLeaveBalance, and nothing in this class changes it
	 * from false. While it is false those two methods append their full parameter lists; if it
	 * were true they would send only the bare path ending in "?".
	 */
	private boolean isDemoVersion = false;

	/**
	 * The server address is copied once, here. A later change to LoginActivity.SERVER_URL is not
	 * seen by an existing Util, so an instance created before the address is set keeps the old
	 * value for every call it makes.
	 */
	public Util() {

		strMainUrl = LoginActivity.SERVER_URL;
		// String.replace removes every occurrence of "webresources/", not only a trailing one. If
		// SERVER_URL is null, this call throws NullPointerException and the constructor fails
		// before any request can be built.
		strServletUrl = strMainUrl.replace("webresources/", "");

	}

	/**
	 * Null-tolerant form of URLEncoder.encode, used for optional text fields. Null comes back as
	 * null instead of throwing. When that null is appended to a StringBuilder it is written as the
	 * four letters "null", so a null subUnitContent is sent as "subUnitContent=null". Non-null
	 * text is UTF-8 percent-encoded, so "a b&c" becomes "a+b%26c" and cannot split the query at
	 * the "&".
	 */
	private static String encodeParam(String value)
			throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * Uses Webservice's two-argument constructor: the address is just the users/changePwd path,
	 * and the user id plus the three password fields travel as the separate second string. Each
	 * password is UTF-8 encoded first, so characters such as "&" or "=" in a password cannot break
	 * the key/value pairs. A null usrId is still sent, as the text "null".
	 */
	public String changePwd(Integer usrId, String oldPassword,
			String newPassword, String confirmPassword) {
		try {

			String strUsrId = String.valueOf(usrId);
			String strOldPassword = URLEncoder.encode(oldPassword, "UTF-8");
			String strNewPassword = URLEncoder.encode(newPassword, "UTF-8");
			String strConfirmPassword = URLEncoder.encode(confirmPassword, "UTF-8");

			Webservice webservice = new Webservice(strMainUrl
					+ "users/changePwd", "usrId=" + strUsrId + "&old_password="
					+ strOldPassword + "&new_password=" + strNewPassword
					+ "&confirm_password=" + strConfirmPassword);
			webservice.start();
			try {
				// Waits at most 30 seconds. Thread-style join returns quietly when the time runs
				// out, so a slow reply is not an exception. If the worker has not stored output by
				// then, the check below sees null and the method returns null.
				webservice.join(30000);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and is only printed. Execution still falls
				// through to the output check, so an interrupted call returns whatever output
				// holds at that moment, usually null.
				e.printStackTrace();
			}
			// A null output means no response was stored, whether through a timeout, an interrupt
			// or a failure inside the worker. This check keeps the toString call below from
			// throwing NullPointerException.
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The three ids are sent as org, ins and dsc. Each passes through String.valueOf, so a null
	 * Integer reaches the server as the text "null" instead of failing here. There is no
	 * try/catch, so only a null output gives null.
	 */
	public String getLiveLecture(Integer orgId, Integer insId, Integer dscId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);

		Webservice webservice = new Webservice(strMainUrl
				+ "lecture/getLiveLectures?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId);
		webservice.start();
		try {
			// join() without an argument has no time limit. The calling thread is held until the
			// worker finishes, however long the server takes, so this call cannot time out on the
			// client side.
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Same shape as getLiveLecture, with ayr and stu in place of dsc. The built query ends in a
	 * bare "&" after the stu value. The wait has no limit.
	 */
	public String getStudentInfo(Integer orgId, Integer insId,
			Integer ayrYear, Integer stuId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStuId = String.valueOf(stuId);

		Webservice webservice = new Webservice(strMainUrl
				+ "student/getStudentInfo?org=" + strOrgId + "&ins="
				+ strInsId + "&ayr=" + strAyrYear + "&stu=" + strStuId + "&");
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Sends org, ins, dsc, ayr and stf, in that order, to
	 * standardDivision/getStandardDivisionJSON. Unlike the 30-second calls further down, the join
	 * here waits without a limit.
	 */
	public String getStandardDivisionJSON(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stfId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStfId = String.valueOf(stfId);

		Webservice webservice = new Webservice(strMainUrl
				+ "standardDivision/getStandardDivisionJSON?org=" + strOrgId
				+ "&ins=" + strInsId + "&dsc=" + strDscId + "&ayr="
				+ strAyrYear + "&stf=" + strStfId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Only org and ins are sent, to lcconsent/getStuAppliedLc. The wait has no limit and a null
	 * output gives null. The method name starts with a capital letter, unlike most of its
	 * neighbours.
	 */
	public String GetLeaveTheSchoolRequest(Integer orgId, Integer insId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);

		Webservice webservice = new Webservice(strMainUrl
				+ "lcconsent/getStuAppliedLc?org=" + strOrgId + "&ins="
				+ strInsId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * stuStfSe and tilReadYn are appended exactly as given, with no encoding, while the three
	 * Integer ids go through String.valueOf. A four-argument getTimelineData further down calls a
	 * different endpoint and caps its wait at 30 seconds; Java picks between the two by argument
	 * count and types.
	 */
	public String getTimelineData(Integer orgId, Integer insId,
			String stuStfSe, Integer stuId, String tilReadYn) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strStuId = String.valueOf(stuId);

		Webservice webservice = new Webservice(strMainUrl
				+ "timeline/getTimelineDetails?org=" + strOrgId + "&ins="
				+ strInsId + "&stuStfSe=" + stuStfSe + "&stuId=" + strStuId
				+ "&tilReadYn=" + tilReadYn);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Sends the same org/ins/dsc query as getAyrYears; the two differ only in the endpoint name,
	 * academicYear/getAcademicYears here. The wait is capped at 30 seconds.
	 */
	public String getAcademicYears(Integer orgId, Integer insId, Integer dscId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);

		Webservice webservice = new Webservice(strMainUrl
				+ "academicYear/getAcademicYears?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Identical query to getAcademicYears, sent to academicYear/getAyrYears, with the same
	 * 30-second cap and the same null handling.
	 */
	public String getAyrYears(Integer orgId, Integer insId, Integer dscId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);

		Webservice webservice = new Webservice(strMainUrl
				+ "academicYear/getAyrYears?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Six ids are sent as org, ins, dsc, ayr, std and sub to syllabus/getStdSubUnits. No text
	 * value is involved, so nothing needs URL encoding. The wait is capped at 30 seconds.
	 */
	public String getSyallabusDetails(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer subId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strSubId = String.valueOf(subId);

		Webservice webservice = new Webservice(strMainUrl
				+ "syllabus/getStdSubUnits?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&std=" + strStdId + "&sub=" + strSubId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Extends the getSyallabusDetails query with uni and calls the V1 sub-unit endpoint. Keys run
	 * org, ins, dsc, ayr, std, sub, uni, matching the parameter order.
	 */
	public String getSubUnitsSyallabusDetails(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer subId,
			Integer uniId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strSubId = String.valueOf(subId);
		String strUniId = String.valueOf(uniId);

		Webservice webservice = new Webservice(strMainUrl
				+ "syllabus/getStdSubUniSubUnitsV1?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&std=" + strStdId + "&sub=" + strSubId + "&uni=" + strUniId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Delete call that uses the long key names orgId, insId, dscId, ayrYear, stdId, subId and
	 * uniId, not the short org/ins/dsc form of the fetch methods above. A query copied from a
	 * fetch method therefore does not carry these keys.
	 */
	public String deleteUnitSyallabusDetails(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer subId,
			Integer uniId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strSubId = String.valueOf(subId);
		String strUniId = String.valueOf(uniId);

		Webservice webservice = new Webservice(strMainUrl
				+ "syllabus/deleteStdSubUnit?orgId=" + strOrgId + "&insId="
				+ strInsId + "&dscId=" + strDscId + "&ayrYear=" + strAyrYear
				+ "&stdId=" + strStdId + "&subId=" + strSubId + "&uniId="
				+ strUniId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Same long-key query as deleteUnitSyallabusDetails with sunId appended last. It goes to
	 * syllabus/deleteStdSubUniSubUnits with a 30-second cap.
	 */
	public String deleteSubUnitSyallabusDetails(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer subId,
			Integer uniId, Integer sunId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strSubId = String.valueOf(subId);
		String strUniId = String.valueOf(uniId);
		String strSunId = String.valueOf(sunId);

		Webservice webservice = new Webservice(strMainUrl
				+ "syllabus/deleteStdSubUniSubUnits?orgId=" + strOrgId
				+ "&insId=" + strInsId + "&dscId=" + strDscId + "&ayrYear="
				+ strAyrYear + "&stdId=" + strStdId + "&subId=" + strSubId
				+ "&uniId=" + strUniId + "&sunId=" + strSunId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Builds the save-unit query piece by piece. The free-text fields (unitDescription,
	 * unitNumber, unitNoOfUnitsAlloted, unitPeriodFrom, unitPeriodTo) are UTF-8 encoded, while the
	 * two Yn flags are appended as given. Integer ids go straight into the builder, so a null id
	 * is written as "null". A null text field makes URLEncoder throw, and the outer catch turns
	 * that into null.
	 */
	public String saveStdSubUnit(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer stdId, Integer subId,
			String unitDescription, String unitNumber, String unitActiveYn,
			String unitShowContentYn, String unitNoOfUnitsAlloted,
			String unitPeriodFrom, String unitPeriodTo, Integer uniId) {
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(strMainUrl);
			urlBuilder.append("syllabus/saveStdSubUnit?");
			urlBuilder.append("orgId=");
			urlBuilder.append(orgId);
			urlBuilder.append("&");
			urlBuilder.append("insId=");
			urlBuilder.append(insId);
			urlBuilder.append("&");
			urlBuilder.append("dscId=");
			urlBuilder.append(dscId);
			urlBuilder.append("&");
			urlBuilder.append("ayrYear=");
			urlBuilder.append(ayrYear);
			urlBuilder.append("&");
			urlBuilder.append("stdId=");
			urlBuilder.append(stdId);
			urlBuilder.append("&");
			urlBuilder.append("subId=");
			urlBuilder.append(subId);
			urlBuilder.append("&");
			urlBuilder.append("&unitDescription=");
			urlBuilder.append(URLEncoder.encode(unitDescription, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("&unitNumber=");
			urlBuilder.append(URLEncoder.encode(unitNumber, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("unitActiveYn=");
			urlBuilder.append(unitActiveYn);
			urlBuilder.append("&");
			urlBuilder.append("unitShowContentYn=");
			urlBuilder.append(unitShowContentYn);
			urlBuilder.append("&");
			urlBuilder.append("unitNoOfUnitsAlloted=");
			urlBuilder.append(URLEncoder.encode(unitNoOfUnitsAlloted, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("unitPeriodFrom=");
			urlBuilder.append(URLEncoder.encode(unitPeriodFrom, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("unitPeriodTo=");
			urlBuilder.append(URLEncoder.encode(unitPeriodTo, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("uniId=");
			urlBuilder.append(uniId);

			Webservice webservice = new Webservice(urlBuilder.toString());
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves one sub-unit. The description, allotted count and both period strings go through
	 * URLEncoder.encode, so a null among them throws and the catch returns null. subUnitContent
	 * and subUnitActivities use encodeParam, so they may be null and are then sent as "null". The
	 * Yn flags and the ids are appended unencoded.
	 */
	public String saveStdSubUniSubUnits(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer subId,
			String subUnitDescription, String subUnitActiveYn,
			String unitShowContentYn, String subUnitNoOfUnitsAlloted,
			String subUnitPeriodFrom, String subUnitPeriodTo, Integer uniId,
			Integer sunId, String subUnitContent, String subUnitActivities) {
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(strMainUrl);
			urlBuilder.append("syllabus/saveStdSubUniSubUnits?");
			urlBuilder.append("orgId=");
			urlBuilder.append(orgId);
			urlBuilder.append("&");
			urlBuilder.append("insId=");
			urlBuilder.append(insId);
			urlBuilder.append("&");
			urlBuilder.append("dscId=");
			urlBuilder.append(dscId);
			urlBuilder.append("&");
			urlBuilder.append("ayrYear=");
			urlBuilder.append(ayrYear);
			urlBuilder.append("&");
			urlBuilder.append("stdId=");
			urlBuilder.append(stdId);
			urlBuilder.append("&");
			urlBuilder.append("subId=");
			urlBuilder.append(subId);
			urlBuilder.append("&");
			urlBuilder.append("subUnitDescription=");
			urlBuilder.append(URLEncoder.encode(subUnitDescription, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("subUnitActiveYn=");
			urlBuilder.append(subUnitActiveYn);
			urlBuilder.append("&");
			urlBuilder.append("unitShowContentYn=");
			urlBuilder.append(unitShowContentYn);
			urlBuilder.append("&");
			urlBuilder.append("subUnitNoOfUnitsAlloted=");
			urlBuilder.append(URLEncoder.encode(subUnitNoOfUnitsAlloted, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("subUnitPeriodFrom=");
			urlBuilder.append(URLEncoder.encode(subUnitPeriodFrom, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("subUnitPeriodTo=");
			urlBuilder.append(URLEncoder.encode(subUnitPeriodTo, "UTF-8"));
			urlBuilder.append("&");
			urlBuilder.append("uniId=");
			urlBuilder.append(uniId);
			urlBuilder.append("&");
			urlBuilder.append("sunId=");
			urlBuilder.append(sunId);
			urlBuilder.append("&");
			urlBuilder.append("subUnitContent=");
			urlBuilder.append(encodeParam(subUnitContent));
			urlBuilder.append("&");
			urlBuilder.append("subUnitActivities=");
			urlBuilder.append(encodeParam(subUnitActivities));

			Webservice webservice = new Webservice(urlBuilder.toString());
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends seven ids plus examTypes, which is inserted verbatim at the end, to
	 * analytics/getSchoolAnalytics. The subject key is "sub". The wait has no limit.
	 */
	public String getAcadmicPerformance(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			Integer subId, String examTypes) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strDivId = String.valueOf(divId);
		String strSubId = String.valueOf(subId);

		Webservice webservice = new Webservice(strMainUrl
				+ "analytics/getSchoolAnalytics?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&std=" + strStdId + "&div=" + strDivId + "&sub=" + strSubId
				+ "&examTypes=" + examTypes);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Same seven-id query as getAcadmicPerformance without examTypes, sent to
	 * analytics/getTeacherBySubStdDiv, with a 30-second cap instead of an unbounded wait.
	 */
	public String getTeacherBySubStdDiv(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			Integer subId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strDivId = String.valueOf(divId);
		String strSubId = String.valueOf(subId);

		Webservice webservice = new Webservice(strMainUrl
				+ "analytics/getTeacherBySubStdDiv?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&std=" + strStdId + "&div=" + strDivId + "&sub=" + strSubId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Differs from getAcadmicPerformance in two ways: the subject key is "subId" rather than
	 * "sub", and the endpoint is analytics/getClassAnalytics. examTypes is again unencoded and the
	 * join has no limit.
	 */
	public String getClassAnalytics(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			Integer subId, String examTypes) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strDivId = String.valueOf(divId);
		String strSubId = String.valueOf(subId);

		Webservice webservice = new Webservice(strMainUrl
				+ "analytics/getClassAnalytics?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&std=" + strStdId + "&div=" + strDivId + "&subId="
				+ strSubId + "&examTypes=" + examTypes);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Writes one log entry. desc, category and module are UTF-8 encoded, so a null in any of them
	 * throws and yields null. orgId, insId and usrId are appended as objects, so a null id becomes
	 * "null".
	 */
	public String SaveSystemLog(Integer orgId, Integer insId, String desc,
			String category, Integer usrId, String module) {
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(strMainUrl);
			urlBuilder.append("systemLogWs/logEntry?");
			urlBuilder.append("orgId=");
			urlBuilder.append(orgId);
			urlBuilder.append("&insId=");
			urlBuilder.append(insId);
			urlBuilder.append("&desc=");
			urlBuilder.append(URLEncoder.encode(desc, "UTF-8"));
			urlBuilder.append("&category=");
			urlBuilder.append(URLEncoder.encode(category, "UTF-8"));
			urlBuilder.append("&usrId=");
			urlBuilder.append(usrId);
			urlBuilder.append("&module=");
			urlBuilder.append(URLEncoder.encode(module, "UTF-8"));

			Webservice webservice = new Webservice(urlBuilder.toString());
			webservice.start();
			try {
				webservice.join(30000);
				// Prints the full request address under tag "addUrl". It runs only after an
				// uninterrupted join, because an InterruptedException jumps straight to the catch
				// and skips this line.
				Log.d("addUrl", "" + urlBuilder);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Takes primitive ints, so no "null" text can appear in the query. It sends usrId and ayrYear
	 * to users/getUserInfoV1 and waits at most 30 seconds; there is no try/catch.
	 */
	public String getMyInfo(int intUserId, int intAyrYear) {
		Webservice webservice = new Webservice(strMainUrl
				+ "users/getUserInfoV1?usrId=" + intUserId + "&ayrYear="+intAyrYear);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * strRolls and strDate are overwritten with their encoded forms before the URL is assembled,
	 * while notifyParents goes in unencoded. The query ends with stfId. The catch does not return,
	 * so an exception falls through to the final return null.
	 */
	public String markStudentSportAttd(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			String strRolls, String strDate, String notifyParents,
			Integer stfId) {

		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);
			strRolls = URLEncoder.encode(strRolls, "UTF-8");
			strDate = URLEncoder.encode(strDate, "UTF-8");
			String strStfId = String.valueOf(stfId);

			Webservice webservice = new Webservice(strMainUrl
					+ "attendance/markSportAttendance?org=" + strOrgId + "&ins="
					+ strInsId + "&dsc=" + strDscId + "&std=" + strStdId
					+ "&div=" + strDivId + "&ayr=" + strAyrYear + "&rolls="
					+ strRolls + "&date=" + strDate + "&notifyParents="
					+ notifyParents + "&stfId=" + strStfId);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * The query carries orgId, insId, dscId, stdId, divId and ayrYear, in that order, to
	 * attendance/fetchSportAttdMarkedDays. The join has no limit, and both a null output and an
	 * exception end in null.
	 */
	public String FetchSportAttendance(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			String strDate) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);

			Webservice webservice = new Webservice(strMainUrl
					+ "attendance/fetchSportAttdMarkedDays?orgId=" + strOrgId
					+ "&insId=" + strInsId + "&dscId=" + strDscId + "&stdId="
					+ strStdId + "&divId=" + strDivId + "&ayrYear="
					+ strAyrYear);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Uses the same long keys as FetchSportAttendance plus date, which is encoded before use. A
	 * null strDate therefore throws inside the try and the method returns null.
	 */
	public String fetchMarkedSportAttendance(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			String strDate) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);
			strDate = URLEncoder.encode(strDate, "UTF-8");

			Webservice webservice = new Webservice(strMainUrl
					+ "attendance/fetchMarkedSportAttendance?orgId=" + strOrgId
					+ "&insId=" + strInsId + "&dscId=" + strDscId + "&stdId="
					+ strStdId + "&divId=" + strDivId + "&ayrYear=" + strAyrYear
					+ "&date=" + strDate);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Uses the short keys org, ins, dsc, std, div and ayr with an encoded date, sent to
	 * attendance/checkSportAttendance. The wait has no limit.
	 */
	public String checkIsSportDay(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			String strDate) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);
			strDate = URLEncoder.encode(strDate, "UTF-8");

			Webservice webservice = new Webservice(strMainUrl
					+ "attendance/checkSportAttendance?org=" + strOrgId
					+ "&ins=" + strInsId + "&dsc=" + strDscId + "&std="
					+ strStdId + "&div=" + strDivId + "&ayr=" + strAyrYear
					+ "&date=" + strDate);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Calls standardDivision/getResponsibleStaffStdDiv with org, ins, dsc, ayr and stf. All inputs
	 * are Integers, so the try block can only catch failures from creating or starting the worker.
	 */
	public String loadSportStdDiv(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stfId) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strAyrYear = String.valueOf(ayrYear);
			String strStfId = String.valueOf(stfId);

			Webservice webservice = new Webservice(strMainUrl
					+ "standardDivision/getResponsibleStaffStdDiv?org="
					+ strOrgId + "&ins=" + strInsId + "&dsc=" + strDscId
					+ "&ayr=" + strAyrYear + "&stf=" + strStfId);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Sends a timeline read-state update. yearMonthId, stuId, stuIdLogin and tilId are converted
	 * with String.valueOf, while stuStfSe and tilReadYn are inserted unchanged. The join has no
	 * limit.
	 */
	public String saveTimelineMarkAsRead(Integer orgId, Integer insId,
			Integer yearMonthId, String stuStfSe, Integer stuId,
			Integer stuIdLogin, Integer tilId, String tilReadYn) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strYearMonthId = String.valueOf(yearMonthId);
			String strStuId = String.valueOf(stuId);
			String strStuIdLogin = String.valueOf(stuIdLogin);
			String strTilId = String.valueOf(tilId);

			Webservice webservice = new Webservice(strMainUrl
					+ "timeline/saveTimelineDetails?org=" + strOrgId + "&ins="
					+ strInsId + "&yearMonthId=" + strYearMonthId
					+ "&stuStfSe=" + stuStfSe + "&stuId=" + strStuId
					+ "&stuIdLogin=" + strStuIdLogin + "&tilId=" + strTilId
					+ "&tilReadYn=" + tilReadYn);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * The parameter order is stdId, divId, ayrYear, unlike the neighbouring methods that take
	 * ayrYear before stdId, so a positional call must follow this signature. The query itself goes
	 * out as org, ins, dsc, std, div, ayr.
	 */
	public String fetchAttdMarkedDaysV1(Integer orgId, Integer insId,
			Integer dscId, Integer stdId, Integer divId, Integer ayrYear) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);

			Webservice webservice = new Webservice(strMainUrl
					+ "attendance/fetchAttdMarkedDaysV1?org=" + strOrgId
					+ "&ins=" + strInsId + "&dsc=" + strDscId + "&std="
					+ strStdId + "&div=" + strDivId + "&ayr=" + strAyrYear);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Marks class attendance. strAttArray, strDate and strInsName are encoded before use, and
	 * strNotifyParents is not. It calls attendance/markStudentAttdV2 and waits without limit;
	 * encoder failures end in the trailing return null.
	 */
	public String markStudentAttd(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer stdId, Integer divId, String strAttArray,
			String strDate, String strNotifyParents, String strInsName,
			Integer stfId) {

		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);
			strAttArray = URLEncoder.encode(strAttArray, "UTF-8");
			strDate = URLEncoder.encode(strDate, "UTF-8");
			strInsName = URLEncoder.encode(strInsName, "UTF-8");
			String strStfId = String.valueOf(stfId);

			Webservice webservice = new Webservice(strMainUrl
					+ "attendance/markStudentAttdV2?org=" + strOrgId + "&ins="
					+ strInsId + "&dsc=" + strDscId + "&std=" + strStdId
					+ "&div=" + strDivId + "&ayr=" + strAyrYear + "&attArray="
					+ strAttArray + "&date=" + strDate + "&notifyParents="
					+ strNotifyParents + "&insName=" + strInsName + "&stfId="
					+ strStfId);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Fetches attendance already marked for one date, encoded first, using the same short keys as
	 * checkIsSportDay but the fetchMarkedAttendanceV1 endpoint. The wait has no limit.
	 */
	public String fetchMarkedAttendanceV1(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId,
			String strDate) {

		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strDscId = String.valueOf(dscId);
			String strStdId = String.valueOf(stdId);
			String strDivId = String.valueOf(divId);
			String strAyrYear = String.valueOf(ayrYear);
			strDate = URLEncoder.encode(strDate, "UTF-8");

			Webservice webservice = new Webservice(
					strMainUrl
							+ "attendance/fetchMarkedAttendanceV1?org="
							+ strOrgId + "&ins=" + strInsId + "&dsc="
							+ strDscId + "&std=" + strStdId + "&div="
							+ strDivId + "&ayr=" + strAyrYear + "&date="
							+ strDate);
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Lists students for one std/div through attendance/getStudents. There is no try/catch, the
	 * join has no limit, and null Integers are sent as "null".
	 */
	public String getAttdStudentsString(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId, Integer divId) {

		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strDivId = String.valueOf(divId);

		Webservice webservice = new Webservice(strMainUrl
				+ "attendance/getStudents?org=" + strOrgId + "&ins=" + strInsId
				+ "&dsc=" + strDscId + "&ayr=" + strAyrYear + "&std="
				+ strStdId + "&div=" + strDivId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	// Add For applyStaffLeave

	public String applyStaffLeave(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer intStfId, Integer lvrId,
			String strLvrFrom, String strLvrTo, String balance,
			String strHalfDayYn, String strWhichHalf, String strWoffHdayYn,
			String strLeaveReason, String strLeaveAddress, String sendSms,
			String sendEmail, String sendNotification)
			throws UnsupportedEncodingException {

		// Declares UnsupportedEncodingException instead of catching it, so an encoder failure
		// reaches the caller as an exception. A null reason or address does the same, as an
		// unchecked exception. Every other failure path returns null. The address always begins
		// with the leave/applyStaffLeave? path, and what follows depends on isDemoVersion.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(strMainUrl);

		urlBuilder.append("leave/applyStaffLeave?");

		// While isDemoVersion is false, all seventeen keys from org to sendNotification are
		// appended. With it true, the request would be only the path ending in "?", and the leave
		// parameters would go unused.
		if (isDemoVersion == false) {

			urlBuilder.append("org=");
			urlBuilder.append(orgId);
			urlBuilder.append("&");

			urlBuilder.append("ins=");
			urlBuilder.append(insId);
			urlBuilder.append("&");

			urlBuilder.append("dsc=");
			urlBuilder.append(dscId);
			urlBuilder.append("&");

			urlBuilder.append("ayr=");
			urlBuilder.append(ayrYear);
			urlBuilder.append("&");

			urlBuilder.append("stf=");
			urlBuilder.append(intStfId);
			urlBuilder.append("&");

			urlBuilder.append("lvr=");
			urlBuilder.append(lvrId);
			urlBuilder.append("&");

			urlBuilder.append("lvrFrom=");
			urlBuilder.append(strLvrFrom);
			urlBuilder.append("&");

			urlBuilder.append("lvrTo=");
			urlBuilder.append(strLvrTo);
			urlBuilder.append("&");

			urlBuilder.append("balance=");
			urlBuilder.append(balance);
			urlBuilder.append("&");

			urlBuilder.append("halfDayYn=");
			urlBuilder.append(strHalfDayYn);
			urlBuilder.append("&");

			urlBuilder.append("whichHalf=");
			urlBuilder.append(strWhichHalf);
			urlBuilder.append("&");

			urlBuilder.append("woffHdayYn=");
			urlBuilder.append(strWoffHdayYn);
			urlBuilder.append("&");

			// Only the reason and the address are encoded. The dates, balance and flag strings
			// appended above go in as given. Because the encoding sits inside this branch, the
			// demo branch never touches these values.
			strLeaveReason = URLEncoder.encode(strLeaveReason, "UTF-8");
			strLeaveAddress = URLEncoder.encode(strLeaveAddress, "UTF-8");

			urlBuilder.append("leaveReason=");
			urlBuilder.append(strLeaveReason);
			urlBuilder.append("&");

			urlBuilder.append("leaveAddress=");
			urlBuilder.append(strLeaveAddress);

			urlBuilder.append("&");
			urlBuilder.append("sendSms=");
			urlBuilder.append(sendSms);

			urlBuilder.append("&");
			urlBuilder.append("sendEmail=");
			urlBuilder.append(sendEmail);
			
			urlBuilder.append("&");
			urlBuilder.append("sendNotification=");
			urlBuilder.append(sendNotification);

		}

		Webservice webservice = new Webservice(urlBuilder.toString());
		webservice.start();

		try {
			// Catches Exception rather than only InterruptedException, but the result is the same:
			// the error is printed and the output check runs next.
			webservice.join(30000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	// For getMyLeaveBalance

	public String getMyLeaveBalance(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer intStfId) {

		// Uses the same isDemoVersion switch as applyStaffLeave, with five Integer keys: org, ins,
		// dsc, ayr, stf. Nothing here needs encoding, and a null id is written as "null".
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(strMainUrl);

		urlBuilder.append("leave/getMyLeaveBalance?");

		if (isDemoVersion == false) {

			urlBuilder.append("org=");
			urlBuilder.append(orgId);
			urlBuilder.append("&");

			urlBuilder.append("ins=");
			urlBuilder.append(insId);
			urlBuilder.append("&");

			urlBuilder.append("dsc=");
			urlBuilder.append(dscId);
			urlBuilder.append("&");

			urlBuilder.append("ayr=");
			urlBuilder.append(ayrYear);
			urlBuilder.append("&");

			urlBuilder.append("stf=");
			urlBuilder.append(intStfId);
		}

		Webservice webservice = new Webservice(urlBuilder.toString());
		webservice.start();

		try {
			webservice.join(30000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * type is appended without encoding after org and ins. The wait is capped at 30 seconds, and
	 * the catch accepts any Exception from join.
	 */
	public String getDisciplinaryRulesV1(Integer orgId, Integer insId,
			String type) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);

		Webservice webservice = new Webservice(strMainUrl
				+ "disciplinaryAction/getDisciplinaryRulesV1?org=" + strOrgId
				+ "&ins=" + strInsId + "&type=" + type);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Saves a disciplinary action. disDescription and currDate are encoded, stuStfSe is not, and
	 * assignId closes the query. A null description or date throws inside the try and comes back
	 * as null.
	 */
	public String sendRemark(Integer orgId, Integer insId, Integer ayrYear,
			Integer stfStuId, Integer disRuleId, String stuStfSe,
			String disDescription, String currDate, Integer assignId) {
		try {

			String strOrgId = String.valueOf(orgId);
			String strInsId = String.valueOf(insId);
			String strAyrYear = String.valueOf(ayrYear);
			String strStfStuId = String.valueOf(stfStuId);
			String strDisRuleId = String.valueOf(disRuleId);
			String strDisDescription = URLEncoder.encode(disDescription, "UTF-8");
			String strCurrDate = URLEncoder.encode(currDate, "UTF-8");
			String strAssignId = String.valueOf(assignId);

			Webservice webservice = new Webservice(strMainUrl
					+ "disciplinaryAction/saveDisciplinaryActionsV1?org="
					+ strOrgId + "&ins=" + strInsId + "&ayr=" + strAyrYear
					+ "&stfStuId=" + strStfStuId + "&disRuleId=" + strDisRuleId
					+ "&stuStfSe=" + stuStfSe + "&disDescription="
					+ strDisDescription + "&currDate=" + strCurrDate
					+ "&assignId=" + strAssignId);
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Add For Notification for School

	public String sendNotification(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer stdId, Integer divId, String Title,
			String message, String sentDate, String sentTime, String sentTo,
			String fileName, String category, String subCategory,
			String creationDate, String url, String audienceType,
			String audienceIds, String gcmRegistrationIds,
			String notificationQueueId, String inSchoolOnly,
			String groupIdsOrEmails, String namesOrDivNames,
			String categoryColor, String classRole,
			Integer usrId, String loggedUser) {

		// Sends the notification through WebservletForNoficationBroadCast, addressed from
		// strServletUrl, instead of building a Webservice query. That worker's output field is
		// read the same way, and the join has no limit.
		try {

			final String strNewServletUrl = strServletUrl	+ "notificationBroadcastServlet";
			// creationDate is not passed on to the servlet
			WebservletForNoficationBroadCast webservice1 = new WebservletForNoficationBroadCast(
					strNewServletUrl, orgId, insId, dscId, ayrYear, stdId,
					divId, Title, message, sentDate, sentTime, sentTo,
					fileName, category, subCategory, url,
					audienceType, audienceIds, gcmRegistrationIds,
					notificationQueueId, inSchoolOnly, groupIdsOrEmails,
					namesOrDivNames, categoryColor, classRole,
					usrId, loggedUser);
			webservice1.start();
			try {
				webservice1.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice1.output == null)
				return null;

			return webservice1.output.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Past events for one usrRole and id. usrRole is inserted as given. getUpcomingEvents sends
	 * the identical query to events/getUpcomingEvents.
	 */
	public String getPastEvents(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, String usrRole, Integer id) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strId = String.valueOf(id);

		Webservice webservice = new Webservice(strMainUrl
				+ "events/getPastEvents?org=" + strOrgId + "&ins=" + strInsId
				+ "&dsc=" + strDscId + "&ayr=" + strAyrYear + "&usrRole="
				+ usrRole + "&id=" + strId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Only usr is sent, to newsNotification/getNotification. The response text is returned
	 * unchanged, and the wait has no limit.
	 */
	public String getNotificationBroadcast(Integer usrId) {
		String strUsrId = String.valueOf(usrId);

		Webservice webservice = new Webservice(strMainUrl
				+ "newsNotification/getNotification?usr=" + strUsrId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Divisions for one std in one ayr, sent to standardDivision/getDivisionByStandardId. The join
	 * has no limit and there is no try/catch.
	 */
	public String getDivisionByStandardId(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stdId) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);

		Webservice webservice = new Webservice(strMainUrl
				+ "standardDivision/getDivisionByStandardId?org=" + strOrgId
				+ "&ins=" + strInsId + "&dsc=" + strDscId + "&ayr="
				+ strAyrYear + "&std=" + strStdId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * Mirror of getPastEvents aimed at events/getUpcomingEvents, with the same keys and order,
	 * including the unencoded usrRole.
	 */
	public String getUpcomingEvents(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, String usrRole, Integer id) {
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strId = String.valueOf(id);

		Webservice webservice = new Webservice(strMainUrl
				+ "events/getUpcomingEvents?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&usrRole=" + usrRole + "&id=" + strId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();
	}

	/**
	 * int parameters are concatenated directly, so none can be null. It calls
	 * evaluation/loadStandards with a 30-second cap, and any exception returns null from the
	 * catch.
	 */
	public String loadStandardsV2(int orgId, int insId, int dscId, int ayrYear,
			int stfId) {
		try {

			String strUrl = strMainUrl
					+ "evaluation/loadStandards?org=" + orgId
					+ "&ins=" + insId + "&dsc=" + dscId + "&ayr=" + ayrYear
					+ "&stf=" + stfId;
			Webservice webservice = new Webservice(strUrl);
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * The query has no ayr key, only org, ins, dsc and std. A failure falls through to the final
	 * return null instead of returning inside the catch.
	 */
	public String loadDivisionsV2(int orgId, int insId, int dscId, int stdId) {
		try {

			String strUrl = strMainUrl
					+ "evaluation/loadDivisions?org=" + orgId
					+ "&ins=" + insId + "&dsc=" + dscId + "&std=" + stdId;

			Webservice webservice = new Webservice(strUrl);
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Three-key query to standardDivision/getStandards. It differs from loadStandardsV2 in the
	 * endpoint and in leaving out ayr and stf.
	 */
	public String loadStandards(int orgId, int insId, int dscId) {
		try {

			String strUrl = strMainUrl
					+ "standardDivision/getStandards?org=" + orgId
					+ "&ins=" + insId + "&dsc=" + dscId;
			Webservice webservice = new Webservice(strUrl);
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * ayrYear and stfId arrive as Strings and are inserted unchanged, and the address ends with a
	 * trailing "&". The wait is capped at 30 seconds.
	 */
	public String getStandardsForMarkEntry(int orgId, int insId, int dscId,
			String ayrYear, String stfId) {
		try {

			String strUrl = strMainUrl
					+ "standardDivision/getStandardsForMarkEntry?org=" + orgId
					+ "&ins=" + insId + "&dsc=" + dscId + "&ayr=" + ayrYear
					+ "&stf=" + stfId + "&";
			Webservice webservice = new Webservice(strUrl);
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Same query as getStandardsForMarkEntry, trailing "&" included, sent to
	 * standardDivision/getStandardDivisionForMarksEntry.
	 */
	public String getStandardDivisionForMarksEntry(int orgId, int insId,
			int dscId, String ayrYear, String stfId) {
		try {

			String strUrl = strMainUrl
					+ "standardDivision/getStandardDivisionForMarksEntry?org="
					+ orgId + "&ins=" + insId + "&dsc=" + dscId + "&ayr="
					+ ayrYear + "&stf=" + stfId + "&";
			Webservice webservice = new Webservice(strUrl);
			webservice.start();
			try {
				webservice.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;

			return webservice.output.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Long keys orgId through stfId, sent to leave/getMyLeavesStf. The wait is capped at 30
	 * seconds and there is no try/catch.
	 */
	public String getMyLeavesStaff(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer stfId) {

		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStfId = String.valueOf(stfId);

		Webservice webservice = new Webservice(strMainUrl
				+ "leave/getMyLeavesStf?orgId=" + strOrgId + "&insId="
				+ strInsId + "&dscId=" + strDscId + "&ayrYear=" + strAyrYear
				+ "&stfId=" + strStfId);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	/**
	 * Homework list for one stfId, sent with long keys to homework/getStdDivHomeworkOnStfId. The
	 * wait has no limit.
	 */
	public String getHomeworkList(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer stfId) {

		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strStfId = String.valueOf(stfId);
		String strAyrYear = String.valueOf(ayrYear);

		Webservice webservice = new Webservice(strMainUrl
				+ "homework/getStdDivHomeworkOnStfId?orgId=" + strOrgId
				+ "&insId=" + strInsId + "&dscId=" + strDscId
				+ "&ayrYear=" + strAyrYear + "&stfId=" + strStfId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	public String getHomeworkStudents(Integer orgId, Integer insId, Integer dscId,
			Integer ayrYear, Integer hwkId) {

		// The Integer values are concatenated directly, without the String.valueOf step used
		// elsewhere. String concatenation gives the same text, so a null hwkId is still sent as
		// "null".
		Webservice webservice = new Webservice(strMainUrl
				+ "homework/getHomeworkStudents?orgId=" + orgId
				+ "&insId=" + insId + "&dscId=" + dscId
				+ "&ayrYear=" + ayrYear + "&hwkId=" + hwkId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	// ---------------------AddForStudentLeave----------------

	public String getPendingStuLeaves(Integer orgId, Integer insId,
			Integer dscId, Integer ayrYear, Integer stfId, Integer stdId,
			Integer divId) {

		// Student leave list filtered by stf, std and div. The keys go out as org, ins, dsc, ayr,
		// stf, std, div, which is not the parameter order. The join has no limit.
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strStfId = String.valueOf(stfId);
		String strAyrYear = String.valueOf(ayrYear);
		String strStdId = String.valueOf(stdId);
		String strDivId = String.valueOf(divId);

		Webservice webservice = new Webservice(strMainUrl
				+ "leave/getStudentLeaves?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
				+ "&stf=" + strStfId + "&std=" + strStdId + "&div="
				+ strDivId);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	public String approveStuLeave(Integer orgId, Integer insId, Integer dscId,
			Integer stuId, Integer salApplicationNo, String status,
			String remark, Integer stfId, String sendSms, String sendEmail)
			throws UnsupportedEncodingException {

		// Declares UnsupportedEncodingException, like applyStaffLeave. Only remark is encoded;
		// status, sendSms and sendEmail are inserted unchanged. A null remark throws out of the
		// method rather than returning null.
		String strOrgId = String.valueOf(orgId);
		String strInsId = String.valueOf(insId);
		String strDscId = String.valueOf(dscId);
		String strStuId = String.valueOf(stuId);
		String strSalApplicationNo = String.valueOf(salApplicationNo);
		remark = URLEncoder.encode(remark, "UTF-8");
		String strStfId = String.valueOf(stfId);

		Webservice webservice = new Webservice(strMainUrl
				+ "leave/approveStudentLeaveV1?org=" + strOrgId + "&ins="
				+ strInsId + "&dsc=" + strDscId + "&stu=" + strStuId
				+ "&salApplicationNo=" + strSalApplicationNo + "&status="
				+ status + "&remark=" + remark + "&stf=" + strStfId+"&sendSms="+sendSms+"&sendEmail="+sendEmail);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	// ---------------------AddForStudentLeaveClosed----------------

	public String setAndroidAnalyticsRegId(int intUserId, String strAndroidId,
			int orgId, int insId) {
		// strAndroidId is inserted unencoded between usr and org. The user, org and institute ids
		// are ints. The wait is capped at 30 seconds.
		String strUrl = strMainUrl
				+ "users/setAndroidAnalyticsRegIdV1?usr=" + intUserId
				+ "&androidId=" + strAndroidId + "&org=" + orgId
				+ "&ins=" + insId;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	// ---------------------AddForDayWise Attendance----------------
	public String getDayWiseMonthInfo(int orgId, int insId, int dscId,
			int ayrYear, int stfId) {

		// Five int keys (org, ins, dsc, ayr, stf) sent to attendance/getDayWiseMonthInfoStaffV1
		// with a 30-second cap.
		String strUrl = strMainUrl + "attendance/getDayWiseMonthInfoStaffV1?org=" + orgId +
				"&ins="+ insId + "&dsc="+ dscId +
				"&ayr="+ ayrYear +
				"&stf="+ stfId;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;

		return webservice.output.toString();

	}

	// ---------------------AddForStudentMonthlyAttendance----------------
	public String getStudentMonthlyAttendance(int orgId, int insId, int dscId,
			int ayrYear, int stfId) {

		// Calls attendance/getStaffPresentCountV1 with the same five keys as getDayWiseMonthInfo;
		// only the endpoint differs.
		String strUrl = strMainUrl + "attendance/getStaffPresentCountV1?org=" + orgId +
				"&ins="+ insId + "&dsc="+ dscId +
				"&ayr="+ ayrYear +
				"&stf="+ stfId;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();

	}

	public String getTimetableUrl(int orgId, int insId, int dscId, int ayrYear,
			int stdId, int divId) {

		// Timetable request for one std/div, using the long keys orgId through divId. The wait is
		// capped at 30 seconds.
		String strUrl = strMainUrl + "lecture/getTimetable?orgId=" + orgId +
				"&insId="+ insId + "&dscId="+ dscId +
				"&ayrYear="+ ayrYear +
				"&stdId="+ stdId +
				"&divId="+ divId;

		Webservice webservice = new Webservice(strUrl);
		
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();

	}
	
	public String getModuleData() {

		// Takes no arguments. The address ends in "?" with an empty query, so only the endpoint
		// selects the data.
		String strUrl = strMainUrl + "module/findModulesOpenForReportingError?";

		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();

	}
	
	public String SaveSuggestionRequest(int intOrgId, int insid,int mdlId,String title,String desc,String exp_due_date,String priority,int createdBy,String typeBE,String status){
		// The builder is declared outside the try, so if encoding title, desc or exp_due_date
		// throws, the error is printed and the partly built address is still sent below. For
		// example, with a null title the request carries only orgId, insId and mdlId.
		StringBuilder urlBuilder = new StringBuilder();
		try{
			urlBuilder.append(strMainUrl); 
			urlBuilder.append("schoolCustomization/insertSchoolCustomizationNew?");
			urlBuilder.append("orgId="); 
			urlBuilder.append(intOrgId);
			urlBuilder.append("&insId="); 
			urlBuilder.append(insid);
			urlBuilder.append("&mdlId="); 
			urlBuilder.append(mdlId);
			urlBuilder.append("&title="); 
			urlBuilder.append(URLEncoder.encode(title, "UTF-8"));
			urlBuilder.append("&description="); 
			urlBuilder.append(URLEncoder.encode(desc, "UTF-8"));
			urlBuilder.append("&expDueDate="); 
			urlBuilder.append(URLEncoder.encode(exp_due_date, "UTF-8"));
			urlBuilder.append("&priority="); 
			urlBuilder.append(priority);
			urlBuilder.append("&usrId="); 
			urlBuilder.append(createdBy);
			urlBuilder.append("&typeBe="); 
			urlBuilder.append(typeBE);
			urlBuilder.append("&status="); 
			urlBuilder.append(status);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a building error, so this method can send an incomplete request instead
		// of returning null.
		Webservice webservice = new Webservice(urlBuilder.toString());
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null) {
			return null;
		}
		return webservice.output.toString();
	}

			public String getSmsLog(Integer orgId, Integer insId, Integer dscId,
					Integer usrId, String staffStuSe) {

				// SMS log for usrId and staffStuSe, which is inserted unencoded. getEmailLog sends
				// the same query to sms/getEmailLogs.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strUsrId = String.valueOf(usrId);

				Webservice webservice = new Webservice(strMainUrl
						+ "sms/getSmsLogs?org=" + strOrgId + "&ins="
						+ strInsId + "&dsc=" + strDscId + "&usrId="
						+ strUsrId+ "&staffStuSe=" + staffStuSe);
				webservice.start();
				try {
					webservice.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

	//---------getIssuesDetails-----------------
			
			public String getIssuesDetails(Integer orgId, Integer insId, Integer usrId) {

				// Customization requests for one usrId. The address ends in a trailing "&", and
				// the wait has no limit.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strUsrId = String.valueOf(usrId);
				
				String strUrl = strMainUrl
						+ "schoolCustomization/getMyCustomizationRequests?"
						+ "orgId="
						+ strOrgId
						+ "&insId="
						+ strInsId
						+ "&usrId="
						 + strUsrId
						 + "&";
				Webservice webservice = new Webservice(strUrl);
				webservice.start();
				try {
					webservice.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();
			}
			
	//----getEmailLog
			
			public String getEmailLog(Integer orgId, Integer insId, Integer dscId,
					Integer usrId, String staffStuSe) {

				// Email counterpart of getSmsLog: same org/ins/dsc/usrId/staffStuSe query, sent to
				// sms/getEmailLogs, with an unbounded wait.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strUsrId = String.valueOf(usrId);

				Webservice webservice = new Webservice(strMainUrl
						+ "sms/getEmailLogs?org=" + strOrgId + "&ins="
						+ strInsId + "&dsc=" + strDscId + "&usrId="
						+ strUsrId+ "&staffStuSe=" + staffStuSe);
				webservice.start();
				try {
					webservice.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}
			
			/**
			 * Four-argument overload of getTimelineData. It has no tilReadYn, calls
			 * timeline/getTimeLineNews, and waits at most 30 seconds instead of indefinitely.
			 * stuStfSe is inserted unencoded.
			 */
			public String getTimelineData(int orgId, int insId, String stuStfSe, int stuId) {
				String strUrl = strMainUrl + "timeline/getTimeLineNews?org=" + orgId +
						"&ins="+ insId + "&stuStfSe="+ stuStfSe +
						"&stuId="+ stuId;
				Webservice webservice = new Webservice(strUrl);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();
			
			}
			
			/**
			 * Only usrName and session are encoded; ip, event and usrNotificationYn are inserted
			 * as given. usrGroup goes out under key "ugp" and usrId under "usr".
			 */
			public String saveUserEventLog(Integer orgId, Integer insId,
					Integer dscId, Integer usrGroup, Integer usrId,
					String usrName, String session, String ip, String event,String usrNotificationYn) {
				try {

					String strOrgId = String.valueOf(orgId);
					String strInsId = String.valueOf(insId);
					String strDscId = String.valueOf(dscId);
					String strUsrGroup = String.valueOf(usrGroup);
					String strUsrId = String.valueOf(usrId);
					String strUsrName = URLEncoder.encode(usrName, "UTF-8");
					String strSession = URLEncoder.encode(session, "UTF-8");

					Webservice webservice = new Webservice(
							strMainUrl
									+ "userEventLog/insertUserLogData?org=" + strOrgId
									+ "&ins=" + strInsId + "&dsc=" + strDscId + "&ugp="
									+ strUsrGroup + "&usr=" + strUsrId + "&usrName="
									+ strUsrName + "&session=" + strSession + "&ip=" + ip
									+ "&event=" + event + "&usrNotificationYn=" + usrNotificationYn);
					webservice.start();
					try {
						webservice.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			
			/**
			 * Login request. The identifier, user name and password are each encoded and passed as
			 * Webservice's second argument, as in changePwd, so the address holds only the
			 * authenticateUserV1 path. A null among them throws and yields null.
			 */
			public String authenticateUserVersion2(String paramIdentifier,
					String username, String pwd) {

				try {

					Webservice webservice = new Webservice(strMainUrl
							+ "users/authenticateUserV1",
							"login="
							+ URLEncoder.encode(paramIdentifier, "UTF-8") + "&usrName="
							+ URLEncoder.encode(username, "UTF-8") + "&pwd="
							+ URLEncoder.encode(pwd, "UTF-8"));
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					if (webservice.output == null) {
						return null;
					}
					return webservice.output.toString();
				} catch (Exception e) {

					e.printStackTrace();
					return null;
				}
			}

			// ---------------------StartFor getStaffClassSubjects----------------

			public String getStaffClassSubjects(Integer orgId, Integer insId,
					Integer dscId, Integer ayrYear, Integer stfId, Integer stdId,
					Integer divId) {

				// Subjects for one stf within one std/div. Keys are org, ins, dsc, ayr, stf, std,
				// div, and the wait is capped at 30 seconds.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStfId = String.valueOf(stfId);
				String strAyrYear = String.valueOf(ayrYear);
				String strStdId = String.valueOf(stdId);
				String strDivId = String.valueOf(divId);


				Webservice webservice = new Webservice(strMainUrl
						+ "subject/getStaffClassSubjects?org=" + strOrgId + "&ins="
						+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
						+ "&stf=" + strStfId + "&std=" + strStdId + "&div="
						+ strDivId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			// ---------------------Closed For getStaffClassSubjects-----------------

			// ---------------------Start For getStfExamsScheduleV1----------------
			public String getStfExamsScheduleV1(Integer orgId, Integer insId,
					Integer dscId, Integer stdId, Integer divId, Integer ayrYear,
					Integer stfId, Integer subId) {

				// The signature order is stdId, divId, ayrYear, stfId, subId, and the subject key
				// is "subId", not "sub". The wait is capped at 30 seconds.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStdId = String.valueOf(stdId);
				String strDivId = String.valueOf(divId);
				String strAyrYear = String.valueOf(ayrYear);
				String strStfId = String.valueOf(stfId);
				String strSubId = String.valueOf(subId);


				Webservice webservice = new Webservice(strMainUrl
						+ "examSchedule/getStfExamScheduleV1?org=" + strOrgId
						+ "&ins=" + strInsId + "&dsc=" + strDscId + "&std="
						+ strStdId + "&div=" + strDivId + "&ayr=" + strAyrYear
						+ "&stf=" + strStfId + "&subId=" + strSubId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			// ---------------------Closed For getStfExamsScheduleV1-----------------

			// ---------------------Start For getExamMarksV1----------------
			public String getExamMarksV1(Integer orgId, Integer insId,
					Integer dscId, Integer stdId, Integer divId, Integer ayrYear,
					Integer exmId, Integer subId) {

				// Exam marks for one exm and subject. This method and getExamMarksV2 build the
				// same query and differ only in the endpoint name.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStdId = String.valueOf(stdId);
				String strDivId = String.valueOf(divId);
				String strAyrYear = String.valueOf(ayrYear);
				String strExmId = String.valueOf(exmId);
				String strSubId = String.valueOf(subId);


				Webservice webservice = new Webservice(strMainUrl
						+ "examSchedule/getExamMarksV1?org=" + strOrgId + "&ins="
						+ strInsId + "&dsc=" + strDscId + "&std=" + strStdId
						+ "&div=" + strDivId + "&ayr=" + strAyrYear + "&exm="
						+ strExmId + "&subId=" + strSubId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			// ---------------------Closed For getExamMarksV1-----------------

			// ---------------------Start For getExamMarksV2----------------
			public String getExamMarksV2(Integer orgId, Integer insId,
					Integer dscId, Integer stdId, Integer divId, Integer ayrYear,
					Integer exmId, Integer subId) {

				// Identical query to getExamMarksV1, sent to examSchedule/getExamMarksV2, with the
				// same 30-second cap.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStdId = String.valueOf(stdId);
				String strDivId = String.valueOf(divId);
				String strAyrYear = String.valueOf(ayrYear);
				String strExmId = String.valueOf(exmId);
				String strSubId = String.valueOf(subId);


				Webservice webservice = new Webservice(strMainUrl
						+ "examSchedule/getExamMarksV2?org=" + strOrgId + "&ins="
						+ strInsId + "&dsc=" + strDscId + "&std=" + strStdId
						+ "&div=" + strDivId + "&ayr=" + strAyrYear + "&exm="
						+ strExmId + "&subId=" + strSubId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			// ---------------------Closed For getExamMarksV2-----------------

			// ---------------------Start For notifyParentsAboutHomework----------------
			public String notifyParentsAboutHomework(Integer orgId, Integer insId,
					Integer dscId, Integer stdId, Integer divId, Integer ayrYear,
					Integer hwkId) {

				// Long keys orgId through ayrYear, followed by hwkId, sent to
				// homework/notifyParentsAboutHomework. The wait is capped at 30 seconds.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStdId = String.valueOf(stdId);
				String strDivId = String.valueOf(divId);
				String strAyrYear = String.valueOf(ayrYear);
				String strHwkId = String.valueOf(hwkId);


				Webservice webservice = new Webservice(strMainUrl
						+ "homework/notifyParentsAboutHomework?orgId=" + strOrgId
						+ "&insId=" + strInsId + "&dscId=" + strDscId + "&stdId="
						+ strStdId + "&divId=" + strDivId + "&ayrYear=" + strAyrYear
						+ "&hwkId=" + strHwkId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			// ---------------------Closed For notifyParentsAboutHomework-----------------
			//---------------------StartFor getTimelineReadDetails----------------
			
			public String getTimelineReadDetails(Integer orgId, Integer insId,
					Integer ayrYear, String stuStfSe, String tilIdentifier,
					String date, String timelineType) {
				// stuStfSe, tilIdentifier, date and timelineType are all inserted unencoded. The
				// year key is "ayrYear" while org and ins use the short form.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strAyrYear = String.valueOf(ayrYear);
				

				Webservice webservice = new Webservice(strMainUrl
						+ "timeline/getTimelineReadDetails?org=" + strOrgId
						+ "&ins=" + strInsId + "&ayrYear=" + strAyrYear
						+ "&stuStfSe=" + stuStfSe + "&tilIdentifier=" + tilIdentifier
						+ "&date=" + date + "&timelineType=" + timelineType);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			
			//---------------------Closed ForgetTimelineReadDetails-----------------
			
			//---------------------StartFor saveEnteredExamMarksV1())----------------
			
			public String saveEnteredExamMarksV1(Integer orgId, Integer insId,
					Integer dscId, Integer stdId, Integer divId, Integer ayrYear,
					Integer exmId, Integer subId, String marksInfo, Integer usrId,
					Integer ugpId, String stdName, String divName) {
				// marksInfo, stdName and divName are encoded just before they are appended, so a
				// null among them throws and the catch turns it into null. The ids, usrId and
				// ugpId are appended as objects.
				try {

					StringBuilder builderURL = new StringBuilder();

					builderURL.append(strMainUrl);
					builderURL.append("examSchedule/enterMarksV1?");
					builderURL.append("org=");
					builderURL.append(orgId);
					builderURL.append("&");
					builderURL.append("ins=");
					builderURL.append(insId);
					builderURL.append("&");
					builderURL.append("dsc=");
					builderURL.append(dscId);
					builderURL.append("&");
					builderURL.append("std=");
					builderURL.append(stdId);
					builderURL.append("&");
					builderURL.append("div=");
					builderURL.append(divId);
					builderURL.append("&");
					builderURL.append("ayr=");
					builderURL.append(ayrYear);
					builderURL.append("&");
					builderURL.append("exm=");
					builderURL.append(exmId);
					builderURL.append("&");
					builderURL.append("subId=");
					builderURL.append(subId);
					builderURL.append("&");
					builderURL.append("marksInfo=");
					marksInfo = URLEncoder.encode(marksInfo, "UTF-8");
					builderURL.append(marksInfo);

					builderURL.append("&");
					builderURL.append("usrId=");
					builderURL.append(usrId);
					builderURL.append("&");
					builderURL.append("ugpId=");
					builderURL.append(ugpId);
					builderURL.append("&");
					builderURL.append("stdName=");
					stdName = URLEncoder.encode(stdName, "UTF-8");
					builderURL.append(stdName);
					builderURL.append("&");
					builderURL.append("divName=");
					divName = URLEncoder.encode(divName, "UTF-8");
					builderURL.append(divName);

					Webservice webservice = new Webservice(builderURL.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			
			//---------------------ClosedFor saveEnteredExamMarksV1-----------------
			
			//---------------------StartFor uploadHomeworkByStaff()----------------
			
			/*
			 * This method uploads homework for all standard and divisions in array
			 */

			public String uploadHomeworkByStaff(
					Integer orgId, Integer insId, Integer dscId, Integer stdId,
					Integer divId, Integer ayrYear, Integer stfId, Integer subId,String title,
					String descrn, String dueDate, String strLatitude,
					String strLongitude, String strStartDate, Integer usrId,
					String strLocation, String subName, String strEmailIds,
					String orgName, String atchmntsNames, String pushNotiYn) {

				// Homework upload through Webservlet rather than Webservice. All twenty-one values
				// after the address are handed to its constructor in signature order, and the join
				// has no limit.
				try {

					String strNewServletUrl = strServletUrl
					 + "homeworkServlet";

					Webservlet webservlet = new Webservlet(strNewServletUrl,
							orgId, insId, dscId, stdId, divId, ayrYear, stfId,
							subId, title, descrn, dueDate, strLatitude,
							strLongitude, strStartDate, usrId, strLocation,
							subName, strEmailIds, orgName, atchmntsNames,
							pushNotiYn);
					webservlet.start();
					try {
						webservlet.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservlet.output == null)
						return null;

					return webservlet.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			//---------------------ClosedForuploadHomeworkByStaff-----------------
			
			//---------------------StartForgetStfGrades-----------------
			
			public String getStfGrades(Integer orgId, Integer insId) {

				// Only org and ins are sent, to staffGrade/getGrade. The wait is capped at 30
				// seconds.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);

				Webservice webservice = new Webservice(strMainUrl
						+ "staffGrade/getGrade?org=" + strOrgId + "&ins="
						+ strInsId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}

			//---------------------ClosedForgetStfGrades-----------------
			
			//---------------------findTeachingLogForDay-----------------
			
			public String findTeachingLogForDay(Integer orgId, Integer insId,
					Integer dscId, Integer stfId, Integer ayrYear, String strFromDate,
					String strToDate) {

				// The two date strings go out as startDate and endDate without encoding, after the
				// long-key ids. The wait is capped at 30 seconds.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStfId = String.valueOf(stfId);
				String strAyrYear = String.valueOf(ayrYear);

				String strUrl = strMainUrl
						+ "teachingLog/findTeachingLogForDay?orgId=" + strOrgId
						+ "&insId=" + strInsId + "&dscId=" + strDscId + "&stfId="
						+ strStfId + "&ayrYear=" + strAyrYear + "&startDate="
						+ strFromDate + "&endDate=" + strToDate;

				Webservice webservice = new Webservice(strUrl);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}
			
			//---------------------closedForfindTeachingLogForDay-----------------
			
			//---------------------startForgetStdUnitsSubUnits-----------------
		
			public String getStdUnitsSubUnits(Integer orgId, Integer insId,
					Integer dscId, Integer ayrYear, Integer stdId, Integer subId) {

				// Same six-key query as getSyallabusDetails, sent to syllabus/getStdUnitsSubUnits
				// with a 30-second cap.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strStdId = String.valueOf(stdId);
				String strAyrYear = String.valueOf(ayrYear);
				String strSubId = String.valueOf(subId);

				Webservice webservice = new Webservice(strMainUrl
						+ "syllabus/getStdUnitsSubUnits?org=" + strOrgId + "&ins="
						+ strInsId + "&dsc=" + strDscId + "&ayr=" + strAyrYear
						+ "&std=" + strStdId + "&sub=" + strSubId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null) {
					return null;
				}
				return webservice.output.toString();

			}
			
			//---------------------ClosedForgetStdUnitsSubUnits-----------------

			//---------------------startGetEvaluationForLessonPlan-----------------
			
			public String getEvaluationForLessonPlan(Integer orgId, Integer insId,
					Integer dscId, Integer ayrYear) {

				// Four keys followed by a trailing "&" after ayr, sent to
				// evaluation/getEvaluationForLessonPlan.
				String strOrgId = String.valueOf(orgId);
				String strInsId = String.valueOf(insId);
				String strDscId = String.valueOf(dscId);
				String strAyrYear = String.valueOf(ayrYear);

				Webservice webservice = new Webservice(strMainUrl
						+ "evaluation/getEvaluationForLessonPlan?org=" + strOrgId
						+ "&ins=" + strInsId + "&dsc=" + strDscId + "&ayr="
						+ strAyrYear + "&");
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}
			
			//---------------------ClosedForGetEvaluationForLessonPlan-----------------

			//---------------------startForfindPendingTasks-----------------
			public String findPendingTasks(int orgId, int insId, int dscId,
					int stfId, String strDelTskStr) {
				// strDelTskStr goes out, unencoded, under key taskAssignedToMe. The other values
				// are ints, so no "null" text can appear for them.
				try {
					StringBuilder urlBuilder1 = new StringBuilder();
					urlBuilder1.append(strMainUrl);
					urlBuilder1.append("tasks/getMyTasks?");
					urlBuilder1.append("orgId=");
					urlBuilder1.append(orgId);
					urlBuilder1.append("&insId=");
					urlBuilder1.append(insId);
					urlBuilder1.append("&dscId=");
					urlBuilder1.append(dscId);
					urlBuilder1.append("&stfId=");
					urlBuilder1.append(stfId);
					urlBuilder1.append("&taskAssignedToMe=");
					urlBuilder1.append(strDelTskStr);

					Webservice webservice = new Webservice(
							urlBuilder1.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}

			}
			//---------------------ClosedForfindPendingTasks-----------------
			//---------------------StartForgetStudents-----------------
			public String getStudents(int orgId, int insId, int dscId,
					int ayrYear, String stdId, String dvsnId) {
				// stdId and dvsnId are Strings and are inserted unchanged; dvsnId uses key "div".
				// Any exception returns null from the catch.
				try {

					String strUrl = strMainUrl
							+ "student/getStudentList?org=" + orgId + "&ins="
							+ insId + "&dsc=" + dscId + "&ayr=" + ayrYear + "&std="
							+ stdId + "&div=" + dvsnId;
					Webservice webservice = new Webservice(strUrl);
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;
					return webservice.output.toString();
				}

				catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			//---------------------ClosedForGetStudents-----------------
			//---------------------startForgetStaff-----------------

			public String getStaff(int orgId, int insId) {
				// Active staff list for org and ins. The wait is capped at 30 seconds.
				try {

					String strUrl = strMainUrl
							+ "staff/getActiveStaffList?org=" + orgId + "&ins="
							+ insId;
					Webservice webservice = new Webservice(strUrl);
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;
					return webservice.output.toString();
				}

				catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			//---------------------ClosedForgetStaff-----------------
			
			//---------------------startForgetPredefinedTask-----------------
					
			public String getPredefinedTask(int orgId, int insId, int dscId,
					int stfId) {
				// Predefined tasks for one stfId. A failure falls through to the final return
				// null.
				try {
					StringBuilder urlBuilder = new StringBuilder();
					urlBuilder.append(strMainUrl);
					urlBuilder.append("tasks/getMyPredefinedTasks?");
					urlBuilder.append("orgId=");
					urlBuilder.append(orgId);
					urlBuilder.append("&insId=");
					urlBuilder.append(insId);
					urlBuilder.append("&dscId=");
					urlBuilder.append(dscId);
					urlBuilder.append("&stfId=");
					urlBuilder.append(stfId);

					Webservice webservice = new Webservice(
							urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			//---------------------ClosedForgetPredefinedTask-----------------
			//---------------------startForgetTaskDetails-----------------
			
			public String getTaskDetails(int orgId, int insId, int dscId,
					int stfId, int tskId, int tssId, int stfId2, boolean blnStf) {
				try {
					StringBuilder urlBuilder = new StringBuilder();
					urlBuilder.append(strMainUrl);
					urlBuilder.append("tasks/getTaskDetails?");

					urlBuilder.append("orgId=");
					urlBuilder.append(orgId);
					urlBuilder.append("&");
					urlBuilder.append("insId=");
					urlBuilder.append(insId);
					urlBuilder.append("&");
					urlBuilder.append("dscId=");
					urlBuilder.append(dscId);
					urlBuilder.append("&");

					// blnStf picks both the staff id and whether tssId is sent. For example, with
					// tskId 7, stfId 3, tssId 9 and stfId2 4: true appends "tskId=7&stfId=3", and
					// false appends "tskId=7&tssId=9&stfId=4".
					if (blnStf) {
						urlBuilder.append("tskId=");
						urlBuilder.append(tskId);
						urlBuilder.append("&");
						urlBuilder.append("stfId=");
						urlBuilder.append(stfId);
					} else {
						urlBuilder.append("tskId=");
						urlBuilder.append(tskId);
						urlBuilder.append("&");
						urlBuilder.append("tssId=");
						urlBuilder.append(tssId);
						urlBuilder.append("&");
						urlBuilder.append("stfId=");
						urlBuilder.append(stfId2);
					}

					Webservice webservice = new Webservice(
							urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			
			//---------------------ClosedForgetTaskDetails-----------------
			//---------------------startForupdateTaskByMeDetails-----------------
			
			public String updateTaskByMeDetails(int orgId, int insId, int dscId,
					int stfId, int tskId, String txtTaskTitle,
					String txtTaskDesc, String txtFromDate, String txtToDate,
					String txtCommentDesc, String spTaskPriority,
					String spTaskStage, int evtId) {
				// Encodes the task title, description and progress note; startDate, endDate,
				// priorityHml and tskStatus are appended as given. evtId sits between tskId and
				// the subject.
				try {
					StringBuilder urlBuilder = new StringBuilder();
					// A failure while building is logged and the URL built so far is still sent
					try {
						urlBuilder.append(strMainUrl);
						urlBuilder.append("tasks/saveTaskAssignedByMe?");
						urlBuilder.append("orgId=");
						urlBuilder.append(orgId);
						urlBuilder.append("&");
						urlBuilder.append("insId=");
						urlBuilder.append(insId);
						urlBuilder.append("&");
						urlBuilder.append("dscId=");
						urlBuilder.append(dscId);
						urlBuilder.append("&");
						urlBuilder.append("stfId=");
						urlBuilder.append(stfId);
						urlBuilder.append("&");
						urlBuilder.append("tskId=");
						urlBuilder.append(tskId);
						urlBuilder.append("&");
						urlBuilder.append("evtId=");
						urlBuilder.append(evtId);
						urlBuilder.append("&");
						urlBuilder.append("tskSubject=");

						txtTaskTitle = URLEncoder.encode(txtTaskTitle, "UTF-8");
						urlBuilder.append(txtTaskTitle);

						urlBuilder.append("&");
						urlBuilder.append("tskDescription=");
						txtTaskDesc = URLEncoder.encode(txtTaskDesc, "UTF-8");
						urlBuilder.append(txtTaskDesc);
						urlBuilder.append("&");
						urlBuilder.append("startDate=");
						urlBuilder.append(txtFromDate);
						urlBuilder.append("&");
						urlBuilder.append("endDate=");
						urlBuilder.append(txtToDate);
						urlBuilder.append("&");
						urlBuilder.append("progressNote=");

						txtCommentDesc = URLEncoder.encode(txtCommentDesc,
								"UTF-8");
						urlBuilder.append(txtCommentDesc);
						urlBuilder.append("&");
						urlBuilder.append("priorityHml=");
						urlBuilder.append(spTaskPriority);
						urlBuilder.append("&");
						urlBuilder.append("tskStatus=");
						urlBuilder.append(spTaskStage);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Webservice webservice = new Webservice(
							urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			
			//---------------------ClosedForUpdateTaskByMeDetails-----------------
			//---------------------startForupdateTaskToMeDetails-----------------
			public String updateTaskToMeDetails(int orgId, int insId, int dscId,
					int stfId, int tskId, int tssId, String txtCommentDesc,
					String spTaskProgress, String txtFromDate, int stfId2,
					boolean blnStf, int evtId) {
				try {
					StringBuilder urlBuilder = new StringBuilder();
					// A failure while building is logged and the URL built so far is still sent
					try {
						urlBuilder.append(strMainUrl);
						urlBuilder.append("tasks/saveTaskAssignedToMe?");
						urlBuilder.append("orgId=");
						urlBuilder.append(orgId);
						urlBuilder.append("&");
						urlBuilder.append("insId=");
						urlBuilder.append(insId);
						urlBuilder.append("&");
						urlBuilder.append("dscId=");
						urlBuilder.append(dscId);
						urlBuilder.append("&");
						urlBuilder.append("evtId=");
						urlBuilder.append(evtId);
						urlBuilder.append("&");

						// Only the value under "stfId" changes with blnStf: stfId when true,
						// stfId2 when false. tssId is sent in both cases, unlike in
						// getTaskDetails.
						if (blnStf) {
							urlBuilder.append("stfId=");
							urlBuilder.append(stfId);
							urlBuilder.append("&");
						} else {
							urlBuilder.append("stfId=");
							urlBuilder.append(stfId2);
							urlBuilder.append("&");
						}

						urlBuilder.append("tskId=");
						urlBuilder.append(tskId);
						urlBuilder.append("&");
						urlBuilder.append("tssId=");
						urlBuilder.append(tssId);
						urlBuilder.append("&");
						urlBuilder.append("lastActionDate=");
						urlBuilder.append(txtFromDate);
						urlBuilder.append("&");
						urlBuilder.append("percentComplete=");
						urlBuilder.append(spTaskProgress);
						urlBuilder.append("&");
						urlBuilder.append("progressNote=");

						txtCommentDesc = URLEncoder.encode(txtCommentDesc,
								"UTF-8");
						urlBuilder.append(txtCommentDesc);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Webservice webservice = new Webservice(
							urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
			//---------------------ClosedForUpdateTaskToMeDetails-----------------
			//---------------------startForforgotPassword-----------------
			public String forgotPassword(String EMailId, String UserName,
					String InstituteId) {
				// All three inputs go through encodeParam, so a null is sent as the text "null"
				// instead of failing. InstituteId goes out under the key dscCode.
				try {
					StringBuilder urlBuilder = new StringBuilder();
					urlBuilder.append(strMainUrl);
					urlBuilder.append("users/forgotPassword?");
					urlBuilder.append("emailId=");
					urlBuilder.append(encodeParam(EMailId));
					urlBuilder.append("&");
					urlBuilder.append("userName=");
					urlBuilder.append(encodeParam(UserName));
					urlBuilder.append("&");
					urlBuilder.append("dscCode=");
					urlBuilder.append(encodeParam(InstituteId));

					Webservice webservice = new Webservice(
							urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				}

				catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
			//---------------------ClosedForforgotPassword-----------------
			//---------------------startForgetLevelSubsForTeacher-----------------
			public String getLevelSubsForTeacher(String strOrgId,
					String strInsId, String strDscId, String strStfId,
					String strStdId) {
				// Takes already-formatted Strings and inserts them unchanged. strStdId goes out
				// under the key lvlHwk.
				try {

					StringBuilder builderURL = new StringBuilder();

					builderURL.append(strMainUrl);
					builderURL.append("homework/getLevelSubsForTeacher?");
					builderURL.append("org=");
					builderURL.append(strOrgId);
					builderURL.append("&");
					builderURL.append("ins=");
					builderURL.append(strInsId);
					builderURL.append("&");
					builderURL.append("dsc=");
					builderURL.append(strDscId);
					builderURL.append("&");
					builderURL.append("stf=");
					builderURL.append(strStfId);
					builderURL.append("&");
					builderURL.append("lvlHwk=");
					builderURL.append(strStdId);

					Webservice webservice = new Webservice(
							builderURL.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			//---------------------ClosedForGetLevelSubsForTeacher-----------------
			//---------------------startForuploadHomeworkByStaffV1-----------------
			public String uploadHomeworkByStaffV1(
					Integer orgId, Integer insId, Integer dscId, Integer stdId,
					Integer divId, Integer ayrYear, Integer stfId, Integer subId,String title,
					String descrn, String dueDate, String strLatitude,
					String strLongitude, String strStartDate, Integer usrId,
					String strLocation, String strSubName, String strEmailsIds,
					String strOrgName, String strFileType, String strPushYn) {

				// Same Webservlet argument list as uploadHomeworkByStaff, addressed to
				// homeworkServletV1, with strFileType in the slot that holds atchmntsNames in the
				// other method.
				try {

					String strNewServletUrl = strServletUrl
							+ "homeworkServletV1";

					Webservlet webservlet = new Webservlet(strNewServletUrl,
							orgId, insId, dscId, stdId, divId, ayrYear, stfId,
							subId, title, descrn, dueDate, strLatitude,
							strLongitude, strStartDate, usrId, strLocation,
							strSubName, strEmailsIds, strOrgName, strFileType,
							strPushYn);

					webservlet.start();
					try {
						webservlet.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservlet.output == null)
						return null;

					return webservlet.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			
			//---------------------ClosedForuploadHomeworkByStaffV1-----------------
			//---------------------addNewTaskByStaff-----------------
			public String addNewTaskByStaff(Integer orgId, Integer insId, Integer dscId,
					Integer ayrYear, Integer stfId, String tskSubject, String tskDescription,
					String vrStartDate, String vrEndDate, String vrProgressNote,
					String vrPriority, String vrStatus, String vrAssignedToTssIds,
					String vrFileName, String vrFileUrl, String vrRemark,
					String vrReminder, String strCategory, String strLocation,
					String strAttendeesNames, String strMeetingLink,
					String strCreatedBy, String strModuleId, String strNotifyVia,
					String strColor, String vrNewColor, String strTaskType,
					int intTskId) {

				// Task creation through TaskWebservlet at taskServlet. intTskId is the last
				// constructor argument, and the join has no limit.
				try {

					String strNewServletUrl = strServletUrl + "taskServlet";

					TaskWebservlet webservlet = new TaskWebservlet(
							strNewServletUrl, orgId, insId, dscId, ayrYear,
							stfId, tskSubject, tskDescription, vrStartDate,
							vrEndDate, vrProgressNote, vrPriority, vrStatus,
							vrAssignedToTssIds, vrFileName, vrFileUrl, vrRemark,
							vrReminder, strCategory, strLocation,
							strAttendeesNames, strMeetingLink, strCreatedBy,
							strModuleId, strNotifyVia, strColor, vrNewColor,
							strTaskType, intTskId);
					webservlet.start();
					try {
						webservlet.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservlet.output == null)
						return null;

					return webservlet.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}
			//---------------------closedFor addNewTaskByStaff-----------------
			//---------------------startFor saveTeachingLogForDay-----------------
			
public String saveTeachingLogForDay(Integer orgId, Integer insId, Integer dscId, 
		Integer stdId, Integer stfId, Integer divId, Integer ayrYear,
		Integer prdId, Integer subId, String telSpecialLogYn, 
		String telActualTeaching, String telComment, Integer tepPrdIndex,
		String telSlbBokSb, String telUniSun, String telScheduleTeaching,
		String lectureConductedYn, String notConductYn,String currentDate,
		String tepSubect, String planUniSubId, String notConductedReasonTxt,String coveredUniSubId) {
	
	
	// Several request keys differ from the parameter names: lectureConductedYn is sent as
	// telLectureConductedYn, notConductYn as telLectureEventBased, currentDate as
	// scheduleTeachingDate, tepSubect as telEvalEctSubectIds, planUniSubId as telPlannedUniSun and
	// coveredUniSubId as telCompletedUniSun.
	try {
		
		StringBuilder builderURL =new StringBuilder();
		builderURL.append(strMainUrl);
		builderURL.append("teachingLog/saveTeachingLogForDay?");
		builderURL.append("orgId=");
		builderURL.append(orgId);
		builderURL.append("&");
		builderURL.append("insId=");
		builderURL.append(insId);
		builderURL.append("&");
		builderURL.append("dscId=");
		builderURL.append(dscId);
		builderURL.append("&");
		builderURL.append("stdId=");
		builderURL.append(stdId);
		

			builderURL.append("&");
			builderURL.append("stfId=");
			builderURL.append(stfId);
			
		
		builderURL.append("&");
		builderURL.append("divId=");
		builderURL.append(divId);
		
		builderURL.append("&");
		builderURL.append("ayrYear=");
		builderURL.append(ayrYear);
		
		builderURL.append("&");
		builderURL.append("prdId=");
		builderURL.append(prdId);
		
		builderURL.append("&");
		builderURL.append("subId=");
		builderURL.append(subId);
		
		builderURL.append("&");
		builderURL.append("telSpecialLogYn=");
		builderURL.append(telSpecialLogYn);
		
		
		builderURL.append("&");
		builderURL.append("telActualTeaching=");
		// telActualTeaching, telComment and telScheduleTeaching go through URLEncoder.encode, so a
		// null in any of them throws and the method returns null.
		telActualTeaching=URLEncoder.encode(telActualTeaching, "UTF-8");
		builderURL.append(telActualTeaching);
		
		builderURL.append("&");
		builderURL.append("telComment=");
		telComment=URLEncoder.encode(telComment, "UTF-8");
		builderURL.append(telComment);
		
		builderURL.append("&");
		builderURL.append("tepPrdIndex=");
		builderURL.append(tepPrdIndex);
		
		builderURL.append("&");
		builderURL.append("telSlbBokSb=");
		builderURL.append(telSlbBokSb);
		
		builderURL.append("&");
		builderURL.append("telUniSun=");
		builderURL.append(telUniSun);
		
		builderURL.append("&");
		builderURL.append("telScheduleTeaching=");
		telScheduleTeaching=URLEncoder.encode(telScheduleTeaching, "UTF-8");
		builderURL.append(telScheduleTeaching);
		
		builderURL.append("&");
		builderURL.append("telLectureConductedYn=");
		builderURL.append(lectureConductedYn);
		
		builderURL.append("&");
		builderURL.append("telLectureEventBased=");
		builderURL.append(notConductYn);
		
		builderURL.append("&");
		builderURL.append("scheduleTeachingDate=");
		builderURL.append(currentDate);
		
		builderURL.append("&");
		builderURL.append("telEvalEctSubectIds=");
		builderURL.append(tepSubect);
		
		builderURL.append("&");
		builderURL.append("telPlannedUniSun=");
		builderURL.append(planUniSubId);
		
		builderURL.append("&");
		builderURL.append("telLectureNotConductedReason=");
		// The not-conducted reason uses encodeParam, so it is the only text field here that may be
		// null; it then arrives as "null".
		builderURL.append(encodeParam(notConductedReasonTxt));
		
		builderURL.append("&");
		builderURL.append("telCompletedUniSun=");
		builderURL.append(coveredUniSubId);
		
		
		Webservice webservice = new Webservice(builderURL.toString());
		webservice.start();
		try {
			webservice.join(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null) {
			return null;
		}
		
		return webservice.output.toString();
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	return null;
	
	
}
			//---------------------Closedfor saveTeachingLogForDay-----------------

			public String saveMeetingLinkTeachingLog(Integer orgId, Integer insId,
					Integer dscId, Integer stdId, Integer stfId, Integer divId,
					Integer ayrYear, Integer prdId, Integer subId,
					Integer tepPrdIndex, String telSlbBokSb,
					String scheduleTeachingDate, String link) {
				// Saves a meeting link against one teaching-log slot identified by the ids,
				// tepPrdIndex, telSlbBokSb and scheduleTeachingDate. The two strings telSlbBokSb
				// and scheduleTeachingDate are inserted unencoded.
				try {
					StringBuilder builderURL = new StringBuilder();
					builderURL.append(strMainUrl);
					builderURL.append("teachingLog/saveMeetingLinkForTeachingLog?");
					builderURL.append("orgId=");
					builderURL.append(orgId);
					builderURL.append("&");
					builderURL.append("insId=");
					builderURL.append(insId);
					builderURL.append("&");
					builderURL.append("dscId=");
					builderURL.append(dscId);
					builderURL.append("&");
					builderURL.append("stdId=");
					builderURL.append(stdId);
					builderURL.append("&");
					builderURL.append("stfId=");
					builderURL.append(stfId);
					builderURL.append("&");
					builderURL.append("divId=");
					builderURL.append(divId);
					builderURL.append("&");
					builderURL.append("ayrYear=");
					builderURL.append(ayrYear);
					builderURL.append("&");
					builderURL.append("prdId=");
					builderURL.append(prdId);
					builderURL.append("&");
					builderURL.append("subId=");
					builderURL.append(subId);
					builderURL.append("&");
					builderURL.append("tepPrdIndex=");
					builderURL.append(tepPrdIndex);
					builderURL.append("&");
					builderURL.append("telSlbBokSb=");
					builderURL.append(telSlbBokSb);
					builderURL.append("&");
					builderURL.append("scheduleTeachingDate=");
					builderURL.append(scheduleTeachingDate);
					builderURL.append("&");
					builderURL.append("link=");
					// trim runs before encodeParam, so leading and trailing spaces are dropped. A
					// null link throws at trim, before encodeParam's null handling can apply, and
					// the catch returns null.
					builderURL.append(encodeParam(link.trim()));

					Webservice webservice = new Webservice(builderURL.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			/**
			 * The start and end times, meetingTopic and meetingTypeZG are encoded; the ids,
			 * telSlbBokSb and scheduleTeachingDate are not. A null in any encoded field yields
			 * null.
			 */
			public String createMeetingLinkForTeachingLog(Integer orgId,
					Integer insId, Integer dscId, Integer stdId, Integer stfId,
					Integer divId, Integer ayrYear, Integer prdId, Integer subId,
					Integer tepPrdIndex, String telSlbBokSb,
					String scheduleTeachingDate, String lectureStartTime,
					String lectureEndTime, String meetingTopic,
					String meetingTypeZG) {
				try {
					StringBuilder builderURL = new StringBuilder();
					builderURL.append(strMainUrl);
					builderURL.append("teachingLog/createMeetingLinkForTeachingLog?");
					builderURL.append("orgId=");
					builderURL.append(orgId);
					builderURL.append("&");
					builderURL.append("insId=");
					builderURL.append(insId);
					builderURL.append("&");
					builderURL.append("dscId=");
					builderURL.append(dscId);
					builderURL.append("&");
					builderURL.append("stdId=");
					builderURL.append(stdId);
					builderURL.append("&");
					builderURL.append("stfId=");
					builderURL.append(stfId);
					builderURL.append("&");
					builderURL.append("divId=");
					builderURL.append(divId);
					builderURL.append("&");
					builderURL.append("ayrYear=");
					builderURL.append(ayrYear);
					builderURL.append("&");
					builderURL.append("prdId=");
					builderURL.append(prdId);
					builderURL.append("&");
					builderURL.append("subId=");
					builderURL.append(subId);
					builderURL.append("&");
					builderURL.append("tepPrdIndex=");
					builderURL.append(tepPrdIndex);
					builderURL.append("&");
					builderURL.append("telSlbBokSb=");
					builderURL.append(telSlbBokSb);
					builderURL.append("&");
					builderURL.append("scheduleTeachingDate=");
					builderURL.append(scheduleTeachingDate);
					builderURL.append("&");
					builderURL.append("lectureStartTime=");
					builderURL.append(URLEncoder.encode(lectureStartTime, "UTF-8"));
					builderURL.append("&");
					builderURL.append("lectureEndTime=");
					builderURL.append(URLEncoder.encode(lectureEndTime, "UTF-8"));
					builderURL.append("&");
					builderURL.append("meetingTopic=");
					builderURL.append(URLEncoder.encode(meetingTopic, "UTF-8"));
					builderURL.append("&");
					builderURL.append("meetingTypeZG=");
					builderURL.append(URLEncoder.encode(meetingTypeZG, "UTF-8"));

					Webservice webservice = new Webservice(builderURL.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			/**
			 * Every parameter is a String, and only joinDateTime is encoded. A null among the
			 * others is appended as "null".
			 */
			public String saveLectureAttd(String orgId, String insId,
					String dscId, String divId, String stdId, String stuId,
					String ayrYear, String date, String prdId, String stfId,
					String subId, String tepPrdIndex, String startTime,
					String endTime, String isStudent, String joinDateTime) {
				try {
					StringBuilder urlBuilder = new StringBuilder();
					urlBuilder.append(strMainUrl);
					urlBuilder.append("lecture/saveLectureAttd?");
					urlBuilder.append("orgId=");
					urlBuilder.append(orgId);
					urlBuilder.append("&insId=");
					urlBuilder.append(insId);
					urlBuilder.append("&dscId=");
					urlBuilder.append(dscId);
					urlBuilder.append("&divId=");
					urlBuilder.append(divId);
					urlBuilder.append("&stdId=");
					urlBuilder.append(stdId);
					urlBuilder.append("&stuId=");
					urlBuilder.append(stuId);
					urlBuilder.append("&ayrYear=");
					urlBuilder.append(ayrYear);
					urlBuilder.append("&date=");
					urlBuilder.append(date);
					urlBuilder.append("&prdId=");
					urlBuilder.append(prdId);
					urlBuilder.append("&stfId=");
					urlBuilder.append(stfId);
					urlBuilder.append("&subId=");
					urlBuilder.append(subId);
					urlBuilder.append("&tepPrdIndex=");
					urlBuilder.append(tepPrdIndex);
					urlBuilder.append("&startTime=");
					urlBuilder.append(startTime);
					urlBuilder.append("&endTime=");
					urlBuilder.append(endTime);
					urlBuilder.append("&isStudent=");
					urlBuilder.append(isStudent);
					urlBuilder.append("&joinDateTime=");
					urlBuilder.append(URLEncoder.encode(joinDateTime, "UTF-8"));
					// A fixed source value of "T" is appended after all caller-supplied keys, so
					// every request from this method carries it.
					urlBuilder.append("&source=");
					urlBuilder.append("T");

					Webservice webservice = new Webservice(urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			/**
			 * elcContentType, elcContentUploadType and elcLocation go in unchanged. The
			 * description, comment and details use URLEncoder, so they must be non-null for the
			 * request to be sent.
			 */
			public String associateElearningContent(String orgId, String insId,
					String dscId, String ayrYear, String stdId, String subId,
					String uniId, String sunId, String usrId, String elcLink,
					String elcContentType, String elcDescription,
					String elcComment, String elcDetails,
					String elcContentUploadType, String elcLocation) {
				try {
					StringBuilder urlBuilder = new StringBuilder();
					urlBuilder.append(strMainUrl);
					urlBuilder.append("elearningContentsWs/associateElearningContent?");
					urlBuilder.append("orgId=");
					urlBuilder.append(orgId);
					urlBuilder.append("&insId=");
					urlBuilder.append(insId);
					urlBuilder.append("&dscId=");
					urlBuilder.append(dscId);
					urlBuilder.append("&ayrYear=");
					urlBuilder.append(ayrYear);
					urlBuilder.append("&stdId=");
					urlBuilder.append(stdId);
					urlBuilder.append("&subId=");
					urlBuilder.append(subId);
					urlBuilder.append("&uniId=");
					urlBuilder.append(uniId);
					urlBuilder.append("&sunId=");
					urlBuilder.append(sunId);
					urlBuilder.append("&usrId=");
					urlBuilder.append(usrId);
					urlBuilder.append("&elcLink=");
					// The link is trimmed and then passed to encodeParam. As in
					// saveMeetingLinkTeachingLog, a null link throws at trim and the method
					// returns null.
					urlBuilder.append(encodeParam(elcLink.trim()));
					urlBuilder.append("&elcContentType=");
					urlBuilder.append(elcContentType);
					urlBuilder.append("&elcDescription=");
					urlBuilder.append(URLEncoder.encode(elcDescription, "UTF-8"));
					urlBuilder.append("&elcComment=");
					urlBuilder.append(URLEncoder.encode(elcComment, "UTF-8"));
					urlBuilder.append("&elcDetails=");
					urlBuilder.append(URLEncoder.encode(elcDetails, "UTF-8"));
					urlBuilder.append("&elcContentUploadType=");
					urlBuilder.append(elcContentUploadType);
					urlBuilder.append("&elcLocation=");
					urlBuilder.append(elcLocation);

					Webservice webservice = new Webservice(urlBuilder.toString());
					webservice.start();
					try {
						webservice.join(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null)
						return null;

					return webservice.output.toString();

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			public String getElearningContents(String orgId, String insId,
					String dscId, String elcId) {
				// Four String values sent as org, ins, dsc and elc. The wait is capped at 30
				// seconds and there is no try/catch.
				Webservice webservice = new Webservice(strMainUrl
						+ "elearningContentsWs/getElearningContents?org=" + orgId
						+ "&ins=" + insId + "&dsc=" + dscId + "&elc=" + elcId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();
			}

			public String getLatestParamsVersion2(Integer usrId) {
				String strUsrId = String.valueOf(usrId);

				// Only usrId is sent, to users/setLatestLoginParameterVersion2. The wait has no
				// limit.
				Webservice webservice = new Webservice(strMainUrl
						+ "users/setLatestLoginParameterVersion2?usrId=" + strUsrId);
				webservice.start();
				try {
					webservice.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();
			}
			
			//---------------------startFor getSubjectsForStaff-----------------
			public String getSubjectsForStaff(String strOrgId, String strInsId,
					String strDscId, String strDivId, String strStdId,
					String strAyrYear, String strStfId) {

				// All seven values are Strings inserted unchanged, in key order org, ins, dsc,
				// div, std, ayr, stf. The wait is capped at 30 seconds.
				Webservice webservice = new Webservice(strMainUrl
						+ "subject/getSubjectsForStaff?org=" + strOrgId 
						+ "&ins=" + strInsId + "&dsc=" + strDscId 
						+ "&div=" + strDivId
						+ "&std=" + strStdId + "&ayr=" + strAyrYear + "&stf=" + strStfId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null) {
					return null;
				}
				return webservice.output.toString();
			}
			
			//---------------------Closedfor getSubjectsForStaff-----------------
	
			//---------------------Startfor getExamTypes-----------------
			public String getExamTypes(String strOrgId, String strInsId,
					String strDscId, String strDivId, String strStdId,
					String strAyrYear, String strSubId) {
				// Same String-only pattern as getSubjectsForStaff, with sub in place of stf, sent
				// to examSchedule/getExamTypes.
				Webservice webservice = new Webservice(
						strMainUrl
								+ "examSchedule/getExamTypes?org=" + strOrgId + "&ins="
								+ strInsId + "&dsc=" + strDscId 
								+ "&div=" + strDivId + "&std=" + strStdId + "&ayr=" + strAyrYear
								+ "&sub=" + strSubId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}
			
			//---------------------closedfor getExamTypes-----------------
			
			//---------------------startfor getStfExamScheduleV2-----------------
			
			public String getStfExamScheduleV2(String strOrgId, String strInsId,
					String strDscId, String strDivId,String strStdId,
					String strAyrYear, String strSubId,String strStfId,
					String strTerId, String strExtId) {

				// Adds stf, ter and ext after sub. All ten values are passed through unencoded.
				Webservice webservice = new Webservice(strMainUrl
						+ "examSchedule/getStfExamScheduleV2?org=" + strOrgId
						+ "&ins=" + strInsId + "&dsc=" + strDscId + "&div="
						+ strDivId + "&std=" + strStdId + "&ayr=" + strAyrYear
						+ "&sub=" + strSubId + "&stf=" + strStfId + "&ter="
						+ strTerId + "&ext=" + strExtId);
				webservice.start();
				try {
					webservice.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (webservice.output == null)
					return null;

				return webservice.output.toString();

			}
			//---------------------closedfor getStfExamScheduleV2-----------------
			
					//---------------------start getStudentExmDocs-----------------
					
					public String getStudentExmDocs(String strOrgId, String strInsId,
							String strDscId, String strDivId,String strStdId,
							String strAyrYear, String strSubId,String strStfId,
							String strExmId) {

						// Same key pattern as getStfExamScheduleV2 up to stf, ending with exm,
						// sent to onlineExam/getStudentExmDocs.
						Webservice webservice = new Webservice(strMainUrl
								+ "onlineExam/getStudentExmDocs?org=" + strOrgId
								+ "&ins=" + strInsId + "&dsc=" + strDscId + "&div="
								+ strDivId + "&std=" + strStdId + "&ayr=" + strAyrYear
								+ "&sub=" + strSubId + "&stf=" + strStfId + "&exm="
								+ strExmId);
						webservice.start();
						try {
							webservice.join(30000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (webservice.output == null)
							return null;

						return webservice.output.toString();
					}
					
					//---------------------closed getStudentExmDocs-----------------
					
					//---------------------Start getStudentDocToEvaluate-----------------
					
					public String getStudentDocToEvaluate(String orgId, String insId,
							String dscId, String divId, String stdId,String stuId,
							String ayrYear, String subId,String exmId,String extrea) {
						try {
							// Uses long keys. The query lists stdId and subId before stuId,
							// ayrYear and divId, which is not the parameter order.
							Webservice webservice = new Webservice(strMainUrl
									+ "onlineExam/getStudentDocToEvaluate?orgId=" + orgId
									+ "&insId=" + insId + "&dscId=" + dscId + "&stdId="
									+ stdId + "&subId=" + subId + "&stuId=" + stuId
									+ "&ayrYear=" + ayrYear + "&divId=" + divId + "&exmId="
									+ exmId);
							webservice.start();
							try {
								webservice.join(30000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (webservice.output == null)
								return null;

							return webservice.output.toString();

						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
					
					//---------------------closed getStudentDocToEvaluate-----------------
					
					//---------------------Start saveEvaluatedDoc Method-----------------
					
					public String saveEvaluatedDoc(String orgId, String insId,
							String dscId, String divId, String stdId,String stuId,
							String ayrYear, String subId,String exmId,String exdId,
							String evaluatedDocUrl, String marks, String comment) {
						// evaluatedDocUrl goes through encodeParam and comment through URLEncoder.
						// marks and the ids are inserted as given, and a null comment yields null.
						try {
							StringBuilder urlBuilder = new StringBuilder();
							urlBuilder.append(strMainUrl);
							urlBuilder.append("onlineExam/saveEvaluatedDoc?");
							
							urlBuilder.append("orgId="); 
							urlBuilder.append(orgId);
							
							urlBuilder.append("&insId="); 
							urlBuilder.append(insId);
							
							urlBuilder.append("&dscId="); 
							urlBuilder.append(dscId);
							
							urlBuilder.append("&stdId="); 
							urlBuilder.append(stdId);
							
							urlBuilder.append("&subId="); 
							urlBuilder.append(subId);
							
							urlBuilder.append("&stuId="); 
							urlBuilder.append(stuId);
							
							urlBuilder.append("&ayrYear="); 
							urlBuilder.append(ayrYear);
							
							urlBuilder.append("&divId="); 
							urlBuilder.append(divId);
							
							urlBuilder.append("&exmId="); 
							urlBuilder.append(exmId);
							
							urlBuilder.append("&exdId="); 
							urlBuilder.append(exdId);
							
							urlBuilder.append("&evaluatedDocUrl="); 
							urlBuilder.append(encodeParam(evaluatedDocUrl));
							
							urlBuilder.append("&marks="); 
							urlBuilder.append(marks);
							
							urlBuilder.append("&comment=");
							comment =URLEncoder.encode(comment,"UTF-8");
							urlBuilder.append(comment);
							
							Webservice webservice = new Webservice(urlBuilder.toString());
							webservice.start();
							
							try {
								webservice.join(30000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (webservice.output == null)
								return null;

							return webservice.output.toString();

						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
					
					
					//---------------------closed saveEvaluatedDoc Method-----------------
					
					//---------------------Start getAwsS3Credentials Method-----------------
					
					public String getAwsS3Credentials() {
						try {
							// Takes no inputs. The address ends with "?" and no query, and a
							// failure falls through to the final return null.
							Webservice webservice = new Webservice(strMainUrl
									+ "institute/getAwsS3Credentials?");
							webservice.start();
							try {
								webservice.join(30000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (webservice.output == null)
								return null;

							return webservice.output.toString();

						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
					
					//---------------------closed getAwsS3Credentials Method-----------------
					
				public String findEventsForTask(Integer orgId, Integer insId,
						Integer dscId, Integer ayrYear) {
					// Sends org, ins, dsc and ayr to events/findEventsForTask. The join has no
					// limit.
					String strUrl = strMainUrl + "events/findEventsForTask?org=" + orgId
							+ "&ins=" + insId + "&dsc=" + dscId + "&ayr=" + ayrYear;
					Webservice webservice = new Webservice(strUrl);
					webservice.start();
					try {
						webservice.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (webservice.output == null) {
						return null;
					}
					return webservice.output.toString();
				}

	public String getExamStudentAnalysis(Integer orgId, Integer insId, Integer dscId, Integer ayrYear,String strDate) {
		// strDate is inserted unencoded under key date, after the long-key ids. The join has no
		// limit.
		String strUrl = strMainUrl + "onlineExam/getExamStudentAnalysis?orgId=" + orgId +
				"&insId="+ insId + "&dscId="+ dscId +
				"&ayrYear="+ ayrYear +
				"&date="+ strDate;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();
	}


	public String getCategories(Integer orgId, Integer insId, Integer dscId, Integer ayrYear, Integer stdId,Integer divId,
									  Integer staffId) {
		// Seven Integer keys; the staff id keeps the name staffId in the query. The wait has no
		// limit.
		String strUrl = strMainUrl + "loadCategories/getCategories?orgId=" + orgId +
				"&insId="+ insId + "&dscId="+ dscId +
				"&ayrYear="+ ayrYear + "&stdId="+ stdId +
				"&divId="+ divId + "&staffId="+ staffId;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();
	}


	public String getSubCategories(Integer orgId, Integer insId, Integer dscId, Integer ayrYear, Integer stdId,Integer divId,
							   Integer staffId, Integer categoryId) {
		// Same as getCategories plus categoryId, which goes out under key ectId.
		String strUrl = strMainUrl + "loadCategories/getSubCategories?orgId=" + orgId +
				"&insId="+ insId + "&dscId="+ dscId +
				"&ayrYear="+ ayrYear + "&stdId="+ stdId +
				"&divId="+ divId + "&staffId="+ staffId + "&ectId=" + categoryId;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();
	}
	public String loadEvalItems(Integer orgId, Integer insId, Integer dscId, Integer ayrYear, Integer stdId,Integer divId,
								   Integer staffId, Integer ectId, Integer ecsId, Integer terId) {
		// Adds ecsId and terId after ectId. Every value is an Integer, so a null is written as
		// "null".
		String strUrl = strMainUrl + "loadCategories/loadEvalItems?orgId=" + orgId +
				"&insId="+ insId + "&dscId="+ dscId +
				"&ayrYear="+ ayrYear + "&stdId="+ stdId +
				"&divId="+ divId + "&staffId="+ staffId + "&ectId=" + ectId + "&ecsId=" + ecsId + "&terId=" + terId;
		Webservice webservice = new Webservice(strUrl);
		webservice.start();
		try {
			webservice.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (webservice.output == null)
			return null;
		return webservice.output.toString();

	}

		public String saveEvaluation(Integer orgId, Integer insId, Integer dscId, Integer ayrYear, Integer stdId,Integer divId,
			 Integer staffId,String staffName, Integer categoryId, Integer subcategoryId,String categoryName,String subcategoryName, Integer terId, String sceId,
									 Integer stuId,String evalItems, String date){
			try{
			// staffId goes out as stfId, the category ids as ectId and ecsId, and the names as
			// ectName and ecsName. staffName, both names, evalItems (as evalArray) and date (as
			// evalDate) are encoded, while sceId is not. The join has no limit.
			StringBuilder builderURL =new StringBuilder();

			builderURL.append(strMainUrl);
			builderURL.append("loadCategories/saveEvaluation?");
			builderURL.append("orgId=");
			builderURL.append(orgId);
			builderURL.append("&");
			builderURL.append("insId=");
			builderURL.append(insId);
			builderURL.append("&");
			builderURL.append("dscId=");
			builderURL.append(dscId);
			builderURL.append("&");
			builderURL.append("ayrYear=");
			builderURL.append(ayrYear);
			builderURL.append("&");
			builderURL.append("stdId=");
			builderURL.append(stdId);
			builderURL.append("&");
			builderURL.append("divId=");
			builderURL.append(divId);
			builderURL.append("&");
			builderURL.append("stfId=");
			builderURL.append(staffId);
			builderURL.append("&");
			builderURL.append("stfName=");
				staffName =URLEncoder.encode(staffName,"UTF-8");
			builderURL.append(staffName);
			builderURL.append("&");
			builderURL.append("ectId=");
			builderURL.append(categoryId);
			builderURL.append("&");
			builderURL.append("ecsId=");
			builderURL.append(subcategoryId);
			builderURL.append("&");
			builderURL.append("ectName=");
				categoryName =URLEncoder.encode(categoryName,"UTF-8");
			builderURL.append(categoryName);
			builderURL.append("&");
			builderURL.append("ecsName=");
				subcategoryName =URLEncoder.encode(subcategoryName,"UTF-8");
			builderURL.append(subcategoryName);
			builderURL.append("&");

			builderURL.append("terId=");
			builderURL.append(terId);
			builderURL.append("&");

			builderURL.append("sceId=");
			builderURL.append(sceId);

			builderURL.append("&");
			builderURL.append("stuId=");
			builderURL.append(stuId);

			builderURL.append("&");

			builderURL.append("evalArray=");
			// evalItems is encoded as one value, so any "&" or "=" inside it stays within
			// evalArray instead of starting new keys.
			builderURL.append(URLEncoder.encode(evalItems, "UTF-8"));

			builderURL.append("&");

			builderURL.append("evalDate=");
			builderURL.append(URLEncoder.encode(date, "UTF-8"));

			Webservice webservice = new Webservice(builderURL.toString());
			webservice.start();
			try {
				webservice.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (webservice.output == null)
				return null;
			 return webservice.output.toString();
	    }
		catch (Exception e) {
		e.printStackTrace();
	}

         return null;
	}
}
