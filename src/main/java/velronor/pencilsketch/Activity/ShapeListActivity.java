/*
 * Shows a grid of shape entries from SketchResources.collageItems. Tapping one records its
 * position, marks the share title as a shape sketch and opens the system image picker. A picked
 * image's uri is forwarded as a string to CropActivity, which is started without waiting for a
 * result. An Audience Network banner is loaded on creation and destroyed with the activity.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.adapter.ResourceAdapter;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class ShapeListActivity extends AppCompatActivity {

    private TextView titleText;
    private GridView gridView;
    private ResourceAdapter shapeAdapter;
    /**
     * Holds the tapped grid position; static, so it survives this activity and can be read without
     * a reference to it.
     */
    public static int selectedShape;
    private Uri pickedUri;
    private AdView bannerAd;

    private void pickImage() {
        Intent imagePicker = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 is the only one onActivityResult acts on.
        startActivityForResult(imagePicker, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through with nothing started.
        if (resultCode == RESULT_OK && requestCode == 2) {
            pickedUri = data.getData();
            Intent cropImage = new Intent(ShapeListActivity.this, CropActivity.class);
            // Passed as a string under the extra key image_Uri, so the receiver must parse it
            // back.
            cropImage.putExtra("image_Uri", pickedUri.toString());
            startActivity(cropImage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_list);
        Typeface fontType = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        setupBanner();
        titleText = (TextView) findViewById(R.id.tt_title);
        titleText.setTypeface(fontType);
        gridView = (GridView) findViewById(R.id.grid_Shape);
        // Constructed only for its effect: the instance is discarded, and the call sits before
        // collageItems is read on the next line.
        new SketchResources(this);
        shapeAdapter = new ResourceAdapter(this, SketchResources.collageItems);
        gridView.setAdapter(shapeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shapeAdapter.setSelectedPosition(i);
                shapeAdapter.notifyDataSetChanged();
                // Stored before the picker opens, so the position is in place when the crop flow
                // starts.
                selectedShape = i;
                SketchResources.shareTitle = SketchResources.shapeSketchTitle;
                pickImage();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates the banner, adds it to the container and loads it with no connectivity check; errors
     * are shown as a long toast.
     */
    public void setupBanner() {
        bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(bannerAd);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(ShapeListActivity.this.getApplicationContext(), "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd();
    }
}
