// Stand-in for the ananas image editor's EditImageActivity: returns the given image unchanged as the edited file.
package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Every caller edits the image in place (the output path is the source path), so the unchanged
 * image already is the edited file: this finishes at once with RESULT_OK, or with RESULT_CANCELED
 * when the source image is missing.
 */
public class EditImageActivity extends Activity {

    public static void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sourcePath = getIntent().getStringExtra(ImageEditorIntentBuilder.SOURCE_PATH);
        setResult(sourcePath != null && new File(sourcePath).isFile() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
