// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The teacher's classes and subjects, shared by several screens, and the read status of an item
 * on the students' timeline (homework, notification broadcasts) counted from the studentTimeline
 * table: {orgId, insId, ayrYear, stuStfSe, stuId, tilIdentifier, tilDate, timelineType, tilReadYn}.
 */
public class Classes {

    public static void register(CampusServer s, School school) {

        // {"stdDivList":[{stdId, divId, stdName, divName}]}: the divisions the staff teaches or is
        // class teacher of; stf=0 gives every division of the institute
        s.get("standardDivision/getStandardDivisionJSON", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject div : staffDivisions(school, p.get("ins"), p.get("ayr"), p.get("stf"))) {
                JsonObject std = school.first("standards", "stdId", School.str(div, "stdId"));
                JsonObject item = new JsonObject();
                item.add("stdId", div.get("stdId"));
                item.add("divId", div.get("divId"));
                item.add("stdName", std.get("stdName"));
                item.add("divName", div.get("divName"));
                list.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("stdDivList", list);
            return reply.toString();
        });

        // {"subject":[{subId:0, subName:"Select Subject"}, ...]}: the subjects the staff teaches in
        // the division (div=0: in any division of the standard)
        s.get("subject/getStaffClassSubjects", p -> {
            JsonArray list = new JsonArray();
            JsonObject placeholder = new JsonObject();
            placeholder.addProperty("subId", 0);
            placeholder.addProperty("subName", "Select Subject");
            list.add(placeholder);
            for (JsonObject sub : staffSubjects(school, p.get("ayr"), p.get("stf"), p.get("std"), p.get("div"))) {
                JsonObject item = new JsonObject();
                item.add("subId", sub.get("subId"));
                item.add("subName", sub.get("subName"));
                list.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("subject", list);
            return reply.toString();
        });

        // [{"status":"SUCCESS"},{"data":[{"readStatus":"N","readCount":n},{"readStatus":"Y","readCount":n}]}],
        // FAILURE when no student has the item on their timeline
        s.get("timeline/getTimelineReadDetails", p -> {
            List<JsonObject> marks = school.find("studentTimeline", "orgId", p.get("org"), "insId", p.get("ins"),
                    "ayrYear", p.get("ayrYear"), "stuStfSe", p.get("stuStfSe"), "tilIdentifier", p.get("tilIdentifier"),
                    "tilDate", p.get("date"), "timelineType", p.get("timelineType"));
            if (marks.isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            int read = 0;
            for (JsonObject mark : marks) {
                if (School.str(mark, "tilReadYn").equals("Y")) {
                    read++;
                }
            }
            JsonArray data = new JsonArray();
            data.add(readCount("N", marks.size() - read));
            data.add(readCount("Y", read));
            return CampusServer.dataReply(data);
        });
    }

    /** Students matching as in School.find, e.g. students(school, "stdId", 15, "divId", 1), in roll number order. */
    static List<JsonObject> students(School school, Object... keysAndValues) {
        List<JsonObject> students = school.find("students", keysAndValues);
        students.sort(Comparator.comparingInt(stu -> stu.get("rollNo").getAsInt()));
        return students;
    }

    /** Divisions (rows of "divisions") of the institute that the staff teaches or is class teacher of, all for stfId 0. */
    static List<JsonObject> staffDivisions(School school, String insId, String ayrYear, String stfId) {
        List<JsonObject> divs = new ArrayList<>();
        for (JsonObject div : school.rows("divisions")) {
            String stdId = School.str(div, "stdId");
            String divId = School.str(div, "divId");
            if (school.first("standards", "stdId", stdId, "insId", insId) != null
                    && ("0".equals(stfId)
                    || school.first("classTeachers", "ayrYear", ayrYear, "stfId", stfId, "stdId", stdId, "divId", divId) != null
                    || school.first("subjectTeachers", "ayrYear", ayrYear, "stfId", stfId, "stdId", stdId, "divId", divId) != null)) {
                divs.add(div);
            }
        }
        return divs;
    }

    /** Subjects (rows of "subjects") the staff teaches in the standard's division, or in any of its divisions for divId 0. */
    static List<JsonObject> staffSubjects(School school, String ayrYear, String stfId, String stdId, String divId) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : school.find("subjects", "stdId", stdId)) {
            for (JsonObject st : school.find("subjectTeachers", "ayrYear", ayrYear, "stfId", stfId, "stdId", stdId,
                    "subId", School.str(sub, "subId"))) {
                if ("0".equals(divId) || School.str(st, "divId").equals(divId)) {
                    subs.add(sub);
                    break;
                }
            }
        }
        return subs;
    }

    /** Puts the item on the timeline of every student of the division, unread. */
    static void addToStudentTimeline(School school, JsonObject div, String orgId, String insId, String ayrYear,
                                     String tilIdentifier, String tilDate, String timelineType) {
        for (JsonObject stu : school.find("students", "stdId", School.str(div, "stdId"), "divId", School.str(div, "divId"))) {
            JsonObject mark = new JsonObject();
            mark.addProperty("orgId", orgId);
            mark.addProperty("insId", insId);
            mark.addProperty("ayrYear", ayrYear);
            mark.addProperty("stuStfSe", "S");
            mark.add("stuId", stu.get("stuId"));
            mark.addProperty("tilIdentifier", tilIdentifier);
            mark.addProperty("tilDate", tilDate);
            mark.addProperty("timelineType", timelineType);
            mark.addProperty("tilReadYn", "N");
            school.insert("studentTimeline", mark);
        }
    }

    private static JsonObject readCount(String readStatus, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("readStatus", readStatus);
        row.addProperty("readCount", count);
        return row;
    }
}
