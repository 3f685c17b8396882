// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The institute's events (table events). Seeds give fromInDays/toInDays relative to today, turned
 * into evtFrom/evtTo (yyyy-MM-dd) at start.
 */
public class Events {

    public static void register(CampusServer s, School school) {
        LocalDate today = LocalDate.now();
        for (JsonObject e : school.rows("events")) {
            if (e.has("fromInDays")) {
                e.addProperty("evtFrom", today.plusDays(e.get("fromInDays").getAsInt()).toString());
                e.addProperty("evtTo", today.plusDays(e.get("toInDays").getAsInt()).toString());
            }
        }

        // events starting after today, soonest first; [{"status":"FAILURE"},{"data":[]}] when none
        s.get("events/getUpcomingEvents", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : instituteEvents(school, p)) {
                if (LocalDate.parse(School.str(e, "evtFrom")).isAfter(LocalDate.now())) {
                    list.add(e);
                }
            }
            list.sort(Comparator.comparing(e -> School.str(e, "evtFrom")));
            JsonArray data = new JsonArray();
            for (JsonObject e : list) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"orgId", "insId", "dscId", "ayrYear", "evtId", "evtTitle", "evtFrom",
                        "evtTo", "evtDesc", "evtVenue", "evtImg"}) {
                    row.add(key, e.get(key));
                }
                row.add("evtOrgnizer", e.get("evtOrganizer"));
                row.addProperty("evtDate", School.str(e, "evtFrom").equals(School.str(e, "evtTo")) ? School.str(e, "evtFrom")
                        : School.str(e, "evtFrom") + " to " + School.str(e, "evtTo"));
                data.add(row);
            }
            return CampusServer.dataReply(data.size() == 0 ? "FAILURE" : "SUCCESS", data);
        });

        // {"event":[..]}: events that ended before today, latest first
        s.get("events/getPastEvents", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : instituteEvents(school, p)) {
                if (LocalDate.parse(School.str(e, "evtTo")).isBefore(LocalDate.now())) {
                    list.add(e);
                }
            }
            list.sort(Comparator.comparing((JsonObject e) -> School.str(e, "evtFrom")).reversed());
            JsonArray events = new JsonArray();
            for (JsonObject e : list) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"evtId", "evtDesc", "evtFrom", "evtTo", "evtTitle", "imgcnt"}) {
                    row.add(key, e.get(key));
                }
                row.add("evtOrganizedBy", e.get("evtOrganizer"));
                events.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("event", events);
            return reply.toString();
        });
    }

    private static List<JsonObject> instituteEvents(School school, java.util.Map<String, String> p) {
        return school.find("events", "orgId", p.get("org"), "insId", p.get("ins"), "dscId", p.get("dsc"), "ayrYear", p.get("ayr"));
    }
}
