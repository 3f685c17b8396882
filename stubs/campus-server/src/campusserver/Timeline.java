// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

/**
 * Timeline messages sent to a staff member (stuStfSe "E", stuId = staff id) or a student ("S"):
 * the list by read state, and marking one read. Seed rows give "daysAgo"; register() turns it
 * into tilDate (yyyy-MM-dd) and yearMonthId (yyyyMM). "assignedBy" is the sender's staff id.
 */
public class Timeline {

    private static final String[] FIELDS = {"tilId", "stuId", "yearMonthId", "stuTitle", "tilAnefhct", "tilDate",
            "tilPriority", "tilS3Url", "tilUploadedContentTypeVadi", "tilDescription", "tilReadYn"};

    public static void register(CampusServer s, School school) {
        for (JsonObject t : school.rows("timeline")) {
            if (t.has("daysAgo")) {
                LocalDate date = LocalDate.now().minusDays(t.remove("daysAgo").getAsInt());
                t.addProperty("tilDate", date.toString());
                t.addProperty("yearMonthId", date.getYear() * 100 + date.getMonthValue());
            }
        }

        // newest first
        s.get("timeline/getTimelineDetails", p -> {
            List<JsonObject> found = school.find("timeline", "orgId", p.get("org"), "insId", p.get("ins"),
                    "stuStfSe", p.get("stuStfSe"), "stuId", p.get("stuId"), "tilReadYn", p.get("tilReadYn"));
            found.sort(Comparator.comparing((JsonObject t) -> School.str(t, "tilDate")).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject t : found) {
                JsonObject row = new JsonObject();
                for (String key : FIELDS) {
                    row.add(key, t.get(key));
                }
                JsonObject sender = school.first("staff", "stfId", School.str(t, "assignedBy"));
                row.addProperty("asigneeName", sender == null ? "" : School.str(sender, "stfName"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("timeline/saveTimelineDetails", p -> {
            JsonObject t = school.first("timeline", "tilId", p.get("tilId"), "orgId", p.get("org"),
                    "insId", p.get("ins"), "yearMonthId", p.get("yearMonthId"),
                    "stuStfSe", p.get("stuStfSe"), "stuId", p.get("stuId"));
            String readYn = p.getOrDefault("tilReadYn", "");
            if (t == null || !(readYn.equals("Y") || readYn.equals("N"))) {
                return CampusServer.statusReply("FAILURE");
            }
            t.addProperty("tilReadYn", readYn);
            t.addProperty("readBy", p.get("stuIdLogin"));
            return CampusServer.statusReply("SUCCESS");
        });
    }
}
