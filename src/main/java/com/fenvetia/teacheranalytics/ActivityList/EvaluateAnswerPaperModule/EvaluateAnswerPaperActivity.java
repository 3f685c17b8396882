/*
 * Downloads one answer-paper image to a local file with Glide on a worker thread, and shows a
 * spinner that cannot be cancelled while it does so. It then opens the image editor with that file
 * as both input and output. When the editor returns with the matching request code, the same file
 * is shown in the ImageView. The download thread, the editor launch and onActivityResult share
 * imagePath. Glide's disk cache is cleared on a background thread after each failure and when the
 * screen is destroyed.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenvetia.teacheranalytics.R;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder;

import java.io.File;

public class EvaluateAnswerPaperActivity extends AppCompatActivity {
    private Context context;
    private ProgressDialog progDailog;

    private  ImageView imageView;

    /**
     * Ties the editor launch to the branch in onActivityResult that reloads the image.
     */
    private final int PHOTO_EDITOR_REQUEST_CODE = 231;
    /**
     * Empty until the download finishes. It is written on the worker thread and read on the UI
     * thread.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_answer_paper);
        context=this;
        imageView = (ImageView) findViewById(R.id.editedImage);

        try {
            // A worker thread is needed because submit().get() blocks, and Glide rejects get() on
            // the main thread.
            new Thread(() -> {
                    // The dialog is built on the UI thread. This post is queued before the later
                    // dismiss posts, so in the usual case it shows before it is dismissed. If the
                    // screen is already destroyed, progDailog stays null, which is why each
                    // dismiss checks for null.
                    runOnUiThread(() -> {
                        if (isDestroyed())
                            return;
                        progDailog = new ProgressDialog(context);
                        progDailog.setMessage("Fetching file from server...");
                        progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progDailog.setCancelable(false);
                        progDailog.setIndeterminate(false);
                        progDailog.show();
                    });
                try {

                    // Blocks until Glide has the image in its disk cache, then returns that cached
                    // file.
                    File file = Glide.with(context).asFile().load("https://files.example/answer-papers/sample_0003.jpg").submit().get();
                    imagePath = file.getPath();
                    runOnUiThread(() -> {
                        if (progDailog != null) {
                            progDailog.dismiss();
                        }
                        // The screen may have closed while the file was downloading.
                        if (isFinishing() || isDestroyed())
                            return;

                        try {
                            // The same path is passed as source and output, so the editor's result
                            // lands on the downloaded file that onActivityResult reloads.
                            Intent intent = new ImageEditorIntentBuilder(context, imagePath, imagePath)
                            .withAddText() // Add the features you need
                                    .withPaintFeature()
                                    .withAddText()
                                    .withRotateFeature()
                                    .forcePortrait(true)  // Force portrait mode
                                    .build();
                            EditImageActivity.start(this, intent, PHOTO_EDITOR_REQUEST_CODE);

                        }catch (Exception e){
                            e.printStackTrace();
                            // Glide requires clearDiskCache to run off the main thread, and this
                            // catch runs on the UI thread, hence the new thread.
                            new Thread(() -> Glide.get(context).clearDiskCache()).start();
                        }

                    });
                } catch (Exception ex) {
                    // A failed download only dismisses the dialog, and the editor never opens.
                    ex.printStackTrace();
                    runOnUiThread(() -> {
                        if (progDailog != null) {
                            progDailog.dismiss();
                        }
                    });
                    new Thread(() -> Glide.get(context).clearDiskCache()).start();
                }
            }).start();


        }catch (Exception e){
            // Only covers creating and starting the thread. Errors inside the thread are handled
            // by its own catches.
            Log.e("Demo App", e.getMessage());
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_EDITOR_REQUEST_CODE) {
            // Reloads from imagePath whatever resultCode is, relying on the editor having written
            // its output to that same path.
            Uri uri = Uri.fromFile(new File(imagePath));
            imageView.setImageURI(uri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog != null) {
            progDailog.dismiss();
        }
        // Runs off the main thread as Glide requires. It removes the cached download once the
        // screen goes away.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
