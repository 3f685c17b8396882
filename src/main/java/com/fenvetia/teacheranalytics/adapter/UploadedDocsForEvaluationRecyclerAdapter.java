/*
 * Lists the uploaded parts of a student's answer paper and lets the teacher open one in an image
 * editor to mark it. Each row shows part number, marks, comment, evaluation time and whether an
 * evaluated copy exists, with missing values shown as "-". Tapping Evaluate checks the part's link
 * and max marks, may warn that no marks are left, then calls loadImageToPhotoEditor, which
 * downloads the image with Glide on background threads, refuses oversized images and starts the
 * editor on the downloaded file. The context must be a SubmittedPaperSelectionActivity, since it
 * is cast to one on those paths.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule.SubmittedPaperSelectionActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.EvaluateDocumentData;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class UploadedDocsForEvaluationRecyclerAdapter extends RecyclerView.Adapter<UploadedDocsForEvaluationRecyclerAdapter.MyViewHolder> {

    Context context;
    ArrayList<EvaluateDocumentData> dataSet;
    /**
     * Holds the path of the last downloaded file; the editor gets it as both input and output, so
     * the edited image replaces the download.
     */
    String imagePath = "";
    /**
     * Passed as the request code when the editor activity is started.
     */
    private final int PHOTO_EDITOR_REQUEST_CODE = 231;
    /**
     * Shared by every progress dialog this adapter shows; each new dialog replaces the reference,
     * and each dismiss checks for null first.
     */
    ProgressDialog progDailog;
    /**
     * Static, so one timestamp is shared by all instances and all rows; isDoubleClick reads and
     * updates it.
     */
    public static long lastClickTime;
    public static final long DOUBLE_CLICK_TIME_DELTA = 500;//milliseconds
    /**
     * Holds the constructor's totalMarksGiven. It is compared with a part's max marks to decide
     * whether marks can still be given.
     */
    private float totalMarksGiven;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView part, marks, comment, evaluatedOn;
        ImageView paperEvaluatedFlagImg;
        Button showPreviouslyEvaluatedPaper, evaluatePaper;

        public MyViewHolder(View itemView) {
            super(itemView);
            part = itemView.findViewById(R.id.part);
            marks = itemView.findViewById(R.id.marks);
            comment = itemView.findViewById(R.id.comment);
            evaluatedOn = itemView.findViewById(R.id.evaluatedOn);

            paperEvaluatedFlagImg = itemView.findViewById(R.id.paperEvaluatedFlagImg);
            showPreviouslyEvaluatedPaper = itemView.findViewById(R.id.showPreviouslyEvaluatedPaper);
            evaluatePaper = itemView.findViewById(R.id.evaluatePaper);
        }
    }

    public UploadedDocsForEvaluationRecyclerAdapter(Context context, ArrayList<EvaluateDocumentData> data, float totalMarksGiven) {
        this.context = context;
        this.dataSet = data;
        this.totalMarksGiven = totalMarksGiven;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_uploaded_docs_for_evaluation_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        TextView part = holder.part;
        TextView marks = holder.marks;
        TextView comment = holder.comment;
        TextView evaluatedOn = holder.evaluatedOn;
        ImageView paperEvaluatedFlagImg = holder.paperEvaluatedFlagImg;
        Button showPreviouslyEvaluatedPaper = holder.showPreviouslyEvaluatedPaper;
        Button evaluatePaper = holder.evaluatePaper;

        // Parts are numbered from 1 by list position, so position 0 shows "Part 1".
        part.setText("Part ".concat(String.valueOf(position + 1)));

        // A value counts as present only if it is not null, not empty and not the text "null"; a
        // mark of "null" therefore shows "Marks : -". The comment and evaluation time below use
        // the same test.
        if (dataSet.get(position).getExdMarks() != null && !dataSet.get(position).getExdMarks().equals("") && !dataSet.get(position).getExdMarks().equals("null")) {
            marks.setText("Marks : ".concat(dataSet.get(position).getExdMarks()));

        } else {
            marks.setText("Marks : -");

        }

        if (dataSet.get(position).getExdEvaluatedComment() != null && !dataSet.get(position).getExdEvaluatedComment().equals("") && !dataSet.get(position).getExdEvaluatedComment().equals("null")) {
            comment.setText("Comment : ".concat(dataSet.get(position).getExdEvaluatedComment()));

        } else {
            comment.setText("Comment : -");

        }

        if (dataSet.get(position).getExdEvaluatedTime() != null && !dataSet.get(position).getExdEvaluatedTime().equals("") && !dataSet.get(position).getExdEvaluatedTime().equals("null")) {
            evaluatedOn.setText("Evaluated On : ".concat(dataSet.get(position).getExdEvaluatedTime()));

        } else {
            evaluatedOn.setText("Evaluated On : -");

        }

        // An evaluated copy counts only if its link also passes URLUtil.isValidUrl; otherwise the
        // row shows the not_evaluated icon and hides the button that would open it. bringToFront
        // draws the icon above its sibling views.
        if (dataSet.get(position).getExdEvaluatedDocLink() == null || dataSet.get(position).getExdEvaluatedDocLink().equals("") || dataSet.get(position).getExdEvaluatedDocLink().equals("null") || !URLUtil.isValidUrl(dataSet.get(position).getExdEvaluatedDocLink())) {
            paperEvaluatedFlagImg.bringToFront();
            paperEvaluatedFlagImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.not_evaluated));
            showPreviouslyEvaluatedPaper.setVisibility(View.GONE);
        } else {
            paperEvaluatedFlagImg.bringToFront();
            paperEvaluatedFlagImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.evaluated));
            showPreviouslyEvaluatedPaper.setVisibility(View.VISIBLE);
        }

        // The listener uses the position from this bind and checks the link again at click time
        // before opening it, trimmed, with ACTION_VIEW in whichever app handles the URL.
        showPreviouslyEvaluatedPaper.setOnClickListener(view -> {

            if (dataSet.get(position).getExdEvaluatedDocLink() == null || dataSet.get(position).getExdEvaluatedDocLink().equals("") || dataSet.get(position).getExdEvaluatedDocLink().equals("null") || !URLUtil.isValidUrl(dataSet.get(position).getExdEvaluatedDocLink())) {
                Toast.makeText(context, "URL for the document is not valid.", Toast.LENGTH_SHORT).show();

            } else {
                String url = dataSet.get(position).getExdEvaluatedDocLink().trim();
                Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            }
        });

        evaluatePaper.setOnClickListener(view -> {
            // Clicks closer than DOUBLE_CLICK_TIME_DELTA to the previous click are ignored, so a
            // quick second tap does not start a second download.
            if (!isDoubleClick()) {

                try {
                    if (dataSet.get(position).getExdDocLink() == null || dataSet.get(position).getExdDocLink().equals("") || dataSet.get(position).getExdDocLink().equals("null") || !URLUtil.isValidUrl(dataSet.get(position).getExdDocLink())) {

                        Toast.makeText(context, "URL for the document is not valid.", Toast.LENGTH_SHORT).show();

                    } else {

                        // Max marks must be present because Float.parseFloat reads them below; a
                        // value that does not parse throws and is logged by the catch.
                        if (dataSet.get(position).getExdMaxMarks() == null || dataSet.get(position).getExdMaxMarks().equals("") || dataSet.get(position).getExdMaxMarks().equals("null")) {
                            Toast.makeText(context, "Max marks not found for the exam.", Toast.LENGTH_SHORT).show();

                        } else {
                            // A part with no mark yet, or a mark of exactly "0.0", is checked
                            // against the paper's total: with max marks "20" and totalMarksGiven
                            // 20.0 the two match, and the teacher is warned before the editor
                            // opens. A part that already has a mark, such as "5", goes straight to
                            // the editor.
                            if (dataSet.get(position).getExdMarks() == null || dataSet.get(position).getExdMarks().equals("") || dataSet.get(position).getExdMarks().equals("null") || dataSet.get(position).getExdMarks().equals("0.0")) {
                                if (Float.parseFloat(dataSet.get(position).getExdMaxMarks()) == totalMarksGiven) {
                                    new AlertDialog.Builder(context).setTitle("Student Connect")
                                            .setMessage("You can evaluate the part but you cannot give any marks to it since max marks have already been given to the paper.")
                                            .setCancelable(false)
                                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    loadImageToPhotoEditor(position);

                                                }
                                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    loadImageToPhotoEditor(position);
                                }

                            } else {
                                loadImageToPhotoEditor(position);
                            }

                        }
                    }

                } catch (Exception e) {
                    Log.e("Demo App", e.getMessage());
                }

            }
        });
    }

    /**
     * Runs in stages across threads. A background thread clears Glide's disk cache, which Glide
     * requires off the main thread, so the link is fetched again instead of reusing a stored copy;
     * it then shows a progress dialog on the UI thread and requests the image as a bitmap. If the
     * size is accepted, a second background thread clears the cache again, downloads the same link
     * as a file and, back on the UI thread, starts the editor. listPosition must be a valid index
     * into dataSet.
     */
    public void loadImageToPhotoEditor(int listPosition) {
        new Thread(() -> {
            Glide.get(context).clearDiskCache();

            ((SubmittedPaperSelectionActivity) context).runOnUiThread(() -> {
                progDailog = new ProgressDialog(context);
                progDailog.setMessage("Fetching file from server...");
                progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDailog.setCancelable(false);
                progDailog.setIndeterminate(false);
                progDailog.show();
            });

            // The bitmap is loaded only to read its width and height; it is not kept.
            Glide.with(context).asBitmap().load(dataSet.get(listPosition).getExdDocLink()).into(new SimpleTarget<Bitmap>() {
                // An unreachable link or an image that does not decode ends the size check here.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (progDailog != null) {
                        progDailog.dismiss();
                    }
                    Toast.makeText(context, "Link failed to open.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();

                    // The first dialog is dismissed before the size check, whichever branch
                    // follows.
                    if (progDailog != null) {
                        progDailog.dismiss();
                    }

                    //check dim
                    if ((width > 3161) && (height > 4608)) {

                        new AlertDialog.Builder(context)
                                .setTitle("Student Connect")
                                .setMessage("The image resolution and the size of the image is too high which is not supported for editing on this device. (Image is of resolution " + width + " x " + height + "). Please visit the website for the same.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, i) -> {
                                    dialog.dismiss();
                                }).show();

                    } else {

                        new Thread(() -> {
                            try {

                                // Cleared again, so the file download below fetches the link anew
                                // rather than reusing what the bitmap load may have stored on
                                // disk.
                                Glide.get(context).clearDiskCache();

                                ((SubmittedPaperSelectionActivity) context).runOnUiThread(() -> {
                                    progDailog = new ProgressDialog(context);
                                    progDailog.setMessage("Fetching file from server...");
                                    progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progDailog.setCancelable(false);
                                    progDailog.setIndeterminate(false);
                                    progDailog.show();
                                });

                                // submit().get() blocks this background thread until the file is
                                // downloaded, and on failure throws into the catch that shows
                                // "Link failed to open.".
                                File image = Glide.with(context).asFile().load(dataSet.get(listPosition).getExdDocLink()).submit().get();
                                imagePath = image.getPath();

                                ((SubmittedPaperSelectionActivity) context).runOnUiThread(() -> {

                                    if (progDailog != null) {
                                        progDailog.dismiss();
                                    }

                                    try {
                                        // Source and output are the same path, so saving in the
                                        // editor writes over the downloaded file.
                                        Intent intent = new ImageEditorIntentBuilder(context, imagePath, imagePath)
                                                .withPaintFeature()
                                                .withAddText()
                                                .withRotateFeature()
                                                .withBrightnessFeature()
                                                .withCropFeature()
                                                .forcePortrait(true)
                                                .build();

                                        // These static fields tell the activity which file, list
                                        // position and exdId the editor is working on; they are
                                        // set before the editor starts, and a later call
                                        // overwrites them.
                                        SubmittedPaperSelectionActivity.outputImagePath = imagePath;
                                        SubmittedPaperSelectionActivity.index = listPosition;
                                        SubmittedPaperSelectionActivity.exdId = dataSet.get(listPosition).getExdId();

                                        URL docLink = new URL(dataSet.get(listPosition).getExdDocLink());
                                        // URL.getPath drops the host and any query, so a path
                                        // "/uploads/part1.jpg" followed by "?v=2" yields
                                        // "part1.jpg".
                                        SubmittedPaperSelectionActivity.originalFileName = FilenameUtils.getName(docLink.getPath());//will get the name of the file like 'myimage.jpg'

                                        //to activity used to receive data
                                        EditImageActivity.start((SubmittedPaperSelectionActivity) context, intent, PHOTO_EDITOR_REQUEST_CODE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                            } catch (Exception e) {
                                // A failed download or a failure before the editor starts lands
                                // here; the dialog is dismissed and a toast shown on the UI
                                // thread.
                                e.printStackTrace();
                                ((SubmittedPaperSelectionActivity) context).runOnUiThread(() -> {
                                            if (progDailog != null) {
                                                progDailog.dismiss();
                                            }
                                            try {
                                                Toast.makeText(context, "Link failed to open.", Toast.LENGTH_SHORT).show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                );
                            }
                        }).start();
                    }
                }
            });
        }).start();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Returns true when less than DOUBLE_CLICK_TIME_DELTA ms have passed since the previous call,
     * and records the time either way. With calls at 1000, 1300 and 1900 ms, the second returns
     * true (300 < 500) and the third false (600 ≥ 500); since a rejected call also updates the
     * time, taps kept under 500 ms apart keep being rejected.
     */
    public static boolean isDoubleClick() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            lastClickTime = clickTime;
            return true;
        } else {
            lastClickTime = clickTime;
            return false;
        }
    }

}
