// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login, the user's profile ("MyInfo"), password change, device id, S3 credentials and the
 * system log. Passwords are kept in plain text in the users table; the app sends the hex of
 * the password's UTF-8 bytes.
 */
public class Users {

    public static void register(CampusServer s, School school) {

        s.post("users/authenticateUserV1", p -> {
            for (JsonObject ins : school.rows("institutes")) {
                if (School.str(ins, "insCode").equalsIgnoreCase(p.getOrDefault("login", ""))) {
                    JsonObject user = school.first("users", "insId", School.str(ins, "insId"),
                            "usrName", p.getOrDefault("usrName", ""));
                    if (user != null && hex(School.str(user, "usrPassword")).equalsIgnoreCase(p.getOrDefault("pwd", ""))) {
                        return loginReply(school, user);
                    }
                }
            }
            return CampusServer.statusReply("FAILURE");
        });

        s.get("users/setLatestLoginParameterVersion2", p -> {
            JsonObject user = school.first("users", "usrId", p.get("usrId"));
            return user == null ? CampusServer.statusReply("FAILURE") : loginReply(school, user);
        });

        s.get("users/getUserInfoV1", p -> {
            JsonObject user = school.first("users", "usrId", p.get("usrId"));
            if (user == null) {
                return CampusServer.statusReply("FAILURE");
            }
            return CampusServer.dataReply(userInfo(school, user, p.get("ayrYear")));
        });

        s.get("users/setAndroidAnalyticsRegIdV1", p -> {
            JsonObject user = school.first("users", "usrId", p.get("usr"), "orgId", p.get("org"), "insId", p.get("ins"));
            if (user == null) {
                return CampusServer.statusReply("FAILURE");
            }
            user.addProperty("usrAndroidId", p.getOrDefault("androidId", ""));
            return CampusServer.statusReply("SUCCESS");
        });

        s.post("users/changePwd", p -> {
            JsonObject user = school.first("users", "usrId", p.get("usrId"));
            String newHex = p.getOrDefault("new_password", "");
            if (user == null
                    || !hex(School.str(user, "usrPassword")).equalsIgnoreCase(p.getOrDefault("old_password", ""))
                    || newHex.isEmpty() || !newHex.matches("([0-9a-fA-F]{2})+")
                    || !newHex.equalsIgnoreCase(p.getOrDefault("confirm_password", ""))) {
                return CampusServer.statusReply("FAILURE");
            }
            user.addProperty("usrPassword", unhex(newHex));
            return CampusServer.statusReply("SUCCESS");
        });

        s.get("institute/getAwsS3Credentials", p -> {
            JsonObject reply = new JsonObject();
            JsonObject cred = school.first("s3Credentials");
            if (cred == null) {
                reply.addProperty("status", "FAILURE");
            } else {
                reply.addProperty("status", "SUCCESS");
                reply.add("accessKey", cred.get("accessKey"));
                reply.add("secretKey", cred.get("secretKey"));
            }
            return reply.toString();
        });

        s.get("systemLogWs/logEntry", p -> {
            JsonObject log = new JsonObject();
            log.addProperty("logId", school.nextId("systemLogs", "logId"));
            log.addProperty("orgId", p.get("orgId"));
            log.addProperty("insId", p.get("insId"));
            log.addProperty("usrId", p.get("usrId"));
            log.addProperty("category", p.get("category"));
            log.addProperty("module", p.get("module"));
            log.addProperty("desc", p.get("desc"));
            log.addProperty("logTime", LocalDateTime.now().toString());
            school.insert("systemLogs", log);
            return CampusServer.statusReply("SUCCESS");
        });
    }

    /** [{"status":"SUCCESS"},{"data":[{orgId, insId, usrId, ugpId, dscId, usrName, ayrYear, assetId1}]}] */
    private static String loginReply(School school, JsonObject user) {
        JsonObject ins = school.first("institutes", "insId", School.str(user, "insId"));
        JsonObject row = new JsonObject();
        row.add("orgId", user.get("orgId"));
        row.add("insId", user.get("insId"));
        row.add("usrId", user.get("usrId"));
        row.add("ugpId", user.get("ugpId"));
        row.add("dscId", ins.get("dscId"));
        row.add("usrName", user.get("usrName"));
        row.add("ayrYear", ins.get("ayrYear"));
        row.add("assetId1", user.get("usrAssetId"));
        JsonArray data = new JsonArray();
        data.add(row);
        return CampusServer.dataReply(data);
    }

    private static JsonObject userInfo(School school, JsonObject user, String ayrYear) {
        String stfId = School.str(user, "usrAssetId");
        JsonObject stf = school.first("staff", "stfId", stfId);
        if (stf == null) {
            stf = new JsonObject();
        }
        JsonObject org = school.first("organisations", "orgId", School.str(user, "orgId"));
        JsonObject ins = school.first("institutes", "insId", School.str(user, "insId"));

        // classes in table order, keyed "stdId-divId"
        Map<String, JsonObject> classTeacherOf = new LinkedHashMap<>();
        for (JsonObject ct : school.find("classTeachers", "ayrYear", ayrYear, "stfId", stfId)) {
            classTeacherOf.putIfAbsent(School.str(ct, "stdId") + "-" + School.str(ct, "divId"), ct);
        }
        Map<String, JsonObject> subTeacherOf = new LinkedHashMap<>();
        for (JsonObject st : school.find("subjectTeachers", "ayrYear", ayrYear, "stfId", stfId)) {
            subTeacherOf.putIfAbsent(School.str(st, "stdId") + "-" + School.str(st, "divId"), st);
        }
        List<String> stdIds = new ArrayList<>();
        for (JsonObject c : classTeacherOf.values()) {
            if (!stdIds.contains(School.str(c, "stdId"))) {
                stdIds.add(School.str(c, "stdId"));
            }
        }
        for (JsonObject c : subTeacherOf.values()) {
            if (!stdIds.contains(School.str(c, "stdId"))) {
                stdIds.add(School.str(c, "stdId"));
            }
        }
        JsonArray applicableStds = new JsonArray();
        for (String stdId : stdIds) {
            JsonObject std = school.first("standards", "stdId", stdId);
            JsonObject item = new JsonObject();
            item.addProperty("label", std == null ? stdId : School.str(std, "stdName"));
            item.add("value", std == null ? null : std.get("stdId"));
            applicableStds.add(item);
        }

        JsonObject d = new JsonObject();
        d.addProperty("usrName", School.str(stf, "stfName"));
        d.addProperty("usrEmail", School.str(stf, "stfEmail"));
        d.addProperty("usrContact", School.str(stf, "stfContact"));
        d.addProperty("usrImg", stf.has("stfImg") ? School.str(stf, "stfImg") : "noimage");
        d.addProperty("isClassTeacher", classTeacherOf.isEmpty() ? "N" : "Y");
        d.addProperty("orgName", org == null ? "" : School.str(org, "orgName"));
        d.addProperty("insName", ins == null ? "" : School.str(ins, "insName"));
        d.addProperty("usrAddress", School.str(stf, "stfAddress"));
        d.addProperty("usrRegNo", School.str(stf, "stfRegNo"));
        d.addProperty("usrDob", School.str(stf, "stfDob"));
        d.addProperty("usrJoiningDate", School.str(stf, "stfJoiningDate"));
        d.add("usrAssetId", user.get("usrAssetId"));
        // the teacher's own class: the first division they are class teacher of
        JsonObject own = classTeacherOf.isEmpty() ? null : classTeacherOf.values().iterator().next();
        JsonObject ownStd = own == null ? null : school.first("standards", "stdId", School.str(own, "stdId"));
        JsonObject ownDiv = own == null ? null : school.first("divisions", "divId", School.str(own, "divId"));
        d.addProperty("usrStd", ownStd == null ? "" : School.str(ownStd, "stdName"));
        d.addProperty("usrDiv", ownDiv == null ? "" : School.str(ownDiv, "divName"));
        d.addProperty("stdId", own == null ? 0 : Integer.parseInt(School.str(own, "stdId")));
        d.addProperty("divId", own == null ? 0 : Integer.parseInt(School.str(own, "divId")));
        d.addProperty("payrollInsId", stf.has("payrollInsId") ? stf.get("payrollInsId").getAsInt() : 0);
        d.addProperty("payrollStfId", stf.has("payrollStfId") ? stf.get("payrollStfId").getAsInt() : 0);
        d.add("classTeacherOf", stdDivList(school, classTeacherOf));
        d.add("subTeacherOf", stdDivList(school, subTeacherOf));
        d.add("applicableStds", applicableStds);
        return d;
    }

    /** [{"label":"5-A","value":"<stdId>-<divId>"}] */
    private static JsonArray stdDivList(School school, Map<String, JsonObject> classes) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> c : classes.entrySet()) {
            JsonObject std = school.first("standards", "stdId", School.str(c.getValue(), "stdId"));
            JsonObject div = school.first("divisions", "divId", School.str(c.getValue(), "divId"));
            JsonObject item = new JsonObject();
            item.addProperty("label", (std == null ? "" : School.str(std, "stdName")) + "-" + (div == null ? "" : School.str(div, "divName")));
            item.addProperty("value", c.getKey());
            list.add(item);
        }
        return list;
    }

    static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}
