/*
 * Lets the user crop the picked image to a square and rotate it, then hands the result on through
 * SketchResources.previewBitmap to the editing screen picked by SketchResources.shareTitle.
 * onCreate decodes the image from a URI passed as a string extra and closes the screen with a
 * toast if the image cannot be decoded. On Done, finishCrop shrinks the crop to fit the display
 * and starts the next screen, and the listener then finishes this one. The back arrow finishes
 * without a result.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class CropActivity extends AppCompatActivity {
    private CropImageView cropView;
    private Uri imageUri;
    private Bitmap sourceBitmap;

    /**
     * One listener serves all four buttons and tells them apart by view id.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:
                    finishCrop();
                    // falls through: the crop screen closes after passing on the result
                case R.id.Iv_back_crop:
                    finish();
                    return;
                case R.id.buttonRotateLeft:
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    return;
                case R.id.buttonRotateRight:
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    return;
                default:
                    return;
            }
        }
    };

    private void initViews() {
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(buttonClickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(buttonClickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(buttonClickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(buttonClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initViews();
        // Square mode fixes the crop at 1:1, so the output is square before any scaling.
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        // Callers must pass the image location as a string extra under the key "image_Uri".
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened, input stays null and decoding gives a null bitmap. The
        // screen then closes with a toast, as it does for data that is no image.
        sourceBitmap = BitmapFactory.decodeStream(input);
        // The stream is closed once decoding is done, whatever the result.
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sourceBitmap == null) {
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        cropView.setImageBitmap(sourceBitmap);
    }

    /**
     * Scales the crop down, keeping its aspect ratio, so that neither side exceeds the display;
     * smaller images are kept as they are. Portrait images are fitted to the height first and all
     * others to the width first; the second check catches what the first scaling left too large.
     * Example: a 1440x1440 crop on a 720x1280 display takes the width branch and becomes 720x720,
     * and the height check then passes. Integer division truncates, so a scaled side can lose up
     * to one pixel.
     */
    public void finishCrop() {
        SketchResources.previewBitmap = cropView.getCroppedBitmap();
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (SketchResources.previewBitmap.getHeight() > SketchResources.previewBitmap.getWidth()) {
            if (SketchResources.previewBitmap.getHeight() > screenHeight) {
                // Example: 1080x1440 on a 720x1280 display becomes 960x1280 here, and the width
                // check below turns it into 720x960.
                SketchResources.previewBitmap = Bitmap.createScaledBitmap(SketchResources.previewBitmap, (SketchResources.previewBitmap.getWidth() * screenHeight) / SketchResources.previewBitmap.getHeight(), screenHeight, false);
            }
            if (SketchResources.previewBitmap.getWidth() > screenWidth) {
                SketchResources.previewBitmap = Bitmap.createScaledBitmap(SketchResources.previewBitmap, screenWidth, (SketchResources.previewBitmap.getHeight() * screenWidth) / SketchResources.previewBitmap.getWidth(), false);
            }
        } else {
            if (SketchResources.previewBitmap.getWidth() > screenWidth) {
                SketchResources.previewBitmap = Bitmap.createScaledBitmap(SketchResources.previewBitmap, screenWidth, (SketchResources.previewBitmap.getHeight() * screenWidth) / SketchResources.previewBitmap.getWidth(), false);
            }
            if (SketchResources.previewBitmap.getHeight() > screenHeight) {
                SketchResources.previewBitmap = Bitmap.createScaledBitmap(SketchResources.previewBitmap, (SketchResources.previewBitmap.getWidth() * screenHeight) / SketchResources.previewBitmap.getHeight(), screenHeight, false);
            }
        }
        // shareTitle selects the next screen. If it matches none of these titles, no screen is
        // started, and the Done handler still closes this screen.
        if (SketchResources.shareTitle.equals(SketchResources.sketchArtTitle)) {
            startActivity(new Intent(this, SketchArtActivity.class));
        } else if (SketchResources.shareTitle.equals(SketchResources.colorSketchTitle)) {
            startActivity(new Intent(this, ColorSketchActivity.class));
        } else if (SketchResources.shareTitle.equals(SketchResources.blandImageSketchTitle)) {
            startActivity(new Intent(this, BlendSketchActivity.class));
        } else if (SketchResources.shareTitle.equals(SketchResources.shapeSketchTitle)) {
            startActivity(new Intent(this, ShapeSketchActivity.class));
        } else if (SketchResources.shareTitle.equals(SketchResources.shapeFrameTitle)) {
            startActivity(new Intent(this, FrameSketchActivity.class));
        }
    }
}
