// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Attendance: the staff's own days (staffAttendance), the school's working days (workingDays),
 * the students' daily attendance (studentAttendance), sport days and sport attendance
 * (sportDays, sportAttendance; sportTeachers and sportWeekdays come from data/attendance.json)
 * and the messages sent to parents (parentNotifications). Dates are kept as yyyy-MM-dd.
 * <p>
 * The seeds run from the first of last month to today: Sundays are weekly offs, the first
 * weekday from the 15th of each month is a holiday and the other days are working days. Every
 * staff member is absent on the first working day from the 4th of each month and present on the
 * rest. Each class's attendance is marked (all present) on every working day before today but
 * the last one of last month; its sport days (working days on its sport weekdays) of last month
 * are marked likewise, but the last one.
 */
public class Attendance {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter D_MON_Y = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    static final String STUDENT_STATUSES = "APLSX";

    public static void register(CampusServer s, School school) {
        seed(school);

        s.get("attendance/getDayWiseMonthInfoStaffV1", p -> {
            JsonArray days = new JsonArray();
            for (JsonObject day : staffDays(school, p)) {
                JsonObject d = new JsonObject();
                d.addProperty("date", LocalDate.parse(School.str(day, "date")).format(DMY));
                d.add("desc", day.get("desc"));
                d.add("status", day.get("status"));
                days.add(d);
            }
            JsonObject reply = new JsonObject();
            reply.add("staffAttd", days);
            return reply.toString();
        });

        s.get("attendance/getStaffPresentCountV1", p -> {
            // working days are all but weekly offs and holidays; present days are the "P" ones
            Map<String, int[]> months = new LinkedHashMap<>();
            int working = 0, present = 0;
            for (JsonObject day : staffDays(school, p)) {
                String status = School.str(day, "status");
                if (status.equals("W") || status.equals("O")) {
                    continue;
                }
                String month = LocalDate.parse(School.str(day, "date")).format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
                int[] counts = months.computeIfAbsent(month, m -> new int[2]);
                counts[1]++;
                working++;
                if (status.equals("P")) {
                    counts[0]++;
                    present++;
                }
            }
            JsonArray perMonth = new JsonArray();
            for (Map.Entry<String, int[]> m : months.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("monthName", m.getKey());
                row.addProperty("presentCount", m.getValue()[0]);
                row.addProperty("workingCount", m.getValue()[1]);
                perMonth.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("totalWorking", working);
            reply.addProperty("totalPresent", present);
            reply.addProperty("totalPercentage", working == 0 ? 0.0 : Math.round(present * 10000.0 / working) / 100.0);
            reply.add("studentAttendance", perMonth);
            return reply.toString();
        });

        s.get("attendance/fetchAttdMarkedDaysV1", p -> {
            if (!isClass(school, p.get("ins"), p.get("std"), p.get("div"))) {
                return CampusServer.statusReply("FAILURE");
            }
            return markedDays(school, "studentAttendance", p.get("std"), p.get("div"), p.get("ayr")).toString();
        });

        s.get("attendance/fetchMarkedAttendanceV1", p -> {
            LocalDate date = School.date(p.get("date"), D_MON_Y);
            if (date == null || !isClass(school, p.get("ins"), p.get("std"), p.get("div"))) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject stu : Classes.students(school, "insId", p.get("ins"), "stdId", p.get("std"), "divId", p.get("div"))) {
                JsonObject att = school.first("studentAttendance", "stuId", School.str(stu, "stuId"),
                        "ayrYear", p.get("ayr"), "date", date);
                JsonObject row = new JsonObject();
                row.add("stuId", stu.get("stuId"));
                row.addProperty("comment", att == null ? "" : School.str(att, "comment"));
                row.addProperty("stuStatus", att == null ? "P" : School.str(att, "status"));
                row.add("stuName", stu.get("stuName"));
                row.add("rollNo", stu.get("rollNo"));
                data.add(row);
            }
            return statusAndData(data).toString();
        });

        s.get("attendance/markStudentAttdV2", p -> {
            LocalDate date = School.date(p.get("date"), D_MON_Y);
            JsonArray marks = marks(school, p, p.getOrDefault("attArray", ""), STUDENT_STATUSES);
            if (date == null || date.isAfter(LocalDate.now()) || marks == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray notified = new JsonArray();
            school.rows("studentAttendance").removeIf(r -> School.str(r, "stdId").equals(p.get("std"))
                    && School.str(r, "divId").equals(p.get("div")) && School.str(r, "ayrYear").equals(p.get("ayr"))
                    && School.str(r, "date").equals(date.toString()));
            for (JsonElement e : marks) {
                JsonObject mark = e.getAsJsonObject();
                String status = School.str(mark, "status");
                JsonObject row = attendanceRow(mark.get("stuId").getAsInt(), Integer.parseInt(p.get("std")),
                        Integer.parseInt(p.get("div")), Integer.parseInt(p.get("ayr")), date, status);
                row.addProperty("comment", School.str(mark, "comment"));
                row.addProperty("stfId", p.get("stfId"));
                school.insert("studentAttendance", row);
                if ("Y".equals(p.get("notifyParents")) && !status.equals("P")) {
                    JsonObject stu = school.first("students", "stuId", School.str(mark, "stuId"));
                    notify(school, stu, date, p.getOrDefault("insName", "") + ": " + School.str(stu, "stuName")
                            + " is marked " + status + " on " + date.format(D_MON_Y));
                    JsonObject n = new JsonObject();
                    n.add("studentName", stu.get("stuName"));
                    n.add("stuRegMobileNo", stu.get("parentMobile"));
                    notified.add(n);
                }
            }
            return statusAndData(notified).toString();
        });

        s.get("standardDivision/getResponsibleStaffStdDiv", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject st : school.find("sportTeachers", "ayrYear", p.get("ayr"), "stfId", p.get("stf"))) {
                JsonObject std = school.first("standards", "stdId", School.str(st, "stdId"), "insId", p.get("ins"));
                JsonObject div = school.first("divisions", "divId", School.str(st, "divId"));
                if (std == null || div == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("stdId", st.get("stdId"));
                row.add("divId", st.get("divId"));
                row.add("stdName", std.get("stdName"));
                row.add("divName", div.get("divName"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("attendance/fetchSportAttdMarkedDays", p -> {
            if (!isClass(school, p.get("insId"), p.get("stdId"), p.get("divId"))) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray reply = markedDays(school, "sportAttendance", p.get("stdId"), p.get("divId"), p.get("ayrYear"));
            JsonArray sportsDays = new JsonArray();
            for (JsonObject day : school.find("sportDays", "stdId", p.get("stdId"), "divId", p.get("divId"), "ayrYear", p.get("ayrYear"))) {
                JsonObject d = new JsonObject();
                d.addProperty("sportsDay", LocalDate.parse(School.str(day, "date")).format(DMY));
                sportsDays.add(d);
            }
            reply.get(0).getAsJsonObject().add("sportsDays", sportsDays);
            return reply.toString();
        });

        s.get("attendance/checkSportAttendance", p -> {
            LocalDate date = School.date(p.get("date"), DateTimeFormatter.ISO_LOCAL_DATE);
            if (date == null || !isClass(school, p.get("ins"), p.get("std"), p.get("div"))) {
                return CampusServer.statusObject("ERROR");
            } else if (school.first("sportDays", "stdId", p.get("std"), "divId", p.get("div"), "ayrYear", p.get("ayr"), "date", date) == null) {
                return CampusServer.statusObject("NOT_A_SPORT_DAY");
            } else if (school.first("sportAttendance", "stdId", p.get("std"), "divId", p.get("div"), "ayrYear", p.get("ayr"), "date", date) == null) {
                return CampusServer.statusObject("SPORT_DAY_NOT_MARKED");
            }
            return CampusServer.statusObject("SPORT_DAY_MARKED");
        });

        s.get("attendance/fetchMarkedSportAttendance", p -> {
            LocalDate date = School.date(p.get("date"), D_MON_Y);
            if (date == null || !isClass(school, p.get("insId"), p.get("stdId"), p.get("divId"))) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject stu : Classes.students(school, "insId", p.get("insId"), "stdId", p.get("stdId"), "divId", p.get("divId"))) {
                JsonObject sport = school.first("sportAttendance", "stuId", School.str(stu, "stuId"), "ayrYear", p.get("ayrYear"), "date", date);
                JsonObject daily = school.first("studentAttendance", "stuId", School.str(stu, "stuId"), "ayrYear", p.get("ayrYear"), "date", date);
                JsonObject row = new JsonObject();
                row.add("stuId", stu.get("stuId"));
                row.add("rollNo", stu.get("rollNo"));
                row.addProperty("stuStatus", sport == null ? "P" : School.str(sport, "status"));
                row.add("stuName", stu.get("stuName"));
                row.addProperty("stuStatusDaily", daily == null ? "-" : School.str(daily, "status"));
                data.add(row);
            }
            return statusAndData(data).toString();
        });

        s.get("attendance/markSportAttendance", p -> {
            LocalDate date = School.date(p.get("date"), DateTimeFormatter.ISO_LOCAL_DATE);
            JsonArray marks = marks(school, p, "[" + p.getOrDefault("rolls", "") + "]", "PA");
            if (date == null || marks == null) {
                return CampusServer.statusObject("FAILURE");
            }
            if (school.first("sportDays", "stdId", p.get("std"), "divId", p.get("div"), "ayrYear", p.get("ayr"), "date", date) == null) {
                return CampusServer.statusObject("NOT_A_SPORT_DAY");
            }
            school.rows("sportAttendance").removeIf(r -> School.str(r, "stdId").equals(p.get("std"))
                    && School.str(r, "divId").equals(p.get("div")) && School.str(r, "ayrYear").equals(p.get("ayr"))
                    && School.str(r, "date").equals(date.toString()));
            for (JsonElement e : marks) {
                JsonObject mark = e.getAsJsonObject();
                JsonObject row = attendanceRow(mark.get("stuId").getAsInt(), Integer.parseInt(p.get("std")),
                        Integer.parseInt(p.get("div")), Integer.parseInt(p.get("ayr")), date, School.str(mark, "status"));
                row.addProperty("stfId", p.get("stfId"));
                school.insert("sportAttendance", row);
                if ("Y".equals(p.get("notifyParents")) && School.str(mark, "status").equals("A")) {
                    JsonObject stu = school.first("students", "stuId", School.str(mark, "stuId"));
                    notify(school, stu, date, School.str(stu, "stuName") + " was absent for sport on " + date.format(D_MON_Y));
                }
            }
            return CampusServer.statusObject("SPORT_ATTENDANCE_SUCCESSFULLY_UPDATED");
        });
    }

    private static void seed(School school) {
        LocalDate today = LocalDate.now();
        LocalDate from = today.minusMonths(1).withDayOfMonth(1);
        LocalDate lastOfLastMonth = from.withDayOfMonth(from.lengthOfMonth());
        for (JsonObject ins : school.rows("institutes")) {
            int ayr = ins.get("ayrYear").getAsInt();
            List<LocalDate> working = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
                if (d.getDayOfWeek() != DayOfWeek.SUNDAY && !d.equals(holiday(d))) {
                    working.add(d);
                    JsonObject row = new JsonObject();
                    row.add("insId", ins.get("insId"));
                    row.addProperty("ayrYear", ayr);
                    row.addProperty("date", d.toString());
                    school.insert("workingDays", row);
                }
            }
            for (JsonObject stf : school.find("staff", "insId", School.str(ins, "insId"))) {
                for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
                    JsonObject row = new JsonObject();
                    row.add("stfId", stf.get("stfId"));
                    row.addProperty("ayrYear", ayr);
                    row.addProperty("date", d.toString());
                    if (d.getDayOfWeek() == DayOfWeek.SUNDAY) {
                        row.addProperty("status", "W");
                        row.addProperty("desc", "Weekly off");
                    } else if (d.equals(holiday(d))) {
                        row.addProperty("status", "O");
                        row.addProperty("desc", "School holiday");
                    } else if (d.equals(firstWorkingDayFrom(d.withDayOfMonth(4)))) {
                        row.addProperty("status", "A");
                        row.addProperty("desc", "Absent");
                    } else {
                        row.addProperty("status", "P");
                        row.addProperty("desc", "Present");
                    }
                    school.insert("staffAttendance", row);
                }
            }
            LocalDate lastWorkingOfLastMonth = null;
            for (LocalDate d : working) {
                if (!d.isAfter(lastOfLastMonth)) {
                    lastWorkingOfLastMonth = d;
                }
            }
            for (JsonObject std : school.find("standards", "insId", School.str(ins, "insId"))) {
                for (JsonObject div : school.find("divisions", "stdId", School.str(std, "stdId"))) {
                    int stdId = std.get("stdId").getAsInt(), divId = div.get("divId").getAsInt();
                    List<JsonObject> pupils = Classes.students(school, "insId", School.str(ins, "insId"), "stdId", stdId, "divId", divId);
                    List<LocalDate> sportDays = new ArrayList<>();
                    for (LocalDate d : working) {
                        if (school.first("sportWeekdays", "stdId", stdId, "divId", divId, "weekday", d.getDayOfWeek()) != null) {
                            sportDays.add(d);
                            JsonObject row = new JsonObject();
                            row.addProperty("stdId", stdId);
                            row.addProperty("divId", divId);
                            row.addProperty("ayrYear", ayr);
                            row.addProperty("date", d.toString());
                            school.insert("sportDays", row);
                        }
                        if (d.isBefore(today) && !d.equals(lastWorkingOfLastMonth)) {
                            for (JsonObject stu : pupils) {
                                JsonObject row = attendanceRow(stu.get("stuId").getAsInt(), stdId, divId, ayr, d, "P");
                                row.addProperty("comment", "");
                                school.insert("studentAttendance", row);
                            }
                        }
                    }
                    sportDays.removeIf(d -> d.isAfter(lastOfLastMonth));
                    if (!sportDays.isEmpty()) {
                        sportDays.remove(sportDays.size() - 1);
                    }
                    for (LocalDate d : sportDays) {
                        for (JsonObject stu : pupils) {
                            school.insert("sportAttendance", attendanceRow(stu.get("stuId").getAsInt(), stdId, divId, ayr, d, "P"));
                        }
                    }
                }
            }
        }
    }

    /** The month's holiday: its first weekday from the 15th. */
    private static LocalDate holiday(LocalDate d) {
        LocalDate h = d.withDayOfMonth(15);
        return h.getDayOfWeek() == DayOfWeek.SUNDAY ? h.plusDays(1) : h;
    }

    private static LocalDate firstWorkingDayFrom(LocalDate d) {
        while (d.getDayOfWeek() == DayOfWeek.SUNDAY || d.equals(holiday(d))) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** The staff member's days in date order; none for a staff id unknown to that institute. */
    private static List<JsonObject> staffDays(School school, Map<String, String> p) {
        if (school.first("staff", "stfId", p.get("stf"), "orgId", p.get("org"), "insId", p.get("ins")) == null) {
            return new ArrayList<>();
        }
        List<JsonObject> days = school.find("staffAttendance", "stfId", p.get("stf"), "ayrYear", p.get("ayr"));
        days.sort(Comparator.comparing(d -> School.str(d, "date")));
        return days;
    }

    private static boolean isClass(School school, String insId, Object stdId, Object divId) {
        return school.first("standards", "stdId", stdId, "insId", insId) != null
                && school.first("divisions", "divId", divId, "stdId", stdId) != null;
    }

    /**
     * [{"status":"SUCCESS","workingDays":[{"workingDay"}],"data":[{"date"}]}] for the class: the
     * institute's working days and the days on which the table holds the class's marks.
     */
    private static JsonArray markedDays(School school, String table, String stdId, String divId, String ayr) {
        JsonObject div = school.first("divisions", "divId", divId);
        JsonObject std = school.first("standards", "stdId", School.str(div, "stdId"));
        JsonArray workingDays = new JsonArray();
        for (JsonObject day : school.find("workingDays", "insId", School.str(std, "insId"), "ayrYear", ayr)) {
            JsonObject d = new JsonObject();
            d.addProperty("workingDay", LocalDate.parse(School.str(day, "date")).format(DMY));
            workingDays.add(d);
        }
        Set<String> marked = new TreeSet<>();
        for (JsonObject row : school.find(table, "stdId", stdId, "divId", divId, "ayrYear", ayr)) {
            marked.add(School.str(row, "date"));
        }
        JsonArray data = new JsonArray();
        for (String date : marked) {
            JsonObject d = new JsonObject();
            d.addProperty("date", LocalDate.parse(date).format(DMY));
            data.add(d);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "SUCCESS");
        reply.add("workingDays", workingDays);
        reply.add("data", data);
        JsonArray array = new JsonArray();
        array.add(reply);
        return array;
    }

    /**
     * The marks sent as a JSON array of {stuId, status, ...}; null unless the class exists, every
     * student is in it and every status is one of the allowed letters.
     */
    private static JsonArray marks(School school, Map<String, String> p, String json, String statuses) {
        String ins = p.get("ins");
        if (!isClass(school, ins, p.get("std"), p.get("div"))) {
            return null;
        }
        JsonArray marks;
        try {
            marks = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : marks) {
                JsonObject mark = e.getAsJsonObject();
                String status = School.str(mark, "status");
                if (status.length() != 1 || !statuses.contains(status)
                        || school.first("students", "stuId", School.str(mark, "stuId"), "insId", ins,
                        "stdId", p.get("std"), "divId", p.get("div")) == null) {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return marks.size() == 0 ? null : marks;
    }

    private static JsonObject attendanceRow(int stuId, int stdId, int divId, int ayr, LocalDate date, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("stuId", stuId);
        row.addProperty("stdId", stdId);
        row.addProperty("divId", divId);
        row.addProperty("ayrYear", ayr);
        row.addProperty("date", date.toString());
        row.addProperty("status", status);
        return row;
    }

    private static void notify(School school, JsonObject stu, LocalDate date, String message) {
        JsonObject n = new JsonObject();
        n.add("stuId", stu.get("stuId"));
        n.add("mobile", stu.get("parentMobile"));
        n.addProperty("date", date.toString());
        n.addProperty("message", message);
        school.insert("parentNotifications", n);
    }

    /** [{"status":"SUCCESS","data":data}] */
    private static JsonArray statusAndData(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "SUCCESS");
        reply.add("data", data);
        JsonArray array = new JsonArray();
        array.add(reply);
        return array;
    }
}
