/*
 * Shows a grid of sketch frames. Tapping one records its position in the static selectedPosition,
 * sets SketchResources.shareTitle and opens the gallery picker. A successful pick passes the image
 * URI, as a string extra "image_Uri", to CropActivity. selectedPosition is later read by
 * FrameSketchActivity to choose its first frame. A banner ad is loaded in onCreate and destroyed
 * in onDestroy.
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

import app.adapter.FrameAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class FrameListActivity extends AppCompatActivity {

    private GridView frameGrid;
    private TextView titleText;
    private FrameAdapter frameAdapter;
    private AdView adView;
    private Uri imageUri;
    /**
     * Static, so it outlives this activity and is visible to other screens. It holds the last
     * tapped grid position and is 0 before any tap.
     */
    public static int selectedPosition;

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 is the only one onActivityResult acts on.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns without starting the crop screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            // The picked image URI is sent to CropActivity as a string, so the receiving side has
            // to parse it back.
            imageUri = data.getData();
            Intent in = new Intent(this, CropActivity.class);
            in.putExtra("image_Uri", imageUri.toString());
            startActivity(in);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        loadBannerAd();

        titleText = (TextView) findViewById(R.id.tt_title);
        titleText.setTypeface(typeface);

        frameGrid = (GridView) findViewById(R.id.grid_Frame);
        // fills the static frame list read below
        new SketchResources(FrameListActivity.this);
        frameAdapter = new FrameAdapter(FrameListActivity.this, SketchResources.sketchItems);
        frameGrid.setAdapter(frameAdapter);
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Nothing blocks re-tapping the same frame; every tap reopens the picker.
                frameAdapter.setSelectedPosition(i);
                frameAdapter.notifyDataSetChanged();
                selectedPosition = i;

                SketchResources.shareTitle =  SketchResources.shapeFrameTitle;
                pickImage();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down; the check covers a destroy that
        // happens without adView set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a 50dp banner from the placement id in the string resources and adds it to the banner
     * container. Only onError does anything, showing the error text in a long toast. The listener
     * is attached before loadAd, so load failures reach it.
     */
    public void loadBannerAd() {
        adView = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
        });

        adView.loadAd();
    }

}
