// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The communication portal's e-mail and SMS logs (tables emailLogs, smsLogs) and the teacher's
 * notification broadcasts (table notifications), each new broadcast put on its class's student
 * timeline (studentTimeline, see Classes).
 */
public class Messages {

    private static final String[] EMAIL_KEYS = {"aseId", "aseTo", "aseCc", "aseBcc", "aseSubject", "aseMessage",
            "aseTimestampRequested", "aseTimestampProcessed"};
    private static final String[] SMS_KEYS = {"aseId", "assContactNo", "assMessage", "assProcessId",
            "assTimestampProcessed", "assTimestampRequested"};
    private static final String[] NOTIFICATION_KEYS = {"nntTitle", "nntDescription", "nntSendTo", "nntDateTime",
            "nntUrl", "nntType", "nnIndentifier"};

    public static void register(CampusServer s, School school) {

        s.get("sms/getEmailLogs", p -> userLog(school, "emailLogs", EMAIL_KEYS, p));
        s.get("sms/getSmsLogs", p -> userLog(school, "smsLogs", SMS_KEYS, p));

        // the user's broadcasts, newest first; FAILURE when there are none
        s.get("newsNotification/getNotification", p -> {
            List<JsonObject> list = school.find("notifications", "usrId", p.get("usr"));
            if (list.isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            list.sort(Comparator.comparingInt((JsonObject n) -> n.get("nntId").getAsInt()).reversed());
            return CampusServer.dataReply(pick(list, NOTIFICATION_KEYS));
        });

        // form fields of util/WebservletForNoficationBroadCast; FAILURE for an unknown user, a class
        // the user doesn't teach, or an empty title or message
        s.post("notificationBroadcastServlet", p -> {
            JsonObject user = school.first("users", "usrId", p.get("usrId"), "orgId", p.get("orgId"), "insId", p.get("insId"));
            JsonObject div = null;
            if (user != null) {
                for (JsonObject d : Classes.staffDivisions(school, p.get("insId"), p.get("ayrYear"), School.str(user, "usrAssetId"))) {
                    if (School.str(d, "stdId").equals(p.get("stdId")) && School.str(d, "divId").equals(p.get("divId"))) {
                        div = d;
                    }
                }
            }
            if (div == null || p.getOrDefault("title", "").trim().isEmpty() || p.getOrDefault("message", "").trim().isEmpty()) {
                return CampusServer.statusReply("FAILURE");
            }
            int nntId = school.nextId("notifications", "nntId");
            String dateTime = p.get("sentDate") + "T" + p.get("sentTime");
            JsonObject n = new JsonObject();
            n.addProperty("nntId", nntId);
            n.add("orgId", user.get("orgId"));
            n.add("insId", user.get("insId"));
            n.add("usrId", user.get("usrId"));
            n.addProperty("ayrYear", p.get("ayrYear"));
            n.add("stdId", div.get("stdId"));
            n.add("divId", div.get("divId"));
            n.addProperty("nntTitle", p.get("title"));
            n.addProperty("nntDescription", p.get("message"));
            n.addProperty("nntSendTo", p.get("sentTo"));
            n.addProperty("nntDateTime", dateTime);
            n.addProperty("nntUrl", p.getOrDefault("url", ""));
            n.addProperty("nntType", "N");
            n.addProperty("nnIndentifier", "NNT-" + nntId);
            n.addProperty("category", p.get("category"));
            n.addProperty("classRole", p.get("classRole"));
            school.insert("notifications", n);
            Classes.addToStudentTimeline(school, div, School.str(user, "orgId"), School.str(user, "insId"),
                    p.get("ayrYear"), "NNT-" + nntId, dateTime, "N");
            return CampusServer.statusReply("SUCCESS");
        });
    }

    /** [{"status":"SUCCESS"},{"data":[..]}] of the user's log rows, newest first; FAILURE when none. */
    private static String userLog(School school, String table, String[] keys, java.util.Map<String, String> p) {
        List<JsonObject> list = school.find(table, "orgId", p.get("org"), "insId", p.get("ins"), "dscId", p.get("dsc"),
                "usrId", p.get("usrId"), "staffStuSe", p.get("staffStuSe"));
        if (list.isEmpty()) {
            return CampusServer.statusReply("FAILURE");
        }
        list.sort(Comparator.comparingInt((JsonObject r) -> r.get("aseId").getAsInt()).reversed());
        return CampusServer.dataReply(pick(list, keys));
    }

    private static JsonArray pick(List<JsonObject> rows, String[] keys) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            for (String key : keys) {
                item.add(key, row.get(key));
            }
            data.add(item);
        }
        return data;
    }
}
