// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reported issues: the app's modules open for reporting an error, and the issues (bug "B" or
 * enhancement "E") a user reported, newest first. Replies use a lower-case status, as the
 * report form compares it.
 */
public class Issues {

    public static void register(CampusServer s, School school) {

        s.get("module/findModulesOpenForReportingError", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject mdl : school.find("appModules", "mdlOpenForReportingYn", "Y")) {
                JsonObject item = new JsonObject();
                item.add("mdlId", mdl.get("mdlId"));
                item.add("mdlName", mdl.get("mdlName"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        s.get("schoolCustomization/getMyCustomizationRequests", p -> {
            List<JsonObject> mine = new ArrayList<>(school.find("customizationRequests", "orgId", p.get("orgId"),
                    "insId", p.get("insId"), "usrId", p.get("usrId")));
            mine.sort((a, b) -> b.get("sctId").getAsInt() - a.get("sctId").getAsInt());
            JsonArray data = new JsonArray();
            for (JsonObject sct : mine) {
                JsonObject mdl = school.first("appModules", "mdlId", School.str(sct, "mdlId"));
                JsonObject item = new JsonObject();
                item.addProperty("mdlName", mdl == null ? "Other" : School.str(mdl, "mdlName"));
                for (String key : new String[]{"sctDescription", "sctId", "sctTitle", "sctReportingDate", "sctExpDueDate",
                        "sctPriorityUhml", "sctTypeBe", "sctProgressStatusNircj"}) {
                    item.add(key, sct.get(key));
                }
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        // [{"status":"success"}]; an unknown user or module, a blank title, or an unknown priority or type gives "failure"
        s.get("schoolCustomization/insertSchoolCustomizationNew", p -> {
            String mdlId = p.getOrDefault("mdlId", "");
            boolean moduleKnown = mdlId.equals("0") || school.first("appModules", "mdlId", mdlId, "mdlOpenForReportingYn", "Y") != null;
            if (school.first("users", "orgId", p.get("orgId"), "insId", p.get("insId"), "usrId", p.get("usrId")) == null
                    || !moduleKnown || p.getOrDefault("title", "").trim().isEmpty()
                    || !List.of("U", "H", "M", "L").contains(p.getOrDefault("priority", ""))
                    || !List.of("B", "E").contains(p.getOrDefault("typeBe", ""))) {
                return CampusServer.statusReply("failure");
            }
            JsonObject sct = new JsonObject();
            sct.addProperty("sctId", school.nextId("customizationRequests", "sctId"));
            sct.addProperty("orgId", p.get("orgId"));
            sct.addProperty("insId", p.get("insId"));
            sct.addProperty("usrId", p.get("usrId"));
            sct.addProperty("mdlId", Integer.parseInt(mdlId));
            sct.addProperty("sctTitle", p.get("title"));
            sct.addProperty("sctDescription", p.get("description"));
            sct.addProperty("sctReportingDate", LocalDate.now().toString());
            sct.addProperty("sctExpDueDate", p.get("expDueDate"));
            sct.addProperty("sctPriorityUhml", p.get("priority"));
            sct.addProperty("sctTypeBe", p.get("typeBe"));
            sct.addProperty("sctProgressStatusNircj", p.get("status"));
            school.insert("customizationRequests", sct);
            return CampusServer.statusReply("success");
        });
    }
}
