// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Evaluation parameters: categories of a standard, their sub-categories, each sub-category's
 * items (kind F/O text, G grade, R/E/M number, D date, S rating; a G item has keyword bands) and
 * the answers saved per student, sub-category and term.
 */
public class Evaluation {

    public static void register(CampusServer s, School school) {

        // the standards the staff member teaches or is class teacher of in the year
        s.get("evaluation/loadStandards", p -> {
            Set<String> stdIds = new LinkedHashSet<>();
            for (String table : new String[]{"classTeachers", "subjectTeachers"}) {
                for (JsonObject c : school.find(table, "ayrYear", p.get("ayr"), "stfId", p.get("stf"))) {
                    stdIds.add(School.str(c, "stdId"));
                }
            }
            JsonArray data = new JsonArray();
            for (String stdId : stdIds) {
                JsonObject std = school.first("standards", "stdId", stdId, "insId", p.get("ins"));
                if (std != null) {
                    JsonObject item = new JsonObject();
                    item.add("stdId", std.get("stdId"));
                    item.add("stdName", std.get("stdName"));
                    data.add(item);
                }
            }
            return CampusServer.dataReply(data);
        });

        s.get("evaluation/loadDivisions", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject div : school.find("divisions", "stdId", p.get("std"))) {
                JsonObject item = new JsonObject();
                item.add("divId", div.get("divId"));
                item.add("divName", div.get("divName"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        s.get("loadCategories/getCategories", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject ect : school.find("evalCategories", "insId", p.get("insId"), "stdId", p.get("stdId"))) {
                JsonObject item = new JsonObject();
                item.add("ectId", ect.get("ectId"));
                item.add("ectDescription", ect.get("ectDescription"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        s.get("loadCategories/getSubCategories", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject ecs : school.find("evalSubCategories", "ectId", p.get("ectId"))) {
                JsonObject item = new JsonObject();
                item.add("ecsId", ecs.get("ecsId"));
                item.add("ecsTitle", ecs.get("ecsTitle"));
                data.add(item);
            }
            return CampusServer.dataReply(data);
        });

        // every student of the class with the sub-category's items and the values last saved for the term
        s.get("loadCategories/loadEvalItems", p -> {
            if (school.first("evalSubCategories", "ecsId", p.get("ecsId"), "ectId", p.get("ectId")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject st : Classes.students(school, "orgId", p.get("orgId"), "insId", p.get("insId"),
                    "stdId", p.get("stdId"), "divId", p.get("divId"))) {
                JsonObject saved = school.first("studentEvaluations", "stuId", School.str(st, "stuId"),
                        "ecsId", p.get("ecsId"), "terId", p.get("terId"), "ayrYear", p.get("ayrYear"));
                JsonObject student = new JsonObject();
                student.add("stuId", st.get("stuId"));
                student.add("stuName", st.get("stuName"));
                student.addProperty("sceId", saved == null ? "0" : School.str(saved, "sceId"));
                student.addProperty("evaluationDate", saved == null ? "" : School.str(saved, "evaluationDate"));
                JsonArray items = new JsonArray();
                for (JsonObject esi : school.find("evalItems", "ecsId", p.get("ecsId"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"esiId", "esiDescription", "esiEvalGdfrc", "esiRangeMin", "esiRangeMax"}) {
                        item.add(key, esi.get(key));
                    }
                    item.addProperty("value", saved == null ? "" : answer(saved, School.str(esi, "esiId")));
                    JsonArray keywords = new JsonArray();
                    for (JsonObject kws : school.find("evalKeywords", "esiId", School.str(esi, "esiId"))) {
                        JsonObject keyword = new JsonObject();
                        for (String key : new String[]{"kwsDescription", "kwsMinVal", "kwsMaxVal", "kwsGrade"}) {
                            keyword.add(key, kws.get(key));
                        }
                        keywords.add(keyword);
                    }
                    item.add("keywordSubs", keywords);
                    items.add(item);
                }
                student.add("itemsAndEvaluations", items);
                data.add(student);
            }
            return CampusServer.dataReply(data);
        });

        // evalArray: [{"esiId":1,"evalValue":"A"}]; a student outside the class or an item outside the sub-category gives FAILURE
        s.get("loadCategories/saveEvaluation", p -> {
            JsonObject student = school.first("students", "orgId", p.get("orgId"), "insId", p.get("insId"),
                    "stdId", p.get("stdId"), "divId", p.get("divId"), "stuId", p.get("stuId"));
            if (student == null || school.first("evalSubCategories", "ecsId", p.get("ecsId"), "ectId", p.get("ectId")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray given = JsonParser.parseString(p.getOrDefault("evalArray", "[]")).getAsJsonArray();
            for (JsonElement a : given) {
                if (school.first("evalItems", "ecsId", p.get("ecsId"), "esiId", School.str(a.getAsJsonObject(), "esiId")) == null) {
                    return CampusServer.statusReply("FAILURE");
                }
            }
            JsonObject saved = school.first("studentEvaluations", "stuId", p.get("stuId"), "ecsId", p.get("ecsId"),
                    "terId", p.get("terId"), "ayrYear", p.get("ayrYear"));
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("sceId", school.nextId("studentEvaluations", "sceId"));
                for (String key : new String[]{"orgId", "insId", "ayrYear", "stdId", "divId", "stuId", "ectId", "ecsId", "terId"}) {
                    saved.addProperty(key, p.get(key));
                }
                saved.add("answers", new JsonArray());
                school.insert("studentEvaluations", saved);
            }
            saved.addProperty("stfId", p.get("stfId"));
            saved.addProperty("stfName", p.get("stfName"));
            saved.addProperty("evaluationDate", p.get("evalDate"));
            JsonArray answers = saved.getAsJsonArray("answers");
            for (JsonElement a : given) {
                String esiId = School.str(a.getAsJsonObject(), "esiId");
                for (int i = answers.size() - 1; i >= 0; i--) {
                    if (School.str(answers.get(i).getAsJsonObject(), "esiId").equals(esiId)) {
                        answers.remove(i);
                    }
                }
                answers.add(a);
            }
            return CampusServer.statusReply("SUCCESS");
        });
    }

    private static String answer(JsonObject saved, String esiId) {
        for (JsonElement a : saved.getAsJsonArray("answers")) {
            if (School.str(a.getAsJsonObject(), "esiId").equals(esiId)) {
                return School.str(a.getAsJsonObject(), "evalValue");
            }
        }
        return "";
    }
}
