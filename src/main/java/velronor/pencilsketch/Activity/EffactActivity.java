/*
 * Applies tone-curve presets to the shared edit bitmap on a GPU view, then writes the filtered
 * result back into ImageEditActivity.editBitmap. onCreate reads that bitmap and the preset list.
 * initViews sizes the container to the bitmap and wires the buttons. It then calls initData, which
 * builds the preset list adapter around SketchResources.previewBitmap, and setupFilter, which
 * loads the first curve. A single tone-curve filter inside one filter group is reused: picking
 * another preset reloads that filter's curve and hands the same group to the view again. Next
 * merges the result and finishes, while Back or the system back key asks before restarting
 * ImageEditActivity.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.FilterAdapter;
import app.model.FilterItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.widget.AdapterView;
import velronor.pencilsketch.View.HorizontalListView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.CurvePresetProvider;
import velronor.pencilsketch.View.SketchResources;

public class EffactActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton,nextButton,compareButton;
    private TextView titleText;
    private FrameLayout mainLayout;
    private GPUImageView gpuImageView;
    private ImageView compareImage;
    private Typeface typeface;
    private HorizontalListView filterList;
    private FilterAdapter filterAdapter;
    private GPUImageToneCurveFilter gpuFilter;
    /**
     * Preset list from CurvePresetProvider, indexed by the position tapped in filterList.
     */
    List<FilterItem> filterItems;
    GPUImageFilterGroup filterGroup;

    private int selectedIndex;

    /**
     * originalBitmap is the same reference as ImageEditActivity.editBitmap when onCreate runs;
     * previewBitmap is passed to the adapter for the preset rows.
     */
    private Bitmap originalBitmap,previewBitmap;

    /**
     * Starts on the first preset, so filterItems must hold at least one item. getCurveResource()
     * is the raw resource id of the curve file.
     */
    private void setupFilter() {
        gpuFilter = new GPUImageToneCurveFilter();
        gpuFilter.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(0).getCurveResource()));
        // The group holds only gpuFilter; the click handler changes gpuFilter's curve in place and
        // passes this same group to setFilter again.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(gpuFilter);
        gpuImageView.setFilter(filterGroup);
    }

    /**
     * Confirming finishes this screen and starts ImageEditActivity with NEW_TASK and CLEAR_TASK,
     * so it becomes the root of a fresh task. editBitmap is only replaced by saveImage, so the
     * chosen preset is dropped. Cancel just dismisses the dialog.
     */
    private void showResetDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to Reset All Changes ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        EffactActivity.this.finish();
                        Intent intent = new Intent(EffactActivity.this, ImageEditActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        EffactActivity.this.startActivity(intent);
                    }
                })
                .show();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.Effact_Back);
        backButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.Effact_Next);
        nextButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tt_title);
        typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleText.setTypeface(typeface);

        mainLayout  = (FrameLayout) findViewById(R.id.Effact_fl_Main);
        // Lays the container out at the bitmap's pixel size, centred. For example, a 720x960
        // bitmap gives a 720x960 layout, which saveImage later reads back through getWidth and
        // getHeight.
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(originalBitmap.getWidth(),originalBitmap.getHeight(), Gravity.CENTER));
        // The drawing cache enabled here is what saveImage draws from via getDrawingCache.
        mainLayout.setDrawingCacheEnabled(true);
        mainLayout.buildDrawingCache();

        gpuImageView = (GPUImageView) findViewById(R.id.Effact_iv_Original_Image);
        gpuImageView.setImage(originalBitmap);

        compareImage = (ImageView) findViewById(R.id.Effact_iv_CompareImage);
        // The overlay holds the unfiltered edit bitmap and stays hidden until the compare button
        // is pressed.
        compareImage.setImageBitmap(ImageEditActivity.editBitmap);

        compareButton = (ImageView) findViewById(R.id.Effact_iv_Compare);
        // shows the unfiltered image while the button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN keeps the UP or CANCEL of the same gesture coming
                // here. CANCEL is handled like UP so the overlay is hidden even when the gesture
                // is taken away. Other actions, such as MOVE, return false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        compareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });

        filterList = (HorizontalListView) findViewById(R.id.HL_Effact);

        // initData must come after filterList is found, because initFilterList sets its adapter.
        // setupFilter fills gpuFilter and filterGroup, which the item click handler uses later.
        initData();
        setupFilter();
    }

    private void initFilterList() {

        filterAdapter = new FilterAdapter(EffactActivity.this, filterItems, previewBitmap);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the preset that is already selected does nothing. For example, with 2
                // selected, tapping 2 is skipped, while tapping 4 highlights row 4 and loads
                // filterItems.get(4)'s curve resource into gpuFilter.
                if (filterAdapter.getSelectedPosition() != i) {
                    filterAdapter.setSelectedPosition(i);
                    filterAdapter.notifyDataSetChanged();
                    selectedIndex = i;
                    gpuFilter.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(i).getCurveResource()));
                    gpuImageView.setFilter(filterGroup);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showResetDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Effact_Back:
                showResetDialog();
                break;

            case R.id.Effact_Next:
                saveImage();
                EffactActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effact);

        // Read before initViews, which needs the bitmap's width and height; a null bitmap there
        // throws.
        originalBitmap  = ImageEditActivity.editBitmap;
        filterItems = CurvePresetProvider.getInstance().getFilterItems();

        initViews();

    }

    public void initData(){
        previewBitmap  = SketchResources.previewBitmap;
        initFilterList();
    }

    /**
     * Draws the container's drawing cache into a bitmap of the container's size, then lays it over
     * gpuImageView.capture(), the filtered render. The merged bitmap replaces
     * ImageEditActivity.editBitmap. If capture is interrupted, editBitmap keeps its old value and
     * the log line still prints.
     */
    public void saveImage() {
        Bitmap frameBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(mainLayout.getDrawingCache(), 0,0, null);

        try {
            ImageEditActivity.editBitmap = mergeBitmaps(frameBitmap,gpuImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "Image Created");
    }

    /**
     * The output always takes the background's size. The background is drawn at the origin with an
     * identity matrix and the foreground over it at (0,0), so transparent foreground pixels let
     * the background show through. For example, a 700x900 foreground on a 720x960 background gives
     * a 720x960 result covered from the top-left.
     */
    public static Bitmap mergeBitmaps(Bitmap foreground, Bitmap background) {
        int w = background.getWidth();
        int h = background.getHeight();

        Bitmap mergedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(foreground, 0, 0, null);
        Log.i("TAG", "Image Created");
        return mergedBitmap;
    }
}
