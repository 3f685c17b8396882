// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Syllabus: the academic years (as "label:id" pairs), a subject's units per year and standard, each unit's sub-units,
 * and the e-learning contents linked to a sub-unit (its sunElcId lists their ids, comma
 * separated). Completion dates go out as "from;to".
 */
public class Syllabus {

    public static void register(CampusServer s, School school) {

        // plain text "2026-2027:2026;2025-2026:2025", latest first, from the academicYears table (exams.json)
        s.get("academicYear/getAcademicYears", p -> {
            List<JsonObject> years = new ArrayList<>(school.find("academicYears", "insId", p.get("ins")));
            years.sort((a, b) -> b.get("ayrValue").getAsInt() - a.get("ayrValue").getAsInt());
            List<String> pairs = new ArrayList<>();
            for (JsonObject y : years) {
                pairs.add(School.str(y, "ayrLabel") + ":" + School.str(y, "ayrValue"));
            }
            return String.join(";", pairs);
        });

        s.get("syllabus/getStdSubUnits", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject uni : school.find("syllabusUnits", "insId", p.get("ins"), "ayrYear", p.get("ayr"),
                    "stdId", p.get("std"), "subId", p.get("sub"))) {
                JsonObject item = new JsonObject();
                item.add("uniNumber", uni.get("uniNumber"));
                item.add("uniDescription", uni.get("uniDescription"));
                item.add("uniId", uni.get("uniId"));
                item.addProperty("uniCompletionDate", School.str(uni, "uniPeriodFrom") + ";" + School.str(uni, "uniPeriodTo"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        // uniId 0 adds a unit, another uniId edits that unit of the same standard and subject
        s.get("syllabus/saveStdSubUnit", p -> {
            JsonObject uni = unit(school, p);
            boolean isNew = p.getOrDefault("uniId", "0").equals("0");
            if ((!isNew && uni == null) || school.first("subjects", "subId", p.get("subId"), "stdId", p.get("stdId")) == null
                    || p.getOrDefault("unitNumber", "").trim().isEmpty() || p.getOrDefault("unitDescription", "").trim().isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            if (isNew) {
                uni = new JsonObject();
                uni.addProperty("uniId", school.nextId("syllabusUnits", "uniId"));
                for (String key : new String[]{"orgId", "insId", "dscId", "ayrYear", "stdId", "subId"}) {
                    uni.addProperty(key, Integer.parseInt(p.get(key)));
                }
                school.insert("syllabusUnits", uni);
            }
            uni.addProperty("uniNumber", p.get("unitNumber"));
            uni.addProperty("uniDescription", p.get("unitDescription"));
            uni.addProperty("uniActiveYn", p.get("unitActiveYn"));
            uni.addProperty("uniShowContentYn", p.get("unitShowContentYn"));
            uni.addProperty("uniNoOfUnitsAlloted", p.get("unitNoOfUnitsAlloted"));
            uni.addProperty("uniPeriodFrom", p.get("unitPeriodFrom"));
            uni.addProperty("uniPeriodTo", p.get("unitPeriodTo"));
            return CampusServer.statusReply("SUCCESS");
        });

        // a unit goes with its sub-units
        s.get("syllabus/deleteStdSubUnit", p -> {
            JsonObject uni = unit(school, p);
            if (uni == null) {
                return CampusServer.statusReply("FAILURE");
            }
            school.rows("syllabusSubUnits").removeAll(school.find("syllabusSubUnits", "uniId", School.str(uni, "uniId")));
            school.rows("syllabusUnits").remove(uni);
            return CampusServer.statusReply("SUCCESS");
        });

        s.get("syllabus/getStdSubUniSubUnitsV1", p -> {
            JsonObject uni = school.first("syllabusUnits", "uniId", p.get("uni"), "insId", p.get("ins"), "stdId", p.get("std"), "subId", p.get("sub"));
            if (uni == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject sun : school.find("syllabusSubUnits", "uniId", p.get("uni"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"sunActivities", "sunDescription", "uniId", "sunId", "sunElcId"}) {
                    item.add(key, sun.get(key));
                }
                item.addProperty("sunCompletionDate", School.str(sun, "sunPeriodFrom") + ";" + School.str(sun, "sunPeriodTo"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        // sunId 0 adds a sub-unit to the unit, another sunId edits that sub-unit of the unit
        s.get("syllabus/saveStdSubUniSubUnits", p -> {
            JsonObject sun = school.first("syllabusSubUnits", "uniId", p.get("uniId"), "sunId", p.get("sunId"));
            boolean isNew = p.getOrDefault("sunId", "0").equals("0");
            if (unit(school, p) == null || (!isNew && sun == null) || p.getOrDefault("subUnitDescription", "").trim().isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            if (isNew) {
                sun = new JsonObject();
                sun.addProperty("sunId", school.nextId("syllabusSubUnits", "sunId"));
                sun.addProperty("uniId", Integer.parseInt(p.get("uniId")));
                sun.addProperty("sunElcId", "");
                school.insert("syllabusSubUnits", sun);
            }
            sun.addProperty("sunDescription", p.get("subUnitDescription"));
            sun.addProperty("sunActivities", p.get("subUnitActivities"));
            sun.addProperty("sunContent", p.get("subUnitContent"));
            sun.addProperty("sunActiveYn", p.get("subUnitActiveYn"));
            sun.addProperty("sunShowContentYn", p.get("unitShowContentYn"));
            sun.addProperty("sunNoOfUnitsAlloted", p.get("subUnitNoOfUnitsAlloted"));
            sun.addProperty("sunPeriodFrom", p.get("subUnitPeriodFrom"));
            sun.addProperty("sunPeriodTo", p.get("subUnitPeriodTo"));
            return CampusServer.statusReply("SUCCESS");
        });

        s.get("syllabus/deleteStdSubUniSubUnits", p -> {
            JsonObject sun = school.first("syllabusSubUnits", "uniId", p.get("uniId"), "sunId", p.get("sunId"));
            if (unit(school, p) == null || sun == null) {
                return CampusServer.statusReply("FAILURE");
            }
            school.rows("syllabusSubUnits").remove(sun);
            return CampusServer.statusReply("SUCCESS");
        });

        // a new content, whose id is added to the sub-unit's sunElcId
        s.get("elearningContentsWs/associateElearningContent", p -> {
            JsonObject sun = school.first("syllabusSubUnits", "uniId", p.get("uniId"), "sunId", p.get("sunId"));
            if (unit(school, p) == null || sun == null || p.getOrDefault("elcLink", "").isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonObject elc = new JsonObject();
            int elcId = school.nextId("elearningContents", "elcId");
            elc.addProperty("elcId", elcId);
            for (String key : new String[]{"orgId", "insId", "dscId", "usrId", "elcLink", "elcContentType", "elcDescription",
                    "elcComment", "elcDetails", "elcContentUploadType", "elcLocation"}) {
                elc.addProperty(key, p.get(key));
            }
            school.insert("elearningContents", elc);
            String ids = School.str(sun, "sunElcId");
            sun.addProperty("sunElcId", ids.isEmpty() ? String.valueOf(elcId) : ids + "," + elcId);
            return CampusServer.statusReply("SUCCESS");
        });

        // elc: the ids a sub-unit lists, comma separated
        s.get("elearningContentsWs/getElearningContents", p -> {
            JsonArray data = new JsonArray();
            for (String elcId : Arrays.asList(p.getOrDefault("elc", "").split(","))) {
                JsonObject elc = school.first("elearningContents", "elcId", elcId.trim(), "insId", p.get("ins"));
                if (elc != null) {
                    JsonObject item = new JsonObject();
                    item.add("eclDescription", elc.get("elcDescription"));
                    item.add("eclLink", elc.get("elcLink"));
                    item.add("eclDetails", elc.get("elcDetails"));
                    data.add(item);
                }
            }
            return CampusServer.dataReply(data);
        });
    }

    /** The unit named by uniId, of the institute, year, standard and subject the request names. */
    private static JsonObject unit(School school, Map<String, String> p) {
        return school.first("syllabusUnits", "uniId", p.get("uniId"), "insId", p.get("insId"), "ayrYear", p.get("ayrYear"),
                "stdId", p.get("stdId"), "subId", p.get("subId"));
    }
}
