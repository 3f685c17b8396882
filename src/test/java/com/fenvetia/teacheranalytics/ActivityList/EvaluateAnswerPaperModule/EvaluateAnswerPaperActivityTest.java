/*
 * Drives EvaluateAnswerPaperActivity under Robolectric against the school started by
 * TestSession.startSchool. Three tests cover the outcomes of the screen's background download of
 * the fixed paper: success opens EditImageActivity with the downloaded file, a missing stored file
 * hides the progress dialog and starts nothing, and destroying the screen mid-download starts
 * nothing. A fourth test only checks the level-wise screen's layout. The download tests poll with
 * sleeps and TestSession.idle, because the download runs off the main looper and its result only
 * reaches the activity when the looper is drained.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvetia.teacheranalytics.TestSession;

import campusserver.School;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The fixed answer paper: downloaded over https (answered by the stand-in through the hosts-file
 * and trust-store settings in surefire's argLine) and opened in the (stand-in) editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateAnswerPaperActivityTest {

    @Test
    public void theFixedPaperIsDownloadedAndOpenedInTheEditor() throws Exception {
        TestSession.startSchool();
        EvaluateAnswerPaperActivity screen = Robolectric.buildActivity(EvaluateAnswerPaperActivity.class).setup().get();
        ShadowActivity shadowScreen = shadowOf(screen);
        ShadowActivity.IntentForResult editorIntent = null;
        // Polls up to 200 times, 50 ms apart (about ten seconds), draining the main looper on each
        // pass so the download's callback can call startActivityForResult; the loop stops at the
        // first intent started for a result.
        for (int i = 0; i < 200 && editorIntent == null; i++) {
            Thread.sleep(50);
            TestSession.idle();
            editorIntent = shadowScreen.getNextStartedActivityForResult();
        }
        assertNotNull("the editor was not opened", editorIntent);
        assertEquals(EditImageActivity.class.getName(), editorIntent.intent.getComponent().getClassName());

        // the editor got the downloaded file, which holds what the stand-in serves
        String path = editorIntent.intent.getStringExtra(ImageEditorIntentBuilder.SOURCE_PATH);
        byte[] served;
        // The same file is fetched directly here, so the check compares against whatever the
        // server returns instead of fixed image bytes.
        try (InputStream in = new URL("https://files.example/answer-papers/sample_0003.jpg").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void aFailedDownloadClosesTheProgressDialog() throws Exception {
        School school = TestSession.startSchool();
        // With the storedFiles row gone the server has nothing at that path, so the screen's
        // download fails.
        school.rows("storedFiles").remove(school.first("storedFiles", "path", "answer-papers/sample_0003.jpg"));
        EvaluateAnswerPaperActivity screen = Robolectric.buildActivity(EvaluateAnswerPaperActivity.class).setup().get();
        // Keeps waiting while no dialog has been shown yet or the latest one is still up, so it
        // ends once the progress dialog has been dismissed.
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            TestSession.idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void aScreenClosedDuringTheDownloadOpensNoEditor() throws Exception {
        School school = TestSession.startSchool();
        // Glide requires clearDiskCache to run off the main thread, hence a separate thread that
        // is joined before the screen is built, so a copy cached by an earlier test cannot be used
        // instead of the server's answer.
        Thread clearCache = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        clearCache.start();
        clearCache.join();
        ActivityController<EvaluateAnswerPaperActivity> controller;
        // the stand-in answers once it has the school back, so the download is still running at destroy
        synchronized (school) {
            controller = Robolectric.buildActivity(EvaluateAnswerPaperActivity.class).setup();
            // Pause, stop and destroy all run while the school's monitor is still held, so the
            // activity is destroyed before any response can come back.
            controller.pause().stop().destroy();
        }
        Field imagePath = EvaluateAnswerPaperActivity.class.getDeclaredField("imagePath");
        imagePath.setAccessible(true);
        // Reads the private imagePath field by reflection, polling up to 200 times 50 ms apart, so
        // the background download has had time to finish before the looper is drained below.
        for (int i = 0; i < 200 && "".equals(imagePath.get(controller.get())); i++) {
            Thread.sleep(50);
        }
        TestSession.idle();
        // After the drain, any callback of the finished download has run; on a destroyed screen it
        // must neither start the editor nor leave a dialog showing.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void levelWiseScreenOpensWithItsLayout() {
        LevelWiseEvaluatePaperActivity screen = Robolectric.buildActivity(LevelWiseEvaluatePaperActivity.class).setup().get();
        // The first child of android.R.id.content is the inflated root layout, and its first child
        // is read as the title text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Level-wise answer paper evaluation", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
