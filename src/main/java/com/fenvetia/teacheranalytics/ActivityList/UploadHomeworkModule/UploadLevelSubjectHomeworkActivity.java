package com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule;

import com.fenvetia.teacheranalytics.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a homework for a whole level (standard, every division): level, the teacher's subject
 * of that level, title, description, due date and whether to send a push notification. On
 * success it goes back to a freshly loaded ViewHomeworkActivity.
 * <p>
 * The form, its checks and the upload are those of UploadHomeworkActivity; divId stays 0 here:
 * a level homework is for every division of the standard.
 */
public class UploadLevelSubjectHomeworkActivity extends UploadHomeworkActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_level_subject_homework;
    }

    @Override
    protected String getScreenTitle() {
        return "Upload Level Homework";
    }

    @Override
    protected int getClassSpinnerId() {
        return R.id.spinnLevel;
    }

    @Override
    protected String getClassPlaceholder() {
        return "Select Level";
    }

    @Override
    protected String getNoClassMessage() {
        return "Please select level!";
    }

    @Override
    protected String getClassesNotLoadedMessage() {
        return "Unable to load levels, try Again later!";
    }

    @Override
    protected String getClassesUnreadableMessage() {
        return "Unable to load levels!";
    }

    /**
     * Keeps each standard once, as a level, with divId 0.
     */
    @Override
    protected void addClass(JSONObject object) throws JSONException {
        if (!stdIds.contains(object.getInt("stdId"))) {
            stdIds.add(object.getInt("stdId"));
            divIds.add(0);
            classNames.add(object.getString("stdName"));
        }
    }

    /**
     * Asks for the teacher's subjects of the chosen level. Reply: [{"status":"SUCCESS"},
     * {"data":[{subId, subName}]}].
     */
    @Override
    protected String requestSubjects() throws Exception {
        return util.getLevelSubsForTeacher(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), String.valueOf(stfId), String.valueOf(stdId));
    }

    /**
     * A placeholder with subId 0 is put first here.
     */
    @Override
    protected void addSubjects(String reply) throws JSONException {
        JSONArray jsonArray = new JSONArray(reply);
        subjectNames.add("Select Subject");
        subjectIds.add(0);
        if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
            JSONArray data = jsonArray.getJSONObject(1).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                subjectIds.add(object.getInt("subId"));
                subjectNames.add(object.getString("subName"));
            }
        }
    }

    @Override
    protected String requestUpload(String startDate) throws Exception {
        // No location, e-mail ids or attachment are collected on this screen; divId 0 means
        // every division of the level.
        return util.uploadHomeworkByStaffV1(orgId, insId, dscId, stdId, divId, ayr, stfId, subId, title,
                description, dueDate, "", "", startDate, usrId, "", subName, "", orgName, "", pushNotiYn);
    }
}
