// Stand-in for the ananas image editor's ImageEditorIntentBuilder: builds the Intent that opens EditImageActivity on a source image and an output path.
package iamutkarshtiwari.github.io.ananas.editimage;

import android.content.Context;
import android.content.Intent;

public class ImageEditorIntentBuilder {

    public static final String SOURCE_PATH = "source_path";
    public static final String OUTPUT_PATH = "output_path";

    private final Context context;
    private final String sourcePath;
    private final String outputPath;

    public ImageEditorIntentBuilder(Context context, String sourcePath, String outputPath) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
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
        intent.putExtra(OUTPUT_PATH, outputPath);
        return intent;
    }
}
