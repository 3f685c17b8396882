package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetia.teacheranalytics.TestSession;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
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
        try (InputStream in = new URL("https://files.example/answer-papers/sample_0003.jpg").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void levelWiseScreenOpensWithItsLayout() {
        LevelWiseEvaluatePaperActivity screen = Robolectric.buildActivity(LevelWiseEvaluatePaperActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Level-wise answer paper evaluation", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
