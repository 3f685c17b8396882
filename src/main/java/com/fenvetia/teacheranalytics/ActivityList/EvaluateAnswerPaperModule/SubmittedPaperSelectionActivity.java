/*
 * Lets a teacher mark one student's answer paper part by part. onCreate reads the institution ids
 * from the stored login reply and the class, subject, exam and student from the intent.
 * LoadDocuments then fetches the parts, rebuilds documentList and totalMarksGiven, and gives both
 * to the list adapter. When the image editor returns with RESULT_OK for request 231,
 * showMarksDialog bounds the marks using the part at the static index and the running total. Save
 * stores marks and comment in fields and starts SaveEvaluatedDoc, which PUTs the edited file,
 * records the link through Util and, on success, runs LoadDocuments again, while both tasks share
 * one progress dialog field.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.LoginActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.UploadedDocsForEvaluationRecyclerAdapter;
import com.fenvetia.teacheranalytics.pojo.EvaluateDocumentData;
import com.fenvetia.teacheranalytics.util.Util;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the uploaded parts of one student's answer paper. A part is evaluated in the image editor;
 * when the editor returns, the marks and a comment are asked for, the edited image is stored and
 * the evaluation is saved, then the parts are listed again.
 */
public class SubmittedPaperSelectionActivity extends AppCompatActivity {

    /**
     * Set by UploadedDocsForEvaluationRecyclerAdapter just before it opens the image editor, and
     * read here when the editor returns with request code 231.
     */
    public static String outputImagePath, originalFileName, exdId;
    /**
     * Position in documentList of the part being edited; showMarksDialog reads
     * documentList.get(index), so it must point into the list the last load built.
     */
    public static int index;

    /**
     * Results with any other request code, or with this code but without RESULT_OK, never open the
     * marks dialog.
     */
    private final int PHOTO_EDITOR_REQUEST_CODE = 231;

    private Context context;
    private Util util;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new spinner and each
     * onPostExecute dismisses whichever one is current.
     */
    private ProgressDialog progDailog;
    private RecyclerView recyclerView;
    private LinearLayout layNoRecord;
    /**
     * Null until the first LoadDocuments reply is handled, then replaced with a fresh list on
     * every load.
     */
    private ArrayList<EvaluateDocumentData> documentList;
    /**
     * Sum of the marks already given to the paper's parts.
     */
    private float totalMarksGiven;
    /**
     * Taken from the stored login reply in onCreate; they stay 0 if that reply's status is not
     * SUCCESS.
     */
    private int orgId, insId, dscId;
    private String selectedAyrYear, selectedStandard, selectedDivision, selectedSubject, selectedExamSchedule, examName, stuId, stuName, rollNo;
    /**
     * Set by the dialog's Save button on the main thread and read by SaveEvaluatedDoc in the
     * background; marks holds the parsed float's text, so an entry of "7" is sent as "7.0".
     */
    private String marks, comment;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitted_paper_selection);

        try {
            context = this;
            util = new Util();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Evaluate Paper");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            layNoRecord = findViewById(R.id.layNoRecord);
            TextView txtStudentInfo = findViewById(R.id.txtStudentInfo);

            SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
            // Element 0 of the stored reply carries the status and element 1 the data array whose
            // first object holds the ids; any parse error here jumps to the catch below and skips
            // the rest of setup, including the first load.
            JSONArray jsonArray = new JSONArray(settings.getString("params", null));
            if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jObj = jsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jObj.getInt("orgId");
                insId = jObj.getInt("insId");
                dscId = jObj.getInt("dscId");
            }

            // Same extra keys as StudentSelectionForEvaluateAnsPaper, plus the chosen student.
            selectedAyrYear = getIntent().getStringExtra("ayrYear");
            selectedStandard = getIntent().getStringExtra("standard");
            selectedDivision = getIntent().getStringExtra("division");
            selectedSubject = getIntent().getStringExtra("subject");
            selectedExamSchedule = getIntent().getStringExtra("examSchedule");
            examName = getIntent().getStringExtra("examName");
            stuId = getIntent().getStringExtra("stuId");
            stuName = getIntent().getStringExtra("stuName");
            rollNo = getIntent().getStringExtra("rollNo");

            // For example, roll "12", name "N" and exam "Unit Test" show as "12 - N" with "Unit
            // Test" on a second line; without an exam name only the first line appears.
            txtStudentInfo.setText(rollNo + " - " + stuName + (examName != null ? "\n" + examName : ""));

            // Runs asynchronously, so documentList is still null when onCreate returns; the marks
            // dialog relies on this load having finished.
            new LoadDocuments().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit saves nothing and leaves the list as it was.
        if (requestCode == PHOTO_EDITOR_REQUEST_CODE && resultCode == RESULT_OK) {
            showMarksDialog();
        }
    }

    /**
     * Asks for the marks and a comment of the part just edited. The marks may not take the paper's
     * total above its max marks.
     */
    private void showMarksDialog() {
        try {
            // Taking this part's current marks out of the running total lets a part be marked
            // again without its old marks counting twice.
            EvaluateDocumentData document = documentList.get(index);
            final float maxMarks = Float.parseFloat(document.getExdMaxMarks());
            float partMarks = 0;
            // getString turns a JSON null into the text "null", so that text, like an empty
            // string, counts as no marks yet.
            if (document.getExdMarks() != null && !document.getExdMarks().equals("") && !document.getExdMarks().equals("null")) {
                partMarks = Float.parseFloat(document.getExdMarks());
            }
            // Example: paper max 50, total given 30 of which this part holds 10, so allowed = 50 -
            // (30 - 10) = 30.
            final float allowedMarks = maxMarks - (totalMarksGiven - partMarks);

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_submitted_paper_marks);
            // Not cancellable by back or outside taps, so only Save with valid marks or Cancel
            // close it; Cancel uploads nothing.
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView txtMaxMarks = dialog.findViewById(R.id.txtMaxMarks);
            final EditText edtMarks = dialog.findViewById(R.id.edtMarks);
            final EditText edtComment = dialog.findViewById(R.id.edtComment);
            Button btnSave = dialog.findViewById(R.id.btnSave);
            Button btnCancel = dialog.findViewById(R.id.btnCancel);

            // The float values print with a decimal, so a max of 50 shows as "50.0".
            txtMaxMarks.setText("Max marks : " + maxMarks + ", marks allowed for this part : " + allowedMarks);

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is checked in three steps, empty, not a number, then out of
                    // range; each failure shows a toast and keeps the dialog open.
                    String strMarks = edtMarks.getText().toString().trim();
                    if (strMarks.equals("")) {
                        Toast.makeText(context, "Please enter marks.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float givenMarks;
                    try {
                        givenMarks = Float.parseFloat(strMarks);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "Please enter valid marks.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both ends are allowed: with allowedMarks 30, "30" and "0" pass while "30.5"
                    // and "-1" are refused.
                    if (givenMarks < 0 || givenMarks > allowedMarks) {
                        Toast.makeText(context, "Marks must be between 0 and " + allowedMarks + ".", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    marks = String.valueOf(givenMarks);
                    comment = edtComment.getText().toString().trim();
                    // The dialog closes before the upload starts; showMarksDialog is only reached
                    // from onActivityResult, so after a failed save the part must be edited again
                    // to re-enter marks.
                    dialog.dismiss();
                    new SaveEvaluatedDoc().execute();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to save the evaluation.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the edited image on the school's web service and returns the link it is served at,
     * or null on failure. S3 is not used here: the file bytes are PUT to the web service's
     * uploads folder, which then serves them at the same link.
     */
    private String uploadEvaluatedImage() {
        HttpURLConnection connection = null;
        try {
            // Removes "webresources/" from the server base and appends "uploads/evaluated/" plus
            // the original file name; for example, a base ending in "/app/webresources/" with file
            // "p1.jpg" gives "/app/uploads/evaluated/p1.jpg", and this same text is returned as
            // the stored link.
            String docUrl = LoginActivity.SERVER_URL.replace("webresources/", "") + "uploads/evaluated/" + originalFileName;
            connection = (HttpURLConnection) new URL(docUrl).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                // The whole edited file is read into memory and written as the body; the
                // try-with-resources closes the stream, ending the body, before the response code
                // is read.
                out.write(FileUtils.readFileToByteArray(new File(outputImagePath)));
            }
            int code = connection.getResponseCode();
            // Only a 2xx status counts as stored; any other status, or any exception, yields null.
            if (code < 200 || code > 299)
                return null;
            return docUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including both early returns.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Loads the uploaded parts of the student's paper. Reply: [{status}, {data:[{exdId, exdDocLink,
     * exdMaxMarks, exdMarks, exdEvaluatedDocLink, exdEvaluatedComment, exdEvaluatedTime}]}].
     */
    public class LoadDocuments extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Paper...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception becomes null, which onPostExecute reports as a failed load.
                return util.getStudentDocToEvaluate(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, stuId, selectedAyrYear, selectedSubject, selectedExamSchedule, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // Dismissed before parsing so a bad reply still removes the spinner.
            progDailog.dismiss();
            try {
                documentList = new ArrayList<>();
                // Reset on each load so a reload after saving recomputes the total from the
                // server's marks instead of adding to the old value.
                totalMarksGiven = 0;
                if (jsonData != null && !jsonData.equals("")) {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    // A non-SUCCESS status gives no toast; the empty list then shows the no-record
                    // view.
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONArray docArray = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < docArray.length(); i++) {
                            JSONObject jObj = docArray.getJSONObject(i);
                            EvaluateDocumentData E = new EvaluateDocumentData();
                            E.setExdId(jObj.getString("exdId"));
                            E.setExdDocLink(jObj.getString("exdDocLink"));
                            E.setExdMaxMarks(jObj.getString("exdMaxMarks"));
                            E.setExdMarks(jObj.getString("exdMarks"));
                            E.setExdEvaluatedDocLink(jObj.getString("exdEvaluatedDocLink"));
                            E.setExdEvaluatedComment(jObj.getString("exdEvaluatedComment"));
                            E.setExdEvaluatedTime(jObj.getString("exdEvaluatedTime"));
                            documentList.add(E);

                            // Example: parts marked "4", "null" and "6.5" give a total of 10.5.
                            if (E.getExdMarks() != null && !E.getExdMarks().equals("") && !E.getExdMarks().equals("null")) {
                                totalMarksGiven += Float.parseFloat(E.getExdMarks());
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "Failed to load paper.", Toast.LENGTH_SHORT).show();
                }

                if (documentList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layNoRecord.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);
                }
                // A new adapter is built even for an empty list; it receives the same total that
                // showMarksDialog later uses.
                UploadedDocsForEvaluationRecyclerAdapter adapter = new UploadedDocsForEvaluationRecyclerAdapter(context, documentList, totalMarksGiven);
                recyclerView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to load paper.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the edited image, then saves its link with the marks and comment. Reply: [{status}].
     */
    public class SaveEvaluatedDoc extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Saving...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String evaluatedDocUrl = uploadEvaluatedImage();
                // Without a stored image the save call is never made, so no link is recorded
                // unless the upload got a 2xx status.
                if (evaluatedDocUrl == null)
                    return null;
                // exdId comes from the adapter and marks and comment from the dialog, all set
                // before this task started.
                return util.saveEvaluatedDoc(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, stuId, selectedAyrYear, selectedSubject, selectedExamSchedule, exdId, evaluatedDocUrl, marks, comment);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progDailog.dismiss();
            try {
                if (jsonData != null && !jsonData.equals("")
                        && new JSONArray(jsonData).getJSONObject(0).getString("status").equals("SUCCESS")) {
                    Toast.makeText(context, "Evaluation saved.", Toast.LENGTH_SHORT).show();
                    // Reloading refreshes each part's marks and the running total that the next
                    // marks dialog relies on.
                    new LoadDocuments().execute();
                } else {
                    // A reply that is null, empty or not SUCCESS lands here; a malformed one lands
                    // in the catch below with the same message.
                    Toast.makeText(context, "Failed to save evaluation.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to save evaluation.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
