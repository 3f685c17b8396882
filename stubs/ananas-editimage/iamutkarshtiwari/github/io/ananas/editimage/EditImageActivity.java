// Stand-in for the ananas image editor's EditImageActivity: returns the given image unchanged as the edited file.
package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the source image to the output path (nothing to copy when both are the same file), then
 * finishes with RESULT_OK and both paths as extras under the ImageEditorIntentBuilder keys. A
 * failed copy finishes with RESULT_CANCELED.
 */
public class EditImageActivity extends Activity {

    public static void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sourcePath = getIntent().getStringExtra(ImageEditorIntentBuilder.SOURCE_PATH);
        String outputPath = getIntent().getStringExtra(ImageEditorIntentBuilder.OUTPUT_PATH);
        try {
            File source = new File(sourcePath);
            File output = new File(outputPath);
            if (!source.getCanonicalPath().equals(output.getCanonicalPath())) {
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(output)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1)
                        out.write(buffer, 0, n);
                }
            } else if (!source.isFile()) {
                throw new FileNotFoundException(sourcePath);
            }
            Intent result = new Intent();
            result.putExtra(ImageEditorIntentBuilder.SOURCE_PATH, sourcePath);
            result.putExtra(ImageEditorIntentBuilder.OUTPUT_PATH, outputPath);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
