// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Remarks: the disciplinary rules (remark categories, "P" good or "N" bad), a class's students
 * and the remarks given to a student ("S") or a staff member ("E").
 */
public class Remarks {

    public static void register(CampusServer s, School school) {

        // [{"status":"SUCCESS"},{"data":[{disId, disRule}]}], a placeholder first: the callers skip position 0
        s.get("disciplinaryAction/getDisciplinaryRulesV1", p -> {
            if (school.first("institutes", "orgId", p.get("org"), "insId", p.get("ins")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            JsonObject placeholder = new JsonObject();
            placeholder.addProperty("disId", 0);
            placeholder.addProperty("disRule", "Select remark category");
            data.add(placeholder);
            for (JsonObject rule : school.find("disciplinaryRules", "insId", p.get("ins"), "disType", p.get("type"))) {
                JsonObject item = new JsonObject();
                item.add("disId", rule.get("disId"));
                item.add("disRule", rule.get("disRule"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        // the students of a class by roll number; none gives FAILURE (with an empty data, which the caller reads too)
        s.get("attendance/getStudents", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject st : Classes.students(school, "orgId", p.get("org"), "insId", p.get("ins"),
                    "stdId", p.get("std"), "divId", p.get("div"))) {
                JsonObject item = new JsonObject();
                item.add("stuId", st.get("stuId"));
                item.add("stuName", st.get("stuName"));
                data.add(item);
            }
            return CampusServer.dataReply(data.size() == 0 ? "FAILURE" : "SUCCESS", data);
        });

        // {"status":"SUCCESS"} (one object, not an array); an unknown rule or person gives FAILURE
        s.get("disciplinaryAction/saveDisciplinaryActionsV1", p -> {
            String kind = p.getOrDefault("stuStfSe", "");
            JsonObject rule = school.first("disciplinaryRules", "insId", p.get("ins"), "disId", p.get("disRuleId"));
            JsonObject person = kind.equals("S")
                    ? school.first("students", "orgId", p.get("org"), "insId", p.get("ins"), "stuId", p.get("stfStuId"))
                    : kind.equals("E") ? school.first("staff", "orgId", p.get("org"), "insId", p.get("ins"), "stfId", p.get("stfStuId"))
                    : null;
            if (rule == null || person == null || p.getOrDefault("disDescription", "").trim().isEmpty()) {
                return CampusServer.statusObject("FAILURE");
            }
            JsonObject action = new JsonObject();
            action.addProperty("dsaId", school.nextId("disciplinaryActions", "dsaId"));
            action.addProperty("orgId", p.get("org"));
            action.addProperty("insId", p.get("ins"));
            action.addProperty("ayrYear", p.get("ayr"));
            action.addProperty("stuStfSe", kind);
            action.addProperty("stfStuId", p.get("stfStuId"));
            action.add("disRuleId", rule.get("disId"));
            action.addProperty("disDescription", p.get("disDescription"));
            action.addProperty("actionDate", p.get("currDate"));
            action.addProperty("assignId", p.get("assignId"));
            school.insert("disciplinaryActions", action);
            return CampusServer.statusObject("SUCCESS");
        });
    }
}
