// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Leaves: the students' leave applications that the class teacher approves or rejects
 * (studentLeaves), the students' applications to leave the school (lcApplications), and the
 * staff's own leave: leave types, yearly credits and applications (leaveTypes,
 * staffLeaveCredits, staffLeaves). A staff leave balance is credit - taken (approved) - applied
 * (pending) - encashed; an event-based type ("E") has no balance. Seed dates are day offsets from
 * today (keys ending in "InDays"), turned into yyyy-MM-dd dates at start.
 */
public class Leave {

    public static void register(CampusServer s, School school) {
        school.offsetDates("studentLeaves");
        school.offsetDates("lcApplications");
        school.offsetDates("staffLeaves");

        // The pending leaves of one class, for its class teacher only.
        s.get("leave/getStudentLeaves", p -> {
            if (school.first("classTeachers", "ayrYear", p.get("ayr"), "stdId", p.get("std"), "divId", p.get("div"),
                    "stfId", p.get("stf")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray leaves = new JsonArray();
            for (JsonObject stu : school.find("students", "orgId", p.get("org"), "insId", p.get("ins"),
                    "stdId", p.get("std"), "divId", p.get("div"))) {
                for (JsonObject sal : school.find("studentLeaves", "stuId", School.str(stu, "stuId"),
                        "ayrYear", p.get("ayr"), "status", "P")) {
                    long days = LocalDate.parse(School.str(sal, "toDate")).toEpochDay()
                            - LocalDate.parse(School.str(sal, "fromDate")).toEpochDay() + 1;
                    JsonObject row = new JsonObject();
                    row.add("leaveNo", sal.get("salApplicationNo"));
                    row.add("leaveReason", sal.get("leaveReason"));
                    row.addProperty("leaveDuration", School.str(sal, "fromDate") + " to " + School.str(sal, "toDate")
                            + " (" + days + (days == 1 ? " day)" : " days)"));
                    row.add("stuName", stu.get("stuName"));
                    row.add("mobile", stu.get("parentMobile"));
                    row.add("stuId", stu.get("stuId"));
                    leaves.add(row);
                }
            }
            if (leaves.size() == 0) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray reply = new JsonArray();
            JsonObject status = new JsonObject();
            status.addProperty("status", "SUCCESS");
            reply.add(status);
            JsonObject data = new JsonObject();
            data.add("stuLeaves", leaves);
            reply.add(data);
            return reply.toString();
        });

        // status A approves, R rejects; only a pending leave, by the class teacher of the student.
        s.get("leave/approveStudentLeaveV1", p -> {
            JsonObject sal = school.first("studentLeaves", "salApplicationNo", p.get("salApplicationNo"),
                    "stuId", p.get("stu"), "status", "P");
            JsonObject stu = school.first("students", "stuId", p.get("stu"), "orgId", p.get("org"), "insId", p.get("ins"));
            String status = p.getOrDefault("status", "");
            if (sal == null || stu == null || !(status.equals("A") || status.equals("R"))
                    || school.first("classTeachers", "ayrYear", School.str(sal, "ayrYear"), "stdId", School.str(stu, "stdId"),
                    "divId", School.str(stu, "divId"), "stfId", p.get("stf")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            sal.addProperty("status", status);
            sal.addProperty("remark", p.getOrDefault("remark", ""));
            sal.addProperty("actionBy", Integer.parseInt(p.get("stf")));
            sal.addProperty("actionDate", LocalDate.now().toString());
            sal.addProperty("sendSms", p.getOrDefault("sendSms", "N"));
            sal.addProperty("sendEmail", p.getOrDefault("sendEmail", "N"));
            return CampusServer.statusReply("SUCCESS");
        });

        s.get("lcconsent/getStuAppliedLc", p -> {
            if (school.first("institutes", "insId", p.get("ins"), "orgId", p.get("org")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject lc : school.find("lcApplications", "orgId", p.get("org"), "insId", p.get("ins"))) {
                JsonObject stu = school.first("students", "stuId", School.str(lc, "stuId"));
                JsonObject row = new JsonObject();
                row.addProperty("stuName", stu == null ? "" : School.str(stu, "stuName"));
                row.add("stuLcReason", lc.get("stuLcReason"));
                row.add("stuAppliedLcDate", lc.get("stuAppliedLcDate"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("leave/getMyLeaveBalance", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject credit : school.find("staffLeaveCredits", "stfId", p.get("stf"), "ayrYear", p.get("ayr"))) {
                JsonObject type = school.first("leaveTypes", "lvrId", School.str(credit, "lvrId"),
                        "orgId", p.get("org"), "insId", p.get("ins"));
                if (type == null) {
                    continue;
                }
                double taken = days(school, credit, "Approved");
                double applied = days(school, credit, "Applied");
                String balance = String.valueOf(balance(school, type, credit));
                JsonObject row = new JsonObject();
                row.addProperty("balance", balance);
                row.addProperty("applied", applied);
                row.addProperty("currentDebit", taken);
                row.add("encash", credit.get("encash"));
                row.add("creditEventCe", type.get("creditEventCe"));
                row.addProperty("currentCredit", School.str(credit, "currentCredit"));
                row.add("halfDayLeave", type.get("halfDayLeave"));
                row.addProperty("leaveBalance", balance);
                row.add("lvrName", type.get("lvrName"));
                row.add("woffHday", type.get("woffHday"));
                row.add("lvrId", type.get("lvrId"));
                data.add(row);
            }
            return data.size() == 0 ? CampusServer.statusReply("FAILURE") : CampusServer.dataReply(data);
        });

        // Counts the days from lvrFrom to lvrTo (weekly offs, Sundays, only when the type counts
        // them), less half days: whichHalf FF/FL on a single day, FL (first day) and LF (last day)
        // on a range.
        s.get("leave/applyStaffLeave", p -> {
            JsonObject type = school.first("leaveTypes", "lvrId", p.get("lvr"), "orgId", p.get("org"), "insId", p.get("ins"));
            JsonObject credit = school.first("staffLeaveCredits", "stfId", p.get("stf"), "ayrYear", p.get("ayr"),
                    "lvrId", p.get("lvr"));
            if (type == null || credit == null) {
                return CampusServer.statusObject("INVALID_LEAVE_TYPE");
            }
            LocalDate from = School.date(p.get("lvrFrom"), DateTimeFormatter.ISO_LOCAL_DATE);
            LocalDate to = School.date(p.get("lvrTo"), DateTimeFormatter.ISO_LOCAL_DATE);
            if (from == null || to == null || from.isAfter(to)) {
                return CampusServer.statusObject("INVALID_LEAVE_PERIOD");
            }
            double days = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                if (d.getDayOfWeek() != DayOfWeek.SUNDAY || School.str(type, "woffHday").equals("Y")) {
                    days++;
                }
            }
            String half = p.getOrDefault("whichHalf", "");
            if (School.str(type, "halfDayLeave").equals("Y") && "Y".equals(p.get("halfDayYn"))) {
                if (from.equals(to) && (half.equals("FF") || half.equals("FL"))) {
                    days = 0.5;
                } else if (!from.equals(to)) {
                    days -= (half.contains("FL") ? 0.5 : 0) + (half.contains("LF") ? 0.5 : 0);
                }
            }
            if (days <= 0) {
                return CampusServer.statusObject("INVALID_LEAVE_PERIOD");
            }
            if (School.str(type, "creditEventCe").equals("C") && days > balance(school, type, credit)) {
                return CampusServer.statusObject("INSUFFICIENT_LEAVE_BALANCE");
            }
            JsonObject leave = new JsonObject();
            leave.addProperty("sflId", school.nextId("staffLeaves", "sflId"));
            leave.addProperty("orgId", Integer.parseInt(p.get("org")));
            leave.addProperty("insId", Integer.parseInt(p.get("ins")));
            leave.addProperty("stfId", Integer.parseInt(p.get("stf")));
            leave.addProperty("ayrYear", Integer.parseInt(p.get("ayr")));
            leave.addProperty("lvrId", Integer.parseInt(p.get("lvr")));
            leave.addProperty("lvrFrom", from.toString());
            leave.addProperty("lvrTo", to.toString());
            leave.addProperty("days", days);
            leave.addProperty("halfDayYn", p.getOrDefault("halfDayYn", "N"));
            leave.addProperty("whichHalf", half);
            leave.addProperty("leaveReason", p.getOrDefault("leaveReason", ""));
            leave.addProperty("leaveAddress", p.getOrDefault("leaveAddress", ""));
            leave.addProperty("applicationDate", LocalDate.now().toString());
            leave.addProperty("status", "Applied");
            leave.addProperty("sendSms", p.getOrDefault("sendSms", "N"));
            leave.addProperty("sendEmail", p.getOrDefault("sendEmail", "N"));
            school.insert("staffLeaves", leave);
            return CampusServer.statusObject("LEAVE_SUCCESSFULLY_APPLIED");
        });

        s.get("leave/getMyLeavesStf", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject leave : school.find("staffLeaves", "orgId", p.get("orgId"), "insId", p.get("insId"),
                    "stfId", p.get("stfId"), "ayrYear", p.get("ayrYear"))) {
                JsonObject type = school.first("leaveTypes", "lvrId", School.str(leave, "lvrId"));
                JsonObject row = new JsonObject();
                row.addProperty("leaveType", type == null ? "" : School.str(type, "lvrName"));
                row.add("leaveStart", leave.get("lvrFrom"));
                row.add("leaveEnd", leave.get("lvrTo"));
                row.add("applicationDate", leave.get("applicationDate"));
                row.addProperty("accountedDays", String.valueOf(leave.get("days").getAsDouble()));
                row.add("status", leave.get("status"));
                row.add("leaveReason", leave.get("leaveReason"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });
    }

    /** The days of the credit's staff, year and type in leaves of the given status. */
    private static double days(School school, JsonObject credit, String status) {
        double days = 0;
        for (JsonObject leave : school.find("staffLeaves", "stfId", School.str(credit, "stfId"),
                "ayrYear", School.str(credit, "ayrYear"), "lvrId", School.str(credit, "lvrId"), "status", status)) {
            days += leave.get("days").getAsDouble();
        }
        return days;
    }

    private static double balance(School school, JsonObject type, JsonObject credit) {
        if (!School.str(type, "creditEventCe").equals("C")) {
            return 0.0;
        }
        return credit.get("currentCredit").getAsDouble() - days(school, credit, "Approved")
                - days(school, credit, "Applied") - credit.get("encash").getAsDouble();
    }
}
