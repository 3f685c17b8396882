// Part of the stand-in for the school's web service (see CampusServer).
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Exams: academic years, the classes, subjects and exams a teacher teaches, exam marks, the exam
 * analysis of a day, and the online exams' uploaded answer papers with their evaluation. Exam
 * dates are seeded from today (exmDateInDays). The paper images are drawn at start into the
 * storedFiles table and served at the links handed out; an evaluated image is stored by a PUT of
 * its bytes to uploads/evaluated/<name> and served back there.
 */
public class Exams {

    static final String FILE_HOST = "http://campus-portal.example/";

    public static void register(CampusServer s, School school) {
        school.offsetDates("exams");
        for (JsonObject paper : school.rows("answerPapers")) {
            storeFile(school, School.str(paper, "docPath"), paperImage(paper.get("part").getAsInt(), "png"));
            if (!School.str(paper, "evaluatedPath").isEmpty()) {
                storeFile(school, School.str(paper, "evaluatedPath"), paperImage(paper.get("part").getAsInt(), "png"));
            }
        }
        // the fixed file EvaluateAnswerPaperActivity opens (https://files.example/answer-papers/...)
        storeFile(school, "answer-papers/sample_0003.jpg", paperImage(3, "jpg"));

        CampusServer.RawRoute files = (path, body) -> {
            if (body.length > 0 && path.startsWith("uploads/evaluated/")) {
                storeFile(school, path, body);
                return new byte[0];
            }
            JsonObject file = school.first("storedFiles", "path", path);
            return file == null ? null : Base64.getDecoder().decode(School.str(file, "data"));
        };
        s.raw("uploads/papers/", files);
        s.raw("uploads/evaluated/", files);
        s.raw("answer-papers/", files);

        s.get("academicYear/getAyrYears", p -> {
            if (school.first("institutes", "insId", p.get("ins"), "orgId", p.get("org")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject year : school.find("academicYears", "insId", p.get("ins"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ayrLabel", School.str(year, "ayrLabel"));
                row.addProperty("ayrValue", School.str(year, "ayrValue"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        // the classes the teacher teaches a subject in, that year
        s.get("standardDivision/getStandardDivisionForMarksEntry", p -> {
            JsonArray data = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject st : school.find("subjectTeachers", "ayrYear", p.get("ayr"), "stfId", p.get("stf"))) {
                JsonObject std = school.first("standards", "stdId", School.str(st, "stdId"), "insId", p.get("ins"));
                JsonObject div = school.first("divisions", "divId", School.str(st, "divId"));
                if (std == null || div == null || seen.contains(School.str(div, "divId"))) {
                    continue;
                }
                seen.add(School.str(div, "divId"));
                JsonObject row = new JsonObject();
                row.add("stdId", std.get("stdId"));
                row.add("stdName", std.get("stdName"));
                row.add("divId", div.get("divId"));
                row.add("divName", div.get("divName"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("subject/getSubjectsForStaff", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject st : school.find("subjectTeachers", "ayrYear", p.get("ayr"), "stfId", p.get("stf"),
                    "stdId", p.get("std"), "divId", p.get("div"))) {
                JsonObject sub = school.first("subjects", "subId", School.str(st, "subId"));
                JsonObject row = new JsonObject();
                row.add("subId", sub.get("subId"));
                row.add("subName", sub.get("subName"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("examSchedule/getStfExamScheduleV2", p -> {
            if (!teaches(school, p.get("ayr"), p.get("stf"), p.get("std"), p.get("div"), p.get("sub"))) {
                return CampusServer.statusReply("FAILURE");
            }
            return CampusServer.dataReply(exams(school, p.get("ins"), p.get("ayr"), p.get("std"), p.get("sub")));
        });

        s.get("examSchedule/getStfExamScheduleV1", p -> {
            JsonObject reply = new JsonObject();
            reply.add("exam", teaches(school, p.get("ayr"), p.get("stf"), p.get("std"), p.get("div"), p.get("subId"))
                    ? exams(school, p.get("ins"), p.get("ayr"), p.get("std"), p.get("subId")) : new JsonArray());
            return reply.toString();
        });

        s.get("examSchedule/getExamMarksV2", p -> {
            JsonObject exam = school.first("exams", "exmId", p.get("exm"), "insId", p.get("ins"),
                    "stdId", p.get("std"), "subId", p.get("subId"));
            JsonArray marks = new JsonArray();
            if (exam != null) {
                for (JsonObject stu : Classes.students(school, "stdId", p.get("std"), "divId", p.get("div"))) {
                    JsonObject mark = school.first("examMarks", "exmId", p.get("exm"), "stuId", School.str(stu, "stuId"));
                    JsonObject row = new JsonObject();
                    row.add("rollNo", stu.get("rollNo"));
                    row.add("stuId", stu.get("stuId"));
                    row.addProperty("stuAttd", mark == null ? "" : School.str(mark, "stuAttd"));
                    row.addProperty("stuMarks", mark == null ? "" : School.str(mark, "stuMarks"));
                    row.add("stuName", stu.get("stuName"));
                    row.addProperty("maxMarks", School.str(exam, "maxMarks"));
                    marks.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("marks", marks);
            return reply.toString();
        });

        // marksInfo: [{"stuId":1001,"stuMarks":"45","stuOldMark":""}, ...]; a blank mark is left
        // out, any other mark must be a number from 0 to the exam's maximum, or nothing is saved
        s.get("examSchedule/enterMarksV1", p -> {
            JsonObject exam = school.first("exams", "exmId", p.get("exm"), "insId", p.get("ins"),
                    "stdId", p.get("std"), "subId", p.get("subId"));
            JsonObject user = school.first("users", "usrId", p.get("usrId"));
            if (exam == null || user == null
                    || !teaches(school, p.get("ayr"), School.str(user, "usrAssetId"), p.get("std"), p.get("div"), p.get("subId"))) {
                return CampusServer.statusObject("FAILURE");
            }
            JsonArray info = JsonParser.parseString(p.getOrDefault("marksInfo", "[]")).getAsJsonArray();
            double max = exam.get("maxMarks").getAsDouble();
            for (JsonElement e : info) {
                String mark = School.str(e.getAsJsonObject(), "stuMarks").trim();
                if (school.first("students", "stuId", School.str(e.getAsJsonObject(), "stuId"),
                        "stdId", p.get("std"), "divId", p.get("div")) == null
                        || !mark.isEmpty() && !(isNumber(mark) && Double.parseDouble(mark) >= 0 && Double.parseDouble(mark) <= max)) {
                    return CampusServer.statusObject("FAILURE");
                }
            }
            for (JsonElement e : info) {
                String stuId = School.str(e.getAsJsonObject(), "stuId");
                String mark = School.str(e.getAsJsonObject(), "stuMarks").trim();
                JsonObject row = school.first("examMarks", "exmId", p.get("exm"), "stuId", stuId);
                if (row == null && !mark.isEmpty()) {
                    row = new JsonObject();
                    row.addProperty("exmId", exam.get("exmId").getAsInt());
                    row.addProperty("stuId", Integer.parseInt(stuId));
                    row.addProperty("stuAttd", "P");
                    school.insert("examMarks", row);
                }
                if (row != null) {
                    row.addProperty("stuMarks", mark);
                }
            }
            return CampusServer.statusObject("SUCCESS");
        });

        // one entry per exam held on the date and division of its standard
        s.get("onlineExam/getExamStudentAnalysis", p -> {
            JsonArray data = new JsonArray();
            for (JsonObject exam : school.find("exams", "insId", p.get("insId"), "ayrYear", p.get("ayrYear"), "exmDate", p.get("date"))) {
                JsonObject std = school.first("standards", "stdId", School.str(exam, "stdId"));
                JsonObject sub = school.first("subjects", "subId", School.str(exam, "subId"));
                for (JsonObject div : school.find("divisions", "stdId", School.str(exam, "stdId"))) {
                    String className = School.str(std, "stdName") + "-" + School.str(div, "divName");
                    List<JsonObject> students = Classes.students(school, "stdId", School.str(std, "stdId"), "divId", School.str(div, "divId"));
                    JsonArray notAppeared = new JsonArray();
                    for (JsonObject stu : students) {
                        JsonObject mark = school.first("examMarks", "exmId", School.str(exam, "exmId"), "stuId", School.str(stu, "stuId"));
                        if (mark == null || !School.str(mark, "stuAttd").equals("P")) {
                            notAppeared.add(className + "-" + School.str(stu, "stuName"));
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("className", className);
                    row.addProperty("examName", School.str(exam, "exmName") + " - " + School.str(sub, "subName"));
                    row.addProperty("totalStudentCount", students.size());
                    row.addProperty("studentsAppearedCount", students.size() - notAppeared.size());
                    row.add("studentsNotAppeared", notAppeared);
                    data.add(row);
                }
            }
            return CampusServer.dataReply(data);
        });

        s.get("onlineExam/getStudentExmDocs", p -> {
            if (school.first("exams", "exmId", p.get("exm"), "stdId", p.get("std"), "subId", p.get("sub")) == null
                    || !teaches(school, p.get("ayr"), p.get("stf"), p.get("std"), p.get("div"), p.get("sub"))) {
                return CampusServer.statusReply("FAILURE");
            }
            JsonArray data = new JsonArray();
            for (JsonObject stu : Classes.students(school, "stdId", p.get("std"), "divId", p.get("div"))) {
                List<JsonObject> parts = school.find("answerPapers", "exmId", p.get("exm"), "stuId", School.str(stu, "stuId"));
                int evaluated = 0;
                double total = 0;
                for (JsonObject part : parts) {
                    if (!School.str(part, "exdMarks").isEmpty()) {
                        evaluated++;
                        total += Double.parseDouble(School.str(part, "exdMarks"));
                    }
                }
                JsonObject row = new JsonObject();
                row.add("stuId", stu.get("stuId"));
                row.add("rollNo", stu.get("rollNo"));
                row.add("stuName", stu.get("stuName"));
                row.addProperty("uploadStatus", parts.isEmpty() ? "Not Uploaded" : "Uploaded");
                row.addProperty("marks", evaluated == 0 ? "" : String.valueOf(total));
                row.addProperty("evaluationStatus", parts.isEmpty() ? "" : evaluated == parts.size() ? "Evaluated"
                        : evaluated == 0 ? "Not Evaluated" : "Partially Evaluated");
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        s.get("onlineExam/getStudentDocToEvaluate", p -> {
            JsonObject exam = school.first("exams", "exmId", p.get("exmId"), "stdId", p.get("stdId"), "subId", p.get("subId"));
            if (exam == null || school.first("students", "stuId", p.get("stuId"), "stdId", p.get("stdId"), "divId", p.get("divId")) == null) {
                return CampusServer.statusReply("FAILURE");
            }
            List<JsonObject> parts = school.find("answerPapers", "exmId", p.get("exmId"), "stuId", p.get("stuId"));
            parts.sort(Comparator.comparingInt(part -> part.get("part").getAsInt()));
            JsonArray data = new JsonArray();
            for (JsonObject part : parts) {
                JsonObject row = new JsonObject();
                row.add("exdId", part.get("exdId"));
                row.addProperty("exdDocLink", FILE_HOST + School.str(part, "docPath"));
                row.addProperty("exdEvaluatedDocLink", School.str(part, "evaluatedPath").isEmpty() ? "" : FILE_HOST + School.str(part, "evaluatedPath"));
                row.addProperty("exdMarks", School.str(part, "exdMarks"));
                row.addProperty("exdMaxMarks", School.str(exam, "maxMarks"));
                row.addProperty("exdEvaluatedComment", School.str(part, "exdEvaluatedComment"));
                row.addProperty("exdEvaluatedTime", School.str(part, "exdEvaluatedTime"));
                data.add(row);
            }
            return CampusServer.dataReply(data);
        });

        // the evaluated image must have been stored first, and the paper's parts together may
        // not get more than the exam's maximum
        s.get("onlineExam/saveEvaluatedDoc", p -> {
            JsonObject part = school.first("answerPapers", "exdId", p.get("exdId"), "exmId", p.get("exmId"), "stuId", p.get("stuId"));
            JsonObject exam = school.first("exams", "exmId", p.get("exmId"));
            String marks = p.getOrDefault("marks", "");
            String path = URI.create(p.getOrDefault("evaluatedDocUrl", "")).getPath();
            path = path == null ? "" : path.replaceFirst("^/+", "");
            if (part == null || exam == null || school.first("storedFiles", "path", path) == null
                    || !isNumber(marks) || Double.parseDouble(marks) < 0) {
                return CampusServer.statusReply("FAILURE");
            }
            double total = Double.parseDouble(marks);
            for (JsonObject other : school.find("answerPapers", "exmId", p.get("exmId"), "stuId", p.get("stuId"))) {
                if (other != part && !School.str(other, "exdMarks").isEmpty()) {
                    total += Double.parseDouble(School.str(other, "exdMarks"));
                }
            }
            if (total > exam.get("maxMarks").getAsDouble()) {
                return CampusServer.statusReply("FAILURE");
            }
            part.addProperty("exdMarks", marks);
            part.addProperty("exdEvaluatedComment", p.getOrDefault("comment", ""));
            part.addProperty("evaluatedPath", path);
            part.addProperty("exdEvaluatedTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            return CampusServer.statusReply("SUCCESS");
        });
    }

    static boolean teaches(School school, String ayr, String stf, String std, String div, String sub) {
        return school.first("subjectTeachers", "ayrYear", ayr, "stfId", stf, "stdId", std, "divId", div, "subId", sub) != null;
    }

    /** [{exmId, exmName}] of a standard's subject in the year. */
    private static JsonArray exams(School school, String ins, String ayr, String std, String sub) {
        JsonArray list = new JsonArray();
        for (JsonObject exam : school.find("exams", "insId", ins, "ayrYear", ayr, "stdId", std, "subId", sub)) {
            JsonObject row = new JsonObject();
            row.add("exmId", exam.get("exmId"));
            row.add("exmName", exam.get("exmName"));
            list.add(row);
        }
        return list;
    }

    static boolean isNumber(String s) {
        try {
            return Double.isFinite(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void storeFile(School school, String path, byte[] bytes) {
        JsonObject file = school.first("storedFiles", "path", path);
        if (file == null) {
            file = school.insert("storedFiles", new JsonObject());
            file.addProperty("path", path);
        }
        file.addProperty("data", Base64.getEncoder().encodeToString(bytes));
    }

    /** A ruled page with as many marks in its margin as the part's number. */
    private static byte[] paperImage(int part, String format) {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 320);
        g.setColor(Color.GRAY);
        for (int y = 40; y < 310; y += 20) {
            g.drawLine(30, y, 230, y);
        }
        g.setColor(Color.BLUE);
        for (int i = 0; i < part; i++) {
            g.fillRect(8, 40 + i * 12, 12, 8);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
