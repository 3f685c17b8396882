// Stand-in for the ananas image editor's ImageEditorIntentBuilder: builds the Intent that opens EditImageActivity on a source image.
package iamutkarshtiwari.github.io.ananas.editimage;

import android.content.Context;
import android.content.Intent;

public class ImageEditorIntentBuilder {

    public static final String SOURCE_PATH = "source_path";

    private final Context context;
    private final String sourcePath;

    // The stand-in editor leaves the image where it is, and every caller passes the source path as
    // the output path, so the output path is not needed.
    public ImageEditorIntentBuilder(Context context, String sourcePath, String outputPath) {
        this.context = context;
        this.sourcePath = sourcePath;
    }

    // The stand-in editor has no tools, so the feature choices below change nothing.
    public ImageEditorIntentBuilder withAddText() {
        return this;
    }

    public ImageEditorIntentBuilder withPaintFeature() {
        return this;
    }

    public ImageEditorIntentBuilder withRotateFeature() {
        return this;
    }

    public ImageEditorIntentBuilder withBrightnessFeature() {
        return this;
    }

    public ImageEditorIntentBuilder withCropFeature() {
        return this;
    }

    public ImageEditorIntentBuilder forcePortrait(boolean forcePortrait) {
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(SOURCE_PATH, sourcePath);
        return intent;
    }
}
