// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The weekly timetable (periods, and timetable rows per weekday and period), each class's
 * timetable link, the lectures live now and the teachers' lecture attendance. At start period 5
 * is set to run from ten minutes before to 35 minutes after the start time, and timetable rows
 * whose day is "TODAY" get today's weekday, so that some lectures are live while the server runs.
 */
public class Lectures {

    public static void register(CampusServer s, School school) {
        LocalTime now = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        JsonObject live = new JsonObject();
        live.addProperty("prdId", 5);
        live.addProperty("insId", 1);
        live.addProperty("prdIndex", 5);
        live.addProperty("startTime", (now.isBefore(LocalTime.of(0, 10)) ? LocalTime.MIDNIGHT : now.minusMinutes(10)).toString());
        live.addProperty("endTime", (now.isAfter(LocalTime.of(23, 24)) ? LocalTime.of(23, 59) : now.plusMinutes(35)).toString());
        school.insert("periods", live);
        for (JsonObject row : school.rows("timetable")) {
            if (School.str(row, "day").equals("TODAY")) {
                row.addProperty("day", LocalDate.now().getDayOfWeek().toString());
            }
        }

        s.get("lecture/getTimetable", p -> {
            if (school.first("divisions", "stdId", p.get("stdId"), "divId", p.get("divId")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonObject tt = school.first("timetableUrls", "insId", p.get("insId"), "ayrYear", p.get("ayrYear"),
                    "stdId", p.get("stdId"), "divId", p.get("divId"));
            JsonObject row = new JsonObject();
            row.addProperty("url", tt == null ? "" : School.str(tt, "url"));
            JsonArray data = new JsonArray();
            data.add(row);
            return CampusServer.dataReply(data);
        });

        // every teacher's lecture of today whose period spans this minute
        s.get("lecture/getLiveLectures", p -> {
            LocalTime time = LocalTime.now();
            JsonArray data = new JsonArray();
            for (JsonObject tt : sorted(school, school.find("timetable", "insId", p.get("ins"),
                    "day", LocalDate.now().getDayOfWeek().toString()))) {
                JsonObject prd = school.first("periods", "prdId", School.str(tt, "prdId"));
                if (time.isBefore(LocalTime.parse(School.str(prd, "startTime")))
                        || !time.isBefore(LocalTime.parse(School.str(prd, "endTime")))) {
                    continue;
                }
                JsonObject stf = school.first("staff", "stfId", School.str(tt, "stfId"));
                JsonObject row = names(school, tt);
                row.addProperty("stfName", stf == null ? "" : School.str(stf, "stfName"));
                row.add("startTime", prd.get("startTime"));
                row.add("endTime", prd.get("endTime"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        // the teacher joins a lecture of theirs on its day
        s.get("lecture/saveLectureAttd", p -> {
            JsonObject tt = lecture(school, p.get("insId"), p.get("stfId"), LocalDate.parse(p.get("date")),
                    p.get("prdId"), p.get("stdId"), p.get("divId"), p.get("subId"));
            if (tt == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonObject row = new JsonObject();
            row.addProperty("latId", school.nextId("lectureAttendance", "latId"));
            for (String key : new String[]{"stfId", "stuId", "stdId", "divId", "subId", "prdId", "date", "startTime",
                    "endTime", "isStudent", "joinDateTime", "source"}) {
                row.addProperty(key, p.getOrDefault(key, ""));
            }
            school.insert("lectureAttendance", row);
            return CampusServer.statusReply("SUCCESS");
        });
    }

    /** The staff member's timetable rows on that date's weekday, in period order. */
    static List<JsonObject> lecturesOn(School school, String insId, String stfId, LocalDate date) {
        return sorted(school, school.find("timetable", "insId", insId, "stfId", stfId,
                "day", date.getDayOfWeek().toString()));
    }

    /** The staff member's timetable row for that period and class on that date, or null. */
    static JsonObject lecture(School school, String insId, String stfId, LocalDate date, String prdId,
                              String stdId, String divId, String subId) {
        for (JsonObject tt : lecturesOn(school, insId, stfId, date)) {
            if (School.str(tt, "prdId").equals(prdId) && School.str(tt, "stdId").equals(stdId)
                    && School.str(tt, "divId").equals(divId) && School.str(tt, "subId").equals(subId)) {
                return tt;
            }
        }
        return null;
    }

    /** stdName, divName and subName of a timetable row. */
    static JsonObject names(School school, JsonObject tt) {
        JsonObject std = school.first("standards", "stdId", School.str(tt, "stdId"));
        JsonObject div = school.first("divisions", "divId", School.str(tt, "divId"));
        JsonObject sub = school.first("subjects", "subId", School.str(tt, "subId"));
        JsonObject row = new JsonObject();
        row.addProperty("subName", sub == null ? "" : School.str(sub, "subName"));
        row.addProperty("stdName", std == null ? "" : School.str(std, "stdName"));
        row.addProperty("divName", div == null ? "" : School.str(div, "divName"));
        return row;
    }

    private static List<JsonObject> sorted(School school, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparing(tt -> School.str(school.first("periods", "prdId", School.str(tt, "prdId")), "startTime")));
        return list;
    }
}
