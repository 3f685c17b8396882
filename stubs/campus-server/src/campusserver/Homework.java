// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Homework: the teacher's list, uploads for a division or a whole level, notifying parents and the
 * students' submissions. Tables: homework, homeworkSubmissions, homeworkNotifications; an uploaded
 * homework is put on the students' timeline (studentTimeline, see Classes).
 */
public class Homework {

    public static void register(CampusServer s, School school) {

        // newest first; FAILURE when the staff has none
        s.get("homework/getStdDivHomeworkOnStfId", p -> {
            List<JsonObject> list = school.find("homework", "orgId", p.get("orgId"), "insId", p.get("insId"),
                    "dscId", p.get("dscId"), "ayrYear", p.get("ayrYear"), "stfId", p.get("stfId"));
            if (list.isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            list.sort(Comparator.comparingInt((JsonObject h) -> h.get("hwkId").getAsInt()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject h : list) {
                JsonObject sub = school.first("subjects", "subId", School.str(h, "subId"));
                JsonObject row = new JsonObject();
                row.addProperty("stdName", className(school, School.str(h, "stdId"), School.str(h, "divId")));
                row.add("hwkTitle", h.get("hwkTitle"));
                row.add("hwkDueDate", h.get("hwkDueDate"));
                row.addProperty("hwkSubject", sub == null ? "" : School.str(sub, "subName"));
                row.add("hwkURL", h.get("hwkURL"));
                row.add("hwkSubType", h.get("hwkSubType"));
                row.add("hwkAssignedDate", h.get("hwkAssignedDate"));
                row.add("stdId", h.get("stdId"));
                row.add("divId", h.get("divId"));
                row.add("hwkId", h.get("hwkId"));
                row.add("addedToTimeLineYn", h.get("addedToTimeLineYn"));
                row.add("tilIdentifier", h.get("tilIdentifier"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        // records one notification per parent of the homework's division
        s.get("homework/notifyParentsAboutHomework", p -> {
            JsonObject h = school.first("homework", "hwkId", p.get("hwkId"), "orgId", p.get("orgId"),
                    "insId", p.get("insId"), "dscId", p.get("dscId"), "ayrYear", p.get("ayrYear"),
                    "stdId", p.get("stdId"), "divId", p.get("divId"));
            if (h == null) {
                return CampusServer.statusReply("FAILURE");
            }
            String now = LocalDateTime.now().withNano(0).toString();
            for (JsonObject stu : school.find("students", "stdId", p.get("stdId"), "divId", p.get("divId"))) {
                JsonObject n = new JsonObject();
                n.add("hwkId", h.get("hwkId"));
                n.add("stuId", stu.get("stuId"));
                n.add("parentMobile", stu.get("parentMobile"));
                n.addProperty("notifiedAt", now);
                school.insert("homeworkNotifications", n);
            }
            return CampusServer.statusReply("SUCCESS");
        });

        // the subjects the staff teaches in any division of the level, in the institute's year
        s.get("homework/getLevelSubsForTeacher", p -> {
            JsonObject ins = school.first("institutes", "insId", p.get("ins"), "orgId", p.get("org"));
            List<JsonObject> subs = ins == null ? new ArrayList<>()
                    : Classes.staffSubjects(school, School.str(ins, "ayrYear"), p.get("stf"), p.get("lvlHwk"), "0");
            if (subs.isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject sub : subs) {
                JsonObject row = new JsonObject();
                row.add("subId", sub.get("subId"));
                row.add("subName", sub.get("subName"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.post("homeworkServlet", p -> upload(school, p));
        s.post("homeworkServletV1", p -> upload(school, p));

        // every student of the homework's division with their submission; FAILURE for an unknown homework
        s.get("homework/getHomeworkStudents", p -> {
            JsonObject h = school.first("homework", "hwkId", p.get("hwkId"), "orgId", p.get("orgId"),
                    "insId", p.get("insId"), "dscId", p.get("dscId"), "ayrYear", p.get("ayrYear"));
            if (h == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonObject std = school.first("standards", "stdId", School.str(h, "stdId"));
            JsonObject div = school.first("divisions", "divId", School.str(h, "divId"));
            JsonObject sub = school.first("subjects", "subId", School.str(h, "subId"));
            JsonArray data = new JsonArray();
            for (JsonObject stu : school.find("students", "stdId", School.str(h, "stdId"), "divId", School.str(h, "divId"))) {
                JsonObject sm = school.first("homeworkSubmissions", "hwkId", School.str(h, "hwkId"), "stuId", School.str(stu, "stuId"));
                JsonObject row = new JsonObject();
                row.add("stuName", stu.get("stuName"));
                row.addProperty("hwkStatus", sm == null ? "Pending" : School.str(sm, "hwkStatus"));
                row.addProperty("hwkDateSubmission", sm == null ? "" : School.str(sm, "hwkDateSubmission"));
                row.addProperty("hwkDateCompletion", sm == null ? "" : School.str(sm, "hwkDateCompletion"));
                row.addProperty("stuStd", School.str(std, "stdName"));
                row.addProperty("stuDiv", School.str(div, "divName"));
                row.addProperty("subName", sub == null ? "" : School.str(sub, "subName"));
                row.add("hwkDescription", h.get("hwkDescription"));
                row.addProperty("hwkUrl", sm == null ? "" : School.str(sm, "hwkUrl"));
                row.addProperty("ashHwkCorrected", sm == null ? "N" : School.str(sm, "ashHwkCorrected"));
                row.addProperty("ashHwkRemark", sm == null ? "" : School.str(sm, "ashHwkRemark"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });
    }

    /**
     * Form fields of util/Webservlet. One homework per division (divId 0: every division of the
     * standard), each put on its students' timeline. FAILURE for an unknown staff or class, a
     * subject the staff doesn't teach there, or an empty title.
     */
    private static String upload(School school, java.util.Map<String, String> p) {
        String stdId = p.getOrDefault("stdId", "");
        String divId = p.getOrDefault("divId", "");
        List<JsonObject> divs = "0".equals(divId) ? school.find("divisions", "stdId", stdId)
                : school.find("divisions", "stdId", stdId, "divId", divId);
        boolean teaches = false;
        for (JsonObject sub : Classes.staffSubjects(school, p.get("ayrYear"), p.get("stfId"), stdId, divId)) {
            teaches |= School.str(sub, "subId").equals(p.get("subId"));
        }
        if (divs.isEmpty() || !teaches || school.first("staff", "stfId", p.get("stfId")) == null
                || p.getOrDefault("title", "").trim().isEmpty()) {
            return CampusServer.statusReply("FAILURE");
        }
        for (JsonObject div : divs) {
            int hwkId = school.nextId("homework", "hwkId");
            JsonObject h = new JsonObject();
            h.addProperty("hwkId", hwkId);
            h.addProperty("orgId", p.get("orgId"));
            h.addProperty("insId", p.get("insId"));
            h.addProperty("dscId", p.get("dscId"));
            h.addProperty("ayrYear", p.get("ayrYear"));
            h.addProperty("stfId", p.get("stfId"));
            h.add("stdId", div.get("stdId"));
            h.add("divId", div.get("divId"));
            h.addProperty("subId", p.get("subId"));
            h.addProperty("hwkTitle", p.get("title"));
            h.addProperty("hwkDescription", p.get("descrn"));
            h.addProperty("hwkDueDate", p.get("dueDate"));
            h.addProperty("hwkAssignedDate", p.get("startDate"));
            h.addProperty("hwkURL", p.getOrDefault("atchmntsNames", ""));
            h.addProperty("hwkSubType", "");
            h.addProperty("addedToTimeLineYn", "Y");
            h.addProperty("tilIdentifier", "HWK-" + hwkId);
            h.addProperty("pushNotiYn", p.get("pushNotiYn"));
            school.insert("homework", h);
            Classes.addToStudentTimeline(school, div, p.get("orgId"), p.get("insId"), p.get("ayrYear"),
                    "HWK-" + hwkId, p.get("startDate"), "H");
        }
        return CampusServer.statusReply("SUCCESS");
    }

    /** "5-A" */
    private static String className(School school, String stdId, String divId) {
        JsonObject std = school.first("standards", "stdId", stdId);
        JsonObject div = school.first("divisions", "divId", divId);
        return (std == null ? "" : School.str(std, "stdName")) + "-" + (div == null ? "" : School.str(div, "divName"));
    }
}
