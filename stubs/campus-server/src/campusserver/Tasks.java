// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Tasks that staff assign to each other: a task row (tasks, its assigner in stfId) and one
 * schedule row per assignee (taskSchedules). Staff grades and the active staff list serve the
 * new-task screen. This family answers "success" in lower case. Seed dates are kept as day
 * offsets from today (keys ending in "InDays") and turned into yyyy-MM-dd dates at start.
 */
public class Tasks {

    public static void register(CampusServer s, School school) {
        school.offsetDates("tasks");
        school.offsetDates("taskSchedules");

        s.get("tasks/getMyTasks", p -> {
            JsonArray data = new JsonArray();
            if ("Y".equals(p.get("taskAssignedToMe"))) {
                for (JsonObject tss : school.find("taskSchedules", "stfId", p.get("stfId"))) {
                    JsonObject tsk = task(school, p, School.str(tss, "tskId"));
                    if (tsk == null) {
                        continue;
                    }
                    JsonObject assigner = school.first("staff", "stfId", School.str(tsk, "stfId"));
                    JsonObject row = new JsonObject();
                    row.add("assignerId", tsk.get("stfId"));
                    row.add("tskId", tss.get("tskId"));
                    row.add("tssId", tss.get("tssId"));
                    row.add("tssSubject", tsk.get("tskSubject"));
                    row.addProperty("assigner", assigner == null ? "" : School.str(assigner, "stfName"));
                    row.add("tssPercentComplete", tss.get("tssPercentComplete"));
                    row.add("tssStatus", tss.get("tssStatus"));
                    row.add("dueDate", tss.get("dueDate"));
                    row.addProperty("colourCode", colour(School.str(tss, "tssStatus")));
                    data.add(row);
                }
            } else {
                for (JsonObject tsk : school.find("tasks", "orgId", p.get("orgId"), "insId", p.get("insId"),
                        "stfId", p.get("stfId"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"tskId", "tskSubject", "tskPriority", "tskPercentComplete",
                            "tskStatus", "tskStartDate", "tskEndDate"}) {
                        row.add(key, tsk.get(key));
                    }
                    data.add(row);
                }
            }
            return CampusServer.dataReply("success", data);
        });

        // By me: tskId and my stfId. To me: tskId, tssId and the assigner's stfId.
        s.get("tasks/getTaskDetails", p -> {
            JsonObject tsk = task(school, p, p.get("tskId"));
            if (tsk == null || !School.str(tsk, "stfId").equals(p.get("stfId"))
                    || (p.containsKey("tssId") && school.first("taskSchedules", "tssId", p.get("tssId"),
                    "tskId", p.get("tskId")) == null)) {
                return CampusServer.statusReply("failure");
            }
            JsonObject data = tsk.deepCopy();
            JsonArray schedules = new JsonArray();
            for (JsonObject tss : school.find("taskSchedules", "tskId", p.get("tskId"))) {
                JsonObject assignee = school.first("staff", "stfId", School.str(tss, "stfId"));
                JsonObject row = tss.deepCopy();
                row.addProperty("assignee", assignee == null ? "" : School.str(assignee, "stfName"));
                schedules.add(row);
            }
            data.add("taskSchedules", schedules);
            return CampusServer.dataReply("success", data);
        });

        s.get("tasks/saveTaskAssignedByMe", p -> {
            JsonObject tsk = task(school, p, p.get("tskId"));
            String start = p.getOrDefault("startDate", "");
            String end = p.getOrDefault("endDate", "");
            if (tsk == null || !School.str(tsk, "stfId").equals(p.get("stfId"))
                    || p.getOrDefault("tskSubject", "").isEmpty() || !"HML".contains(p.getOrDefault("priorityHml", "X"))
                    || !"APRC".contains(p.getOrDefault("tskStatus", "X")) || !datesInOrder(start, end)) {
                return CampusServer.statusReply("failure");
            }
            tsk.addProperty("tskSubject", p.get("tskSubject"));
            tsk.addProperty("tskDescription", p.getOrDefault("tskDescription", ""));
            tsk.addProperty("tskStartDate", start);
            tsk.addProperty("tskEndDate", end);
            tsk.addProperty("tskProgressNote", p.getOrDefault("progressNote", ""));
            tsk.addProperty("tskPriority", p.get("priorityHml"));
            tsk.addProperty("tskStatus", p.get("tskStatus"));
            tsk.addProperty("tskLastActionDate", LocalDate.now().toString());
            for (JsonObject tss : school.find("taskSchedules", "tskId", p.get("tskId"))) {
                tss.addProperty("startDate", start);
                tss.addProperty("dueDate", end);
            }
            return CampusServer.statusReply("success");
        });

        // stfId is the assigner's; the schedule row is the assignee's own.
        s.get("tasks/saveTaskAssignedToMe", p -> {
            JsonObject tsk = task(school, p, p.get("tskId"));
            JsonObject tss = school.first("taskSchedules", "tssId", p.get("tssId"), "tskId", p.get("tskId"));
            double percent;
            try {
                percent = Double.parseDouble(p.getOrDefault("percentComplete", ""));
            } catch (NumberFormatException e) {
                percent = -1;
            }
            if (tsk == null || tss == null || !School.str(tsk, "stfId").equals(p.get("stfId"))
                    || percent < 0 || percent > 100) {
                return CampusServer.statusReply("failure");
            }
            tss.addProperty("tssPercentComplete", number(percent));
            tss.addProperty("tssProgressNote", p.getOrDefault("progressNote", ""));
            tss.addProperty("tssLastActionDate", p.getOrDefault("lastActionDate", LocalDate.now().toString()));
            tss.addProperty("tssStatus", percent == 100 ? "C" : percent > 0 ? "P" : School.str(tss, "tssStatus"));
            // the task's own progress is the mean of its schedules'
            List<JsonObject> all = school.find("taskSchedules", "tskId", p.get("tskId"));
            double sum = 0;
            boolean allDone = true;
            for (JsonObject row : all) {
                sum += Double.parseDouble(School.str(row, "tssPercentComplete"));
                allDone &= School.str(row, "tssStatus").equals("C");
            }
            tsk.addProperty("tskPercentComplete", number(sum / all.size()));
            tsk.addProperty("tskStatus", allDone ? "C" : "P");
            tsk.addProperty("tskLastActionDate", School.str(tss, "tssLastActionDate"));
            return CampusServer.statusReply("success");
        });

        // The new-task form: assignedToTssIds is the comma list of the assignees' staff ids.
        s.post("taskServlet", p -> {
            String start = p.getOrDefault("startDate", "");
            String end = p.getOrDefault("endDate", "");
            String[] assignees = p.getOrDefault("assignedToTssIds", "").split(",");
            boolean known = school.first("staff", "stfId", p.get("stfId"), "orgId", p.get("orgId"),
                    "insId", p.get("insId")) != null;
            for (String stfId : assignees) {
                known &= school.first("staff", "stfId", stfId.trim(), "orgId", p.get("orgId"), "insId", p.get("insId")) != null;
            }
            if (!known || p.getOrDefault("tskSubject", "").isEmpty() || !datesInOrder(start, end)
                    || !"HML".contains(p.getOrDefault("priority", "X"))) {
                return CampusServer.statusReply("failure");
            }
            JsonObject tsk = new JsonObject();
            int tskId = school.nextId("tasks", "tskId");
            tsk.addProperty("tskId", tskId);
            for (String key : new String[]{"orgId", "insId", "dscId", "ayrYear", "stfId"}) {
                tsk.addProperty(key, Integer.parseInt(p.get(key)));
            }
            tsk.addProperty("evtId", 0);
            tsk.addProperty("tskSubject", p.get("tskSubject"));
            tsk.addProperty("tskDescription", p.getOrDefault("tskDescription", ""));
            tsk.addProperty("tskCreationDate", LocalDate.now().toString());
            tsk.addProperty("tskPriority", p.get("priority"));
            tsk.addProperty("tskStatus", p.getOrDefault("status", "A"));
            tsk.addProperty("tskStartDate", start);
            tsk.addProperty("tskEndDate", end);
            tsk.addProperty("tskLastActionDate", LocalDate.now().toString());
            tsk.addProperty("tskPercentComplete", "0");
            tsk.addProperty("tskProgressNote", p.getOrDefault("progressNote", ""));
            tsk.addProperty("tskImg", "");
            tsk.addProperty("tskImgName", p.getOrDefault("fileName", ""));
            tsk.addProperty("tskImgContentType", "");
            tsk.addProperty("taskType", p.getOrDefault("taskType", ""));
            school.insert("tasks", tsk);
            for (String stfId : assignees) {
                JsonObject tss = new JsonObject();
                tss.addProperty("tssId", school.nextId("taskSchedules", "tssId"));
                tss.addProperty("tskId", tskId);
                tss.addProperty("stfId", Integer.parseInt(stfId.trim()));
                tss.addProperty("startDate", start);
                tss.addProperty("dueDate", end);
                tss.addProperty("tssStatus", "A");
                tss.addProperty("tssLastActionDate", LocalDate.now().toString());
                tss.addProperty("tssPercentComplete", "0");
                tss.addProperty("tssProgressNote", "");
                school.insert("taskSchedules", tss);
            }
            return CampusServer.statusReply("success");
        });

        s.get("staffGrade/getGrade", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject g : school.find("staffGrades", "orgId", p.get("org"), "insId", p.get("ins"))) {
                JsonObject row = new JsonObject();
                row.add("stfGradeId", g.get("stfGradeId"));
                row.add("stfGradeName", g.get("stfGradeName"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("staff/getActiveStaffList", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject stf : school.find("staff", "orgId", p.get("org"), "insId", p.get("ins"))) {
                JsonObject grade = school.first("staffGradeOf", "stfId", School.str(stf, "stfId"));
                JsonObject row = new JsonObject();
                row.add("stfId", stf.get("stfId"));
                row.add("stfName", stf.get("stfName"));
                row.addProperty("stfGradeId", grade == null ? 0 : grade.get("stfGradeId").getAsInt());
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });
    }

    /** The task of the request's organisation and institute, or null. */
    private static JsonObject task(School school, Map<String, String> p, String tskId) {
        return school.first("tasks", "tskId", tskId, "orgId", p.get("orgId"), "insId", p.get("insId"));
    }

    private static boolean datesInOrder(String start, String end) {
        LocalDate from = School.date(start, DateTimeFormatter.ISO_LOCAL_DATE);
        LocalDate to = School.date(end, DateTimeFormatter.ISO_LOCAL_DATE);
        return from != null && to != null && !to.isBefore(from);
    }

    /** 40.0 as "40", 62.5 as "62.5". */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The badge colour of a schedule's status, as the list adapter maps it. */
    private static String colour(String status) {
        switch (status) {
            case "P":
                return "Orange";
            case "R":
                return "Purple";
            case "C":
                return "Green";
            case "S":
                return "Red";
            default:
                return "Yellow";
        }
    }
}
