package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;

import velronor.pencilsketch.View.SketchResources;

/**
 * Blend Image Sketch: the Bland screen on the crop, whose Next hands the capture to
 * ImageEditActivity as the Shape and Frame modes do.
 */
public class BlendSketchActivity extends BlandActivity {

    @Override
    protected void onNext(Bitmap capture) {
        SketchResources.thumbnailBitmap = capture;
        startActivity(new Intent(this, ImageEditActivity.class));
        finish();
    }
}
