/*
 * Loads SketchResources.previewBitmap, sizes the main frame to it, turns it into a sketch on a
 * background task and shows the sketch in a GPUImageView. Tapping a list entry replaces that
 * view's filter with a screen blend of the entry's image. The bitmap field holds the preview until
 * the task finishes and the sketch after that, while holding the compare button overlays the
 * untouched preview. Next captures the filtered GPUImageView and passes it to onNext, which a
 * subclass can override to choose the next screen.
 */
package velronor.pencilsketch.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Screen that turns SketchResources.previewBitmap into a black-and-white sketch and blends one of
 * the listed images into it through a screen blend filter. Next hands the capture to onNext,
 * which here returns it to SketchArtActivity through SketchArtActivity.currentBitmap.
 */
public class BlandActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout mainFrame;
    private GPUImageView originalImage;
    /**
     * Holds the preview until SketchTask finishes, then the sketch.
     */
    private Bitmap bitmap;
    private ImageView compareImage;
    private ArrayList blandItems;
    private BlandBitmapAdapter blandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bland);
        // SketchResources.previewBitmap must be set before this screen opens, because initViews
        // reads its width and height straight away.
        bitmap = SketchResources.previewBitmap;
        initViews();
        // initViews runs first because onPostExecute writes into originalImage, which initViews
        // looks up.
        new SketchTask().execute();
        setupBlandList();
    }

    private void initViews() {
        findViewById(R.id.Bland_Back).setOnClickListener(this);
        findViewById(R.id.Bland_Next).setOnClickListener(this);
        ((TextView) findViewById(R.id.tt_title)).setTypeface(Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf"));
        mainFrame = (FrameLayout) findViewById(R.id.Bland_fl_Main);
        // The frame takes the preview's pixel size, centred, and keeps that size after the sketch
        // replaces the preview.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), Gravity.CENTER));
        originalImage = (GPUImageView) findViewById(R.id.Bland_iv_Original_Image);
        compareImage = (ImageView) findViewById(R.id.Bland_iv_CompareImage);
        compareImage.setImageBitmap(SketchResources.previewBitmap);
        // Shows the unsketched preview while the compare button is held down.
        findViewById(R.id.Bland_iv_Compare).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        return true;
                    // Cancel also hides the preview, so it cannot stay on screen when the touch is
                    // taken away.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        // Moves and other actions are not consumed.
                        return false;
                }
            }
        });
    }

    private void setupBlandList() {
        // Entry 0 is the "none" choice; the others pair a thumbnail with the image it blends in.
        blandItems = new ArrayList();
        blandItems.add(new BlandItem(R.drawable.ic_panel_none, R.drawable.trans));
        blandItems.add(new BlandItem(R.drawable.tb1, R.drawable.b1));
        blandItems.add(new BlandItem(R.drawable.tb2, R.drawable.b2));
        blandItems.add(new BlandItem(R.drawable.tb3, R.drawable.b3));
        blandItems.add(new BlandItem(R.drawable.tb4, R.drawable.b4));
        blandItems.add(new BlandItem(R.drawable.tb5, R.drawable.b5));
        blandItems.add(new BlandItem(R.drawable.tb6, R.drawable.b6));
        blandItems.add(new BlandItem(R.drawable.tb7, R.drawable.b7));
        blandItems.add(new BlandItem(R.drawable.tb8, R.drawable.b8));
        blandItems.add(new BlandItem(R.drawable.tb9, R.drawable.b9));
        blandItems.add(new BlandItem(R.drawable.tb10, R.drawable.b10));
        blandAdapter = new BlandBitmapAdapter(this, blandItems);
        HorizontalListView blandList = (HorizontalListView) findViewById(R.id.HL_Bland_List);
        blandList.setAdapter(blandAdapter);
        blandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped entry in the adapter and redraws the list before the blend is
                // applied.
                blandAdapter.setSelectedPosition(i);
                blandAdapter.notifyDataSetChanged();
                applyBland(((BlandItem) blandItems.get(i)).getBlendResource());
            }
        });
    }

    /**
     * Each call builds a new group holding a single screen blend filter and sets it on the view,
     * so the new blend replaces the previous one instead of adding to it.
     */
    private void applyBland(int blandResource) {
        GPUImageScreenBlendFilter blend = new GPUImageScreenBlendFilter();
        // Decodes the blend image from resources on the UI thread on every tap.
        blend.setBitmap(BitmapFactory.decodeResource(getResources(), blandResource));
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(blend);
        originalImage.setFilter(filterGroup);
    }

    /**
     * Where Next leads: back to SketchArtActivity with the capture as its new current bitmap.
     */
    protected void onNext(Bitmap capture) {
        // The result is handed over through a static field of SketchArtActivity, not through an
        // intent or an activity result.
        SketchArtActivity.currentBitmap = capture;
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bland_Back:
                finish();
                break;
            case R.id.Bland_Next:
                // captureView uses mainFrame only for the fallback size; the returned image comes
                // from originalImage with its current filter.
                onNext(captureView(mainFrame));
                break;
        }
    }

    private Bitmap captureView(View view) {
        // Fallback bitmap of the frame's size, returned only if capture is interrupted.
        // createBitmap rejects a frame that has not been laid out yet and so has zero width or
        // height.
        Bitmap capture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            capture = originalImage.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return capture;
    }

    private class SketchTask extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(BlandActivity.this, "Please Wait..", "Sketching....");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The same black-and-white sketch as the Nature screen's.
            return NatureActivity.toSketch(bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap sketch) {
            progressDialog.dismiss();
            bitmap = sketch;
            // From here on, blending and the capture for Next work on the sketch rather than the
            // preview.
            originalImage.setImage(bitmap);
        }
    }
}
