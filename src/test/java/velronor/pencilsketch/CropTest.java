/*
 * Tests the crop screen on a 320x470 dp mdpi screen, where 1 dp is 1 px, so the screen sizes can
 * be read as pixel counts. Most tests build CropActivity directly with the picked Uri string under
 * "image_Uri", the way the home screen passes it. They read the shown bitmap from cropImageView
 * and the result from SketchResources.previewBitmap. The photos have a dark left half, and dark()
 * tests red < 128. Where the dark/light border falls therefore shows the direction of a turn and
 * the offset of the crop. SketchResources.shareTitle is set first where the next screen matters,
 * because Done picks its screen from it.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import velronor.pencilsketch.Activity.BlendSketchActivity;
import velronor.pencilsketch.Activity.ColorSketchActivity;
import velronor.pencilsketch.Activity.CropActivity;
import velronor.pencilsketch.Activity.FrameSketchActivity;
import velronor.pencilsketch.Activity.MainActivity;
import velronor.pencilsketch.Activity.ShapeSketchActivity;
import velronor.pencilsketch.Activity.SketchArtActivity;
import velronor.pencilsketch.View.SketchResources;

/**
 * The crop screen: it shows the picked image, turns it, crops the centred square, fits it to the
 * screen and opens the mode the share title names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class CropTest {

    /**
     * The extra key and the string form of the Uri must match what the crop reads.
     */
    private static CropActivity crop(Uri image) {
        Intent intent = new Intent().putExtra("image_Uri", image.toString());
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static Bitmap shown(CropActivity crop) {
        ImageView view = crop.findViewById(R.id.cropImageView);
        // This expects the view to hold a BitmapDrawable; anything else throws a
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean dark(Bitmap bitmap, int x, int y) {
        return Color.red(bitmap.getPixel(x, y)) < 128;
    }

    @Test
    public void pickedImageIsCroppedAndOpensTheMode() throws Exception {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_SketchArt).performClick();
        CropActivity crop = AppFlow.pick(home, AppFlow.photo(400, 300));
        // Before Done the image is shown uncropped at its full 400 px width.
        assertEquals(400, shown(crop).getWidth());
        AppFlow.crop(crop, SketchArtActivity.class);
        assertTrue(crop.isFinishing());
        // A 400x300 photo gives a 300 square, which fits the 320 px width and so stays 300.
        assertEquals(300, SketchResources.previewBitmap.getWidth());
        assertEquals(300, SketchResources.previewBitmap.getHeight());
    }

    @Test
    public void aPickedImageThatCannotBeOpenedClosesTheCropWithAToast() throws Exception {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_SketchArt).performClick();
        // The file does not exist, so the crop finishes itself with a toast and starts no screen.
        CropActivity crop = AppFlow.pick(home, Uri.fromFile(new File("/nonexistent/photo.png")));
        assertTrue(crop.isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void rotationTurnsByQuarterAndDoneCropsTheCentredSquare() throws Exception {
        SketchResources.shareTitle = SketchResources.colorSketchTitle;
        Uri landscape = AppFlow.photo(300, 200);
        CropActivity crop = crop(landscape);
        // Turning left puts the left (dark) half at the bottom: 300x200 becomes 200x300, light at
        // row 2 and dark at row 297 in column 100.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = shown(crop);
        assertEquals(200, left.getWidth());
        assertEquals(300, left.getHeight());
        assertTrue(!dark(left, 100, 2) && dark(left, 100, 297));
        crop.findViewById(R.id.buttonDone).performClick();
        Bitmap square = SketchResources.previewBitmap;
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // rows 50..249 of the turned image: dark starts at row 150 there, so at row 100 here
        assertTrue(!dark(square, 100, 99) && dark(square, 100, 100));

        // Turning right puts the dark half at the top instead.
        crop = crop(landscape);
        crop.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = shown(crop);
        assertEquals(200, right.getWidth());
        assertTrue(dark(right, 100, 2) && !dark(right, 100, 297));

        // Without a turn, the 200 square takes columns 50..249, so dark columns 0..149 become
        // 0..99, and the border falls between x = 99 and x = 100.
        crop = crop(landscape);
        crop.findViewById(R.id.buttonDone).performClick();
        square = SketchResources.previewBitmap;
        assertTrue(dark(square, 99, 100) && !dark(square, 100, 100));
    }

    @Test
    public void doneFitsTheSquareToPortraitAndLandscapeScreens() throws Exception {
        SketchResources.shareTitle = SketchResources.sketchArtTitle;
        // portrait screen 320x470: a 600 square is bound by the width
        crop(AppFlow.photo(600, 900)).findViewById(R.id.buttonDone).performClick();
        // A 600x900 photo gives a 600 square, which is cut down to the 320 px width.
        assertEquals(320, SketchResources.previewBitmap.getWidth());
        assertEquals(320, SketchResources.previewBitmap.getHeight());
        // landscape screen 520x360: the width check leaves 520x520, the height check 360x360
        RuntimeEnvironment.setQualifiers("w520dp-h360dp-land");
        crop(AppFlow.photo(900, 600)).findViewById(R.id.buttonDone).performClick();
        assertEquals(360, SketchResources.previewBitmap.getWidth());
        assertEquals(360, SketchResources.previewBitmap.getHeight());
    }

    @Test
    public void doneOpensTheScreenOfEachTitleAndBackCloses() throws Exception {
        Uri image = AppFlow.photo(60, 40);
        // Titles and screens are paired by index. Each title must lead Done to its own screen.
        String[] titles = {SketchResources.sketchArtTitle, SketchResources.colorSketchTitle,
                SketchResources.blandImageSketchTitle, SketchResources.shapeSketchTitle,
                SketchResources.shapeFrameTitle};
        Class<?>[] screens = {SketchArtActivity.class, ColorSketchActivity.class,
                BlendSketchActivity.class, ShapeSketchActivity.class, FrameSketchActivity.class};
        for (int i = 0; i < titles.length; i++) {
            SketchResources.shareTitle = titles[i];
            CropActivity crop = crop(image);
            crop.findViewById(R.id.buttonDone).performClick();
            // started() idles the looper for up to 5 s until the crop has started a screen.
            assertEquals(screens[i].getName(), AppFlow.started(crop).getComponent().getClassName());
            assertTrue(crop.isFinishing());
        }
        CropActivity crop = crop(image);
        // The back icon and the system back both just finish the crop. The final assertNull checks
        // that the last crop starts nothing.
        crop.findViewById(R.id.Iv_back_crop).performClick();
        assertTrue(crop.isFinishing());
        crop = crop(image);
        crop.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
