// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Teaching logs: one teachingLogs row per staff member, period and date (yyyy-MM-dd) that holds
 * the lecture's meeting link and, once filled (teachingLogStatus not empty), its log. The day's
 * lectures come from the timetable (Lectures); a day whose staffAttendance status is "A" makes its
 * lectures absent and "O" makes them holidays. Seed dates "TODAY" and "PRESENT_DAY" (the
 * teacher's latest present day up to today, staffAttendance being seeded before this module) are
 * set at start. Also the syllabus units and sub-units (Syllabus' tables) that a log picks from.
 */
public class TeachingLog {

    /** yyyy-MM-dd or yyyy-M-d */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final DateTimeFormatter SCHEDULED = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH);
    static final String[] LOG_KEYS = {"telActualTeaching", "teachingLogStatus", "telComment", "telLogChecked",
            "telLectureConductedYn", "telLectureEventBasedYn", "telSpecialLogYn", "telLectureNotConductedReason",
            "actualLogDate", "telScheduleTeaching", "teachingPlanStatus", "telApproverComment",
            "telEvalEctSubectIds", "telCompletedUniSun", "telPlannedUniSun", "telUniSun"};
    static final String[] SAVED_KEYS = {"telSpecialLogYn", "telActualTeaching", "telComment", "telSlbBokSb",
            "telUniSun", "telScheduleTeaching", "telLectureConductedYn", "telEvalEctSubectIds", "telPlannedUniSun",
            "telLectureNotConductedReason", "telCompletedUniSun"};

    public static void register(CampusServer s, School school) {
        for (JsonObject log : school.rows("teachingLogs")) {
            for (String key : new String[]{"date", "actualLogDate"}) {
                if (School.str(log, key).equals("TODAY")) {
                    log.addProperty(key, LocalDate.now().toString());
                } else if (School.str(log, key).equals("PRESENT_DAY")) {
                    log.addProperty(key, presentDay(school, School.str(log, "stfId")).toString());
                }
            }
        }

        s.get("teachingLog/findTeachingLogForDay", p -> {
            LocalDate from = School.date(p.get("startDate"), DAY);
            LocalDate to = School.date(p.get("endDate"), DAY);
            if (from == null || to == null || school.first("staff", "stfId", p.get("stfId"), "insId", p.get("insId")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                List<JsonObject> lectures = Lectures.lecturesOn(school, p.get("insId"), p.get("stfId"), d);
                if (lectures.isEmpty()) {
                    continue;
                }
                JsonObject att = school.first("staffAttendance", "stfId", p.get("stfId"), "date", d);
                JsonArray logList = new JsonArray();
                for (JsonObject tt : lectures) {
                    JsonObject prd = school.first("periods", "prdId", School.str(tt, "prdId"));
                    JsonObject log = school.first("teachingLogs", "stfId", p.get("stfId"), "prdId", School.str(tt, "prdId"), "date", d);
                    boolean filled = log != null && !School.str(log, "teachingLogStatus").isEmpty();
                    JsonObject row = Lectures.names(school, tt);
                    for (String key : new String[]{"stdId", "divId", "subId", "prdId", "onlineLectureYn"}) {
                        row.add(key, tt.get(key));
                    }
                    row.add("tepPrdIndex", prd.get("prdIndex"));
                    row.add("lectureStartTime", prd.get("startTime"));
                    row.add("lectureEndTime", prd.get("endTime"));
                    row.addProperty("bRescheduled", false);
                    row.addProperty("telOnlineMeetingLink", log == null ? "" : School.str(log, "telOnlineMeetingLink"));
                    row.addProperty("telSlbBokSb", log == null ? "" : School.str(log, "telSlbBokSb"));
                    row.addProperty("bTeachingLog", filled);
                    row.addProperty("isAbsent", att != null && School.str(att, "status").equals("A"));
                    row.addProperty("isHoliday", att != null && School.str(att, "status").equals("O"));
                    row.addProperty("isEvent", false);
                    row.addProperty("isLectureOff", false);
                    if (filled) {
                        row.addProperty("scheduleTeachingDate", d.toString());
                        for (String key : LOG_KEYS) {
                            row.addProperty(key, School.str(log, key));
                        }
                    }
                    logList.add(row);
                }
                JsonObject day = new JsonObject();
                day.addProperty("day", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                day.addProperty("scheduledDate", d.format(SCHEDULED));
                day.add("logList", logList);
                data.add(day);
            }
            return CampusServer.dataReply(data);
        });

        // an empty link cancels the lecture's meeting
        s.get("teachingLog/saveMeetingLinkForTeachingLog", p -> {
            LocalDate d = School.date(p.get("scheduleTeachingDate"), DAY);
            if (d == null || !isLecture(school, p, d)) {
                return CampusServer.statusReply("FAILURE");
            }
            logRow(school, p, d).addProperty("telOnlineMeetingLink", p.getOrDefault("link", ""));
            return CampusServer.statusReply("SUCCESS");
        });

        // mints a Zoom (Z) or GoToMeeting (G) link; a refusal carries its reason in "data"
        s.get("teachingLog/createMeetingLinkForTeachingLog", p -> {
            LocalDate d = School.date(p.get("scheduleTeachingDate"), DAY);
            String type = p.getOrDefault("meetingTypeZG", "");
            String refusal = d == null || !isLecture(school, p, d) ? "Lecture not found"
                    : !type.equals("Z") && !type.equals("G") ? "Meeting type must be Zoom or GoToMeeting"
                    : p.getOrDefault("meetingTopic", "").trim().isEmpty() ? "Zoom meeting topic is missing" : null;
            if (refusal != null) {
                JsonObject st = new JsonObject();
                st.addProperty("status", "FAILURE");
                st.addProperty("data", refusal);
                JsonArray reply = new JsonArray();
                reply.add(st);
                return reply.toString();
            }
            JsonObject meeting = new JsonObject();
            int mtgId = school.nextId("meetings", "mtgId");
            meeting.addProperty("mtgId", mtgId);
            meeting.addProperty("link", type.equals("Z") ? "https://zoom.example/j/82" + String.format("%08d", mtgId)
                    : "https://meet.gotomeeting.example/" + String.format("%09d", 700000000 + mtgId));
            for (String key : new String[]{"stfId", "prdId", "scheduleTeachingDate", "lectureStartTime", "lectureEndTime",
                    "meetingTopic", "meetingTypeZG"}) {
                meeting.addProperty(key, p.get(key));
            }
            school.insert("meetings", meeting);
            logRow(school, p, d).add("telOnlineMeetingLink", meeting.get("link"));
            return CampusServer.statusReply("SUCCESS");
        });

        // fills or edits the lecture's log, which then waits for approval; an approved log is closed
        s.get("teachingLog/saveTeachingLogForDay", p -> {
            LocalDate d = School.date(p.get("scheduleTeachingDate"), DAY);
            String conducted = p.getOrDefault("telLectureConductedYn", "");
            JsonObject old = d == null ? null : school.first("teachingLogs", "stfId", p.get("stfId"), "prdId", p.get("prdId"), "date", d);
            if (d == null || !isLecture(school, p, d) || !(conducted.equals("Y") || conducted.equals("N"))
                    || (conducted.equals("N") && p.getOrDefault("telLectureNotConductedReason", "").trim().isEmpty())
                    || (old != null && School.str(old, "teachingLogStatus").equals("A"))) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonObject log = logRow(school, p, d);
            for (String key : SAVED_KEYS) {
                log.addProperty(key, p.getOrDefault(key, ""));
            }
            log.addProperty("telLectureEventBasedYn", p.getOrDefault("telLectureEventBased", ""));
            log.addProperty("teachingLogStatus", "P");
            log.addProperty("telLogChecked", "N");
            log.addProperty("actualLogDate", LocalDate.now().toString());
            log.addProperty("teachingPlanStatus", School.str(log, "teachingPlanStatus").isEmpty() ? "P" : School.str(log, "teachingPlanStatus"));
            log.addProperty("telApproverComment", School.str(log, "telApproverComment"));
            return CampusServer.statusReply("SUCCESS");
        });

        s.get("syllabus/getStdUnitsSubUnits", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject uni : school.find("syllabusUnits", "insId", p.get("ins"), "ayrYear", p.get("ayr"),
                    "stdId", p.get("std"), "subId", p.get("sub"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"uniId", "uniNumber", "uniDescription"}) {
                    item.add(key, uni.get(key));
                }
                JsonArray subUnits = new JsonArray();
                for (JsonObject sun : school.find("syllabusSubUnits", "uniId", School.str(uni, "uniId"))) {
                    JsonObject sub = new JsonObject();
                    sub.add("sunId", sun.get("sunId"));
                    sub.add("sunDescription", sun.get("sunDescription"));
                    subUnits.add(sub);
                }
                item.add("subUnits", subUnits);
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });
    }

    private static boolean isLecture(School school, Map<String, String> p, LocalDate d) {
        return Lectures.lecture(school, p.get("insId"), p.get("stfId"), d, p.get("prdId"), p.get("stdId"),
                p.get("divId"), p.get("subId")) != null;
    }

    /** The lecture's teachingLogs row, added (no log yet) when missing. */
    private static JsonObject logRow(School school, Map<String, String> p, LocalDate d) {
        JsonObject log = school.first("teachingLogs", "stfId", p.get("stfId"), "prdId", p.get("prdId"), "date", d);
        if (log == null) {
            log = new JsonObject();
            log.addProperty("telId", school.nextId("teachingLogs", "telId"));
            for (String key : new String[]{"stfId", "stdId", "divId", "subId", "prdId"}) {
                log.addProperty(key, Integer.parseInt(p.get(key)));
            }
            log.addProperty("date", d.toString());
            log.addProperty("telOnlineMeetingLink", "");
            log.addProperty("teachingLogStatus", "");
            school.insert("teachingLogs", log);
        }
        return log;
    }

    /** The staff member's latest "P" day in staffAttendance up to today, else today. */
    private static LocalDate presentDay(School school, String stfId) {
        LocalDate day = null;
        for (JsonObject att : school.find("staffAttendance", "stfId", stfId, "status", "P")) {
            LocalDate d = LocalDate.parse(School.str(att, "date"));
            if (!d.isAfter(LocalDate.now()) && (day == null || d.isAfter(day))) {
                day = d;
            }
        }
        return day == null ? LocalDate.now() : day;
    }
}
