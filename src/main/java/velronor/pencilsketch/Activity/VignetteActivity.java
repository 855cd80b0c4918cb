package velronor.pencilsketch.Activity;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.CurveFilters;

/**
 * Screen that applies a black centred vignette to the current sketch, with its strength set by a
 * seek bar, and writes the result back to SketchArtActivity.currentBitmap.
 */
public class VignetteActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton, nextButton;
    private TextView titleView;
    private GPUImageView gpuImageView;
    private ImageView compareButton, compareImageView;
    private SeekBar strengthSeekBar;
    private Bitmap originalBitmap;
    private FrameLayout mainLayout;
    // filter to add vignette effect
    private GPUImageVignetteFilter vignetteFilter;
    // group to apply one or more effect on image
    private GPUImageFilterGroup filterGroup;
    // vignette strength value
    private float vignetteStrength;
    // to apply a specific vignette
    private CurveFilters vignetteController;

    //this method use for initialise view
    private void initViews() {

        //initialize title of screen
        titleView = (TextView) findViewById(R.id.tt_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleView.setTypeface(typeface);

        //back button
        backButton = (ImageView) findViewById(R.id.Vignette_Back);
        backButton.setOnClickListener(this);

        //next button
        nextButton = (ImageView) findViewById(R.id.Vignette_Next);
        nextButton.setOnClickListener(this);

        mainLayout = findViewById(R.id.Vignette_fl_Main);
        // The layout is sized to the sketch bitmap and centred, so the image is shown at its own
        // pixel size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight(), Gravity.CENTER);
        mainLayout.setLayoutParams(layoutParams);

        gpuImageView = (GPUImageView) findViewById(R.id.Vignette_iv_Original_Image);

        compareImageView = (ImageView) findViewById(R.id.Vignette_iv_CompareImage);
        // Holding the compare button shows the sketch as it was before the vignette.
        compareImageView.setImageBitmap(SketchArtActivity.currentBitmap);

        // Compare button OnTouch Listener
        compareButton = (ImageView) findViewById(R.id.Vignette_iv_Compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //if motion event perform down then image set visible
                    case MotionEvent.ACTION_DOWN:
                        compareImageView.setVisibility(View.VISIBLE);
                        break;
                    //if motion event perform up then image set gone
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        compareImageView.setVisibility(View.GONE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        strengthSeekBar = (SeekBar) findViewById(R.id.vignette_seek);
        // set on seek listener on seekbar
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The progress value is passed on as an integer strength. The null check covers
            // changes that arrive before setupFilter has created vignetteController. The image is
            // refreshed on every change.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                //set progress value of seekbar as parameter of vignette strength
                vignetteStrength = progress;
                //set vignette strength
                if (vignetteController!=null)
                vignetteController.setStrength((int) vignetteStrength);
                //refresh the displayed image
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //this method set filter on displayed image
    private void setupFilter() {
        // using PointF instance as it consist of values (x,y)
        PointF centerPoint = new PointF();
        // x-coordinate value of vignette
        centerPoint.x = 0.5f;
        // y-coordinate value of vignette
        centerPoint.y = 0.5f;
        // initialise vignette
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1f);
        // initialise setvignette filter / effects
        vignetteController = new CurveFilters(vignetteFilter);
        //list to apply filter / effect
        filterGroup = new GPUImageFilterGroup();
        // The vignette is the only filter in the group, so each seek bar change only adjusts this
        // one effect.
        filterGroup.addFilter(vignetteFilter);
        // apply vignette on image
        gpuImageView.setFilter(filterGroup);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //when back button calls
            case R.id.Vignette_Back:
                finish();
                break;
            //when next button calls
            case R.id.Vignette_Next:
                //intialise sketch art activity static bitmap
                SketchArtActivity.currentBitmap = captureView(mainLayout);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vignette);
        originalBitmap = SketchArtActivity.currentBitmap;
        initViews();
        // The image is set before the filter, and setupFilter must run before the seek bar can
        // change the strength.
        gpuImageView.setImage(originalBitmap);
        setupFilter();
    }

    //this method is use for convert view to bitmap
    private Bitmap captureView(View view) {
        // create bitmap of selected view (whose width equal to x-axis of view and height equal to y-axis of view) of ARGB_8888 : it keeps pixel in 32 bit
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            // The returned image comes from gpuImageView. If the wait is interrupted, the blank
            // bitmap created above is returned.
            bitmap = gpuImageView.capture();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
