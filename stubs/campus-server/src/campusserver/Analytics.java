// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Performance analytics, computed from the exam marks held (Exams): a subject's figure for a
 * class or a student is the marks obtained over the maximum of every marked exam of that subject
 * in the year, as a percentage, banded >= 80 % "#43A047", > 60 % "#FB8C00", else red "#E53935".
 * The examTypes parameter is not used: every exam counts.
 */
public class Analytics {

    public static void register(CampusServer s, School school) {

        // the class's subjects (sub 0: all) with their average; subjectInfo holds the subject's
        // average in each division of the standard
        s.get("analytics/getSchoolAnalytics", p -> {
            JsonObject std = school.first("standards", "stdId", p.get("std"), "insId", p.get("ins"));
            JsonObject div = school.first("divisions", "divId", p.get("div"), "stdId", p.get("std"));
            if (std == null || div == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject sub : school.find("subjects", "stdId", p.get("std"))) {
                if (!"0".equals(p.get("sub")) && !School.str(sub, "subId").equals(p.get("sub"))) {
                    continue;
                }
                JsonObject row = entry(std, div, sub, percent(school, p.get("ayr"), sub, Classes.students(school, "stdId", p.get("std"), "divId", p.get("div"))));
                JsonArray divisions = new JsonArray();
                for (JsonObject d : school.find("divisions", "stdId", p.get("std"))) {
                    divisions.add(entry(std, d, sub, percent(school, p.get("ayr"), sub, Classes.students(school, "stdId", p.get("std"), "divId", School.str(d, "divId")))));
                }
                row.add("subjectInfo", divisions);
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        // one subject of a class; subjectInfo holds its students that have marks, in whole numbers
        s.get("analytics/getClassAnalytics", p -> {
            JsonObject std = school.first("standards", "stdId", p.get("std"), "insId", p.get("ins"));
            JsonObject div = school.first("divisions", "divId", p.get("div"), "stdId", p.get("std"));
            JsonObject sub = school.first("subjects", "subId", p.get("subId"), "stdId", p.get("std"));
            if (std == null || div == null || sub == null) {
                return CampusServer.statusReply("FAILURE");
            }
            List<JsonObject> students = Classes.students(school, "stdId", p.get("std"), "divId", p.get("div"));
            JsonObject row = entry(std, div, sub, percent(school, p.get("ayr"), sub, students));
            JsonArray studentRows = new JsonArray();
            for (JsonObject stu : students) {
                Double pct = percent(school, p.get("ayr"), sub, Collections.singletonList(stu));
                if (pct == null) {
                    continue;
                }
                long marks = Math.round(pct);
                JsonObject stuRow = entry(std, div, sub, (double) marks);
                stuRow.addProperty("marks", String.valueOf(marks));
                stuRow.add("stuName", stu.get("stuName"));
                stuRow.add("stuId", stu.get("stuId"));
                studentRows.add(stuRow);
            }
            row.add("subjectInfo", studentRows);
            JsonArray data = new JsonArray();
            data.add(row);
            return CampusServer.dataReply(data);
        });

        s.get("analytics/getTeacherBySubStdDiv", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject st : school.find("subjectTeachers", "ayrYear", p.get("ayr"), "stdId", p.get("std"),
                    "divId", p.get("div"), "subId", p.get("sub"))) {
                JsonObject stf = school.first("staff", "stfId", School.str(st, "stfId"), "insId", p.get("ins"));
                if (stf == null) {
                    continue;
                }
                // "14 Lake Road, Pune": address line "14 Lake Road", city "Pune"
                String address = School.str(stf, "stfAddress");
                int comma = address.lastIndexOf(", ");
                JsonObject row = new JsonObject();
                row.add("usrFullName", stf.get("stfName"));
                row.add("usrContactNo", stf.get("stfContact"));
                row.addProperty("usrAddressLine1", comma < 0 ? address : address.substring(0, comma));
                row.addProperty("usrCity", comma < 0 ? "" : address.substring(comma + 2));
                row.add("usrEmailId", stf.get("stfEmail"));
                row.addProperty("stuImage", School.str(stf, "stfImg"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });
    }

    /** Marks obtained over the maximum of the subject's marked exams, in percent; null when none is marked. */
    private static Double percent(School school, String ayr, JsonObject sub, List<JsonObject> students) {
        double got = 0;
        double max = 0;
        for (JsonObject exam : school.find("exams", "ayrYear", ayr, "subId", School.str(sub, "subId"))) {
            for (JsonObject stu : students) {
                JsonObject mark = school.first("examMarks", "exmId", School.str(exam, "exmId"), "stuId", School.str(stu, "stuId"));
                if (mark != null && Exams.isNumber(School.str(mark, "stuMarks"))) {
                    got += Double.parseDouble(School.str(mark, "stuMarks"));
                    max += exam.get("maxMarks").getAsDouble();
                }
            }
        }
        return max == 0 ? null : got * 100 / max;
    }

    /** {marks, color, subId, subName, stdId, divId, stdName, divName}; no marks count as 0.0. */
    private static JsonObject entry(JsonObject std, JsonObject div, JsonObject sub, Double pct) {
        double value = pct == null ? 0 : pct;
        JsonObject row = new JsonObject();
        row.addProperty("marks", String.format(Locale.ROOT, "%.1f", value));
        row.addProperty("color", value >= 80 ? "#43A047" : value > 60 ? "#FB8C00" : "#E53935");
        row.add("subId", sub.get("subId"));
        row.add("subName", sub.get("subName"));
        row.add("stdId", std.get("stdId"));
        row.add("divId", div.get("divId"));
        row.add("stdName", std.get("stdName"));
        row.add("divName", div.get("divName"));
        return row;
    }
}
