/*
 * Starts each mode of the app from the home screen buttons. Three of the buttons first store a
 * title in the static SketchResources.shareTitle and then open the system gallery with request
 * code 2. onActivityResult then sends the picked image's URI, as a string extra, to CropActivity,
 * so the title has to be in place before the pick returns. The other buttons start their screens
 * directly and leave the title unchanged.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

/**
 * Home screen. Sketch Art, Color Sketch and Blend Image Sketch set the share title and open the
 * gallery; the picked image goes to CropActivity, which opens the mode the title names. Shape and
 * Frame Sketch open their grids first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The last picked image, kept only to build the crop intent.
     */
    private Uri pickedUri;

    private void pickImage() {
        // ACTION_PICK on the external images collection lets the user choose one image from the
        // gallery.
        Intent imagePicker = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(imagePicker, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick opens nothing.
        if (resultCode == RESULT_OK && requestCode == 2) {
            // The picked image's content URI; its string form is what goes to CropActivity.
            pickedUri = data.getData();
            Intent cropImage = new Intent(MainActivity.this, CropActivity.class);
            // The key "image_Uri" must match the key CropActivity reads.
            cropImage.putExtra("image_Uri", pickedUri.toString());
            startActivity(cropImage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.tt_title)).setTypeface(Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf"));
        findViewById(R.id.btn_SketchArt).setOnClickListener(this);
        findViewById(R.id.btn_ColorSketch).setOnClickListener(this);
        findViewById(R.id.btn_BlendSketch).setOnClickListener(this);
        findViewById(R.id.btn_ShapeSketch).setOnClickListener(this);
        findViewById(R.id.btn_FrameSketch).setOnClickListener(this);
        // My Creation and Privacy open screens that need no picked image.
        findViewById(R.id.btn_MyCreation).setOnClickListener(this);
        findViewById(R.id.btn_Privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_SketchArt:
                // A title set here stays in the static field until another button sets a new one,
                // even if the pick is cancelled.
                SketchResources.shareTitle = SketchResources.sketchArtTitle;
                pickImage();
                break;
            case R.id.btn_ColorSketch:
                SketchResources.shareTitle = SketchResources.colorSketchTitle;
                pickImage();
                break;
            case R.id.btn_BlendSketch:
                SketchResources.shareTitle = SketchResources.blandImageSketchTitle;
                pickImage();
                break;
            case R.id.btn_ShapeSketch:
                // Shape and Frame open their list screens without setting shareTitle.
                startActivity(new Intent(this, ShapeListActivity.class));
                break;
            case R.id.btn_FrameSketch:
                startActivity(new Intent(this, FrameListActivity.class));
                break;
            case R.id.btn_MyCreation:
                startActivity(new Intent(this, MyCreation.class));
                break;
            case R.id.btn_Privacy:
                startActivity(new Intent(this, WebviewActivity.class));
                break;
        }
    }
}
