/*
 * On creation the activity takes the shared preview bitmap, sizes the main frame to it and starts
 * a background task. That task thresholds the bitmap to black and white and loads the result into
 * the GPU image view. The horizontal list of 21 drawable pairs is wired up at the same time;
 * tapping one decodes its blend drawable and installs a screen-blend filter over the sketch.
 * Holding the compare button overlays the unprocessed preview until the finger lifts or the
 * gesture is cancelled. Next stores a capture of the filtered view before closing, while Back
 * closes with nothing stored.
 */
package velronor.pencilsketch.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapter.BlandBitmapAdapter;
import app.model.BlandItem;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.HorizontalListView;
import velronor.pencilsketch.View.SketchResources;

/**
 * Screen that turns SketchResources.previewBitmap into a pure black-and-white sketch and lets the
 * user choose one of the listed drawables to feed into the GPU filter. The result is handed back
 * through SketchArtActivity.currentBitmap.
 */
public class NatureActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Given the preview bitmap's pixel size in initViews, so the frame matches the image it holds.
     */
    private FrameLayout mainFrame;
    private GPUImageView originalImage;
    /**
     * Starts as the shared preview and is replaced by its black-and-white version in
     * SketchTask.doInBackground; onPostExecute then hands that version to originalImage.
     */
    private Bitmap bitmap;
    private ImageView backButton, nextButton, compareButton, compareImage;
    private TextView titleText;
    private HorizontalListView filterList;
    /**
     * Raw list of BlandItem whose index equals the list position passed to onItemClick.
     */
    private ArrayList filterItems;
    private BlandBitmapAdapter filterAdapter;
    /**
     * Drawable id of the last chosen blend; 0 until the first tap, and only read by applyFilter,
     * which runs only after a tap sets it.
     */
    private int selectedFilterId;
    /**
     * Both filter fields are rebuilt on every selection and read nowhere but applyFilter.
     */
    private GPUImageFilterGroup gpuFilter;
    private GPUImageScreenBlendFilter blendFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nature);

        // previewBitmap must already be set: initViews reads its width and height right away, and
        // this is the bitmap SketchTask converts.
        bitmap = SketchResources.previewBitmap;

        initViews();
        // The task starts before the list is wired up; its non-cancelable dialog stays until the
        // sketch is loaded into originalImage.
        new SketchTask(this).execute();
        setupFilterList();
    }

    private void initViews() {
        backButton = ((ImageView) findViewById(R.id.Nature_Back));
        backButton.setOnClickListener(this);
        nextButton = ((ImageView) findViewById(R.id.Nature_Next));
        nextButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tt_title);
        Typeface titleType = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleText.setTypeface(titleType);
        mainFrame = (FrameLayout) findViewById(R.id.Nature_fl_Main);
        // Sizes the frame to the bitmap in pixels, e.g. a 720x960 preview gives a 720x960 frame
        // centered in its parent.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), Gravity.CENTER));
        originalImage = (GPUImageView) findViewById(R.id.Nature_iv_Original_Image);
        compareImage = (ImageView) findViewById(R.id.Nature_iv_CompareImage);
        // The overlay shows the unprocessed preview, not the sketch, so holding compare shows the
        // before image.
        compareImage.setImageBitmap(SketchResources.previewBitmap);
        compareButton = (ImageView) findViewById(R.id.Nature_iv_Compare);
        // Returning true on ACTION_DOWN claims the gesture so the matching UP or CANCEL arrives
        // here; CANCEL is handled too so the overlay hides when the gesture is taken away.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        filterList = (HorizontalListView) findViewById(R.id.HL_Nature_List);
    }

    /**
     * List position i maps to filterItems.get(i) in the click handler, so the order here is the
     * display order; the first entry pairs ic_panel_none with trans.
     */
    private void loadFilterItems() {
        filterItems = new ArrayList();
        filterItems.add(new BlandItem(R.drawable.ic_panel_none, R.drawable.trans));
        filterItems.add(new BlandItem(R.drawable.tn1, R.drawable.n1));
        filterItems.add(new BlandItem(R.drawable.tn2, R.drawable.n2));
        filterItems.add(new BlandItem(R.drawable.tn3, R.drawable.n3));
        filterItems.add(new BlandItem(R.drawable.tn4, R.drawable.n4));
        filterItems.add(new BlandItem(R.drawable.tn5, R.drawable.n5));
        filterItems.add(new BlandItem(R.drawable.tn6, R.drawable.n6));
        filterItems.add(new BlandItem(R.drawable.tn7, R.drawable.n7));
        filterItems.add(new BlandItem(R.drawable.tn8, R.drawable.n8));
        filterItems.add(new BlandItem(R.drawable.tn9, R.drawable.n9));
        filterItems.add(new BlandItem(R.drawable.tn10, R.drawable.n10));
        filterItems.add(new BlandItem(R.drawable.tn11, R.drawable.n11));
        filterItems.add(new BlandItem(R.drawable.tn12, R.drawable.n12));
        filterItems.add(new BlandItem(R.drawable.tn13, R.drawable.n13));
        filterItems.add(new BlandItem(R.drawable.tn14, R.drawable.n14));
        filterItems.add(new BlandItem(R.drawable.tn15, R.drawable.n15));
        filterItems.add(new BlandItem(R.drawable.tn16, R.drawable.n16));
        filterItems.add(new BlandItem(R.drawable.tn17, R.drawable.n17));
        filterItems.add(new BlandItem(R.drawable.tn18, R.drawable.n18));
        filterItems.add(new BlandItem(R.drawable.tn19, R.drawable.n19));
        filterItems.add(new BlandItem(R.drawable.tn20, R.drawable.n20));
    }

    private void setupFilterList() {
        loadFilterItems();
        filterAdapter = new BlandBitmapAdapter(this, filterItems);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Marks the tapped position in the adapter and redraws the list so the highlight
                // moves.
                filterAdapter.setSelectedPosition(i);
                filterAdapter.notifyDataSetChanged();
                // The blend resource is passed to decodeResource as a drawable resource id.
                selectedFilterId = ((BlandItem) filterItems.get(i)).getBlendResource();
                applyFilter();
            }
        });
    }

    private void applyFilter() {
        // Every selection builds a new screen blend and filter group and replaces the view's filter.
        // The previous pair is simply dropped.
        blendFilter = new GPUImageScreenBlendFilter();
        // Screen blending gives 1-(1-a)(1-b) per channel, so white sketch pixels stay white and
        // black ones take the drawable's colour, e.g. a=0 and b=0.6 give 0.6.
        blendFilter.setBitmap(BitmapFactory.decodeResource(getResources(),selectedFilterId));
        gpuFilter = new GPUImageFilterGroup();
        gpuFilter.addFilter(blendFilter);
        // setFilter replaces the view's current filter, so only the latest selection is shown;
        // blends never stack.
        originalImage.setFilter(gpuFilter);
    }



    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread around it. The constructor ignores its context; the task reaches the activity through
     * NatureActivity.this.
     */
    private class SketchTask extends AsyncTask {
        ProgressDialog progressDialog;

        public SketchTask(Context ctx) {

        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(NatureActivity.this,"Please Wait..","Sketching....");
            progressDialog.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Object[] objects) {
            // Overwrites the outer field; onPostExecute reads it only after this returns.
            bitmap = toSketch(bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.dismiss();
            originalImage.setImage(bitmap);
        }
    }

    /**
     * Reads each source pixel and writes the thresholded one into a new bitmap of the same size
     * and config, leaving the source untouched. Runs w*h getPixel/setPixel pairs, e.g. 1,228,800
     * for a 960x1280 image.
     */
    public static Bitmap toSketch(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap sketch = Bitmap.createBitmap(w, h, bitmap.getConfig());
        for (int x = 0; x < w; ++x) {
            for (int y = 0; y < h; ++y) {
                int col = bitmap.getPixel(x, y);
                int alp = Color.alpha(col);
                int red = Color.red(col);
                int green = Color.green(col);
                int blue = Color.blue(col);
                // luminance thresholded to pure black or white
                int avg = (int) (0.2989 * red + 0.587 * green + 0.114 * blue);
                // The weights are the Rec. 601 luma coefficients. For red 120, green 90, blue 60
                // the sum is 35.87 + 52.83 + 6.84 = 95.54, cast to 95, which is not above 100, so
                // the pixel turns black; exactly 100 also goes black.
                if (avg > 100) {
                    red = green = blue = 255;
                } else {
                    red = green = blue = 0;
                }
                // Alpha is copied unchanged, so transparent regions stay transparent.
                sketch.setPixel(x, y, Color.argb(alp, red, green, blue));
            }
        }
        return sketch;
    }

    /**
     * The view argument only sizes the fallback bitmap; the returned image comes from
     * originalImage.capture(). If that call is interrupted, the blank ARGB_8888 bitmap the size of
     * the view is returned instead.
     */
    private Bitmap captureView(View view) {
        Bitmap screenShoot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            screenShoot = originalImage.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return screenShoot;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Nature_Back:
                finish();
                break;
            case R.id.Nature_Next:
                // Captured before finish() so the filtered result is stored while the view still
                // exists.
                SketchArtActivity.currentBitmap = captureView(mainFrame);
                finish();
                break;
        }

    }
}
