/*
 * Exercises the Color Sketch and Blend Image Sketch screens in two ways. Some tests go end to end
 * through AppFlow, which starts at the splash and builds each screen from the intent the previous
 * one started. Others build ColorSketchActivity directly after placing a 200x200 preview bitmap in
 * SketchResources. The end-to-end tests check pixels of the saved JPEG or of the captured
 * thumbnail. AppFlow.photo gives the input a dark left half (red 40) and a light right half (red
 * 230), so those checks look at one point on each side. The direct tests check the filter group
 * each blend button installs, and the reset dialog shown on back.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.assertSaveRefused;
import static velronor.pencilsketch.AppFlow.blockSaves;
import static velronor.pencilsketch.AppFlow.crop;
import static velronor.pencilsketch.AppFlow.home;
import static velronor.pencilsketch.AppFlow.open;
import static velronor.pencilsketch.AppFlow.photo;
import static velronor.pencilsketch.AppFlow.pick;
import static velronor.pencilsketch.AppFlow.savedJpeg;
import static velronor.pencilsketch.AppFlow.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import velronor.pencilsketch.Activity.BlendSketchActivity;
import velronor.pencilsketch.Activity.ColorSketchActivity;
import velronor.pencilsketch.Activity.ImageEditActivity;
import velronor.pencilsketch.Activity.MainActivity;
import velronor.pencilsketch.Activity.SaveShare;
import velronor.pencilsketch.View.SketchResources;

/**
 * Color Sketch and Blend Image Sketch: each mode from the home screen through the app's own
 * intents, then the filter group each blend button builds and the reset dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorBlendTest {

    @Test
    public void colorSketchNextSavesJpegAndOpensSaveShare() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btn_ColorSketch).performClick();
        ColorSketchActivity color = crop(pick(home, photo(400, 300)), ColorSketchActivity.class);
        // Read before any button is pressed: this is the bitmap the crop left for the screen, and
        // the saved JPEG must keep its width and height.
        Bitmap shown = SketchResources.previewBitmap;
        // Multiply is applied before Next, so the saved file goes through a blend and not only the
        // base sketch filter.
        color.findViewById(R.id.FL_Multiply).performClick();
        color.findViewById(R.id.ColorSketch_Next).performClick();
        // open() fails unless the started intent names SaveShare, and it builds that screen.
        open(color, SaveShare.class);
        assertTrue(color.isFinishing());

        // savedJpeg() takes the path from SketchResources.shareMessage and checks the folder, the
        // timestamp file name and the JPEG mime type before returning the decoded bitmap.
        Bitmap jpeg = savedJpeg();
        assertEquals(shown.getWidth(), jpeg.getWidth());
        assertEquals(shown.getHeight(), jpeg.getHeight());
        // On the middle row, x = 5 lies in the dark half and width - 5 in the light half. The
        // limits of 80 and 180 leave room for JPEG loss and for the blend.
        int y = jpeg.getHeight() / 2;
        assertTrue(Color.red(jpeg.getPixel(5, y)) < 80);
        assertTrue(Color.red(jpeg.getPixel(jpeg.getWidth() - 5, y)) > 180);
    }

    @Test
    public void blendImageSketchNextHandsCaptureToImageEdit() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btn_BlendSketch).performClick();
        BlendSketchActivity blend = crop(pick(home, photo(300, 500)), BlendSketchActivity.class);
        // The blend screen shows a dialog while its background work runs. waitUntil idles the main
        // looper until that dialog is gone, and times out after 10 s.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The list's first child is the row that holds one view per item, so the row's children
        // are the item views.
        ViewGroup row = (ViewGroup) ((ViewGroup) blend.findViewById(R.id.HL_Bland_List)).getChildAt(0);
        // Tapping the fourth item (index 3) is expected to install a screen blend whose second
        // input is the drawable b3.
        row.getChildAt(3).performClick();
        GPUImageView image = blend.findViewById(R.id.Bland_iv_Original_Image);
        // The cast is itself a check: a different first filter in the group throws a
        // ClassCastException.
        GPUImageScreenBlendFilter chosen =
            (GPUImageScreenBlendFilter) ((GPUImageFilterGroup) image.getFilter()).getFilters().get(0);
        // sameAs compares size, config and every pixel, so the blend input must be b3 exactly as
        // decoded from resources.
        assertTrue(chosen.getBitmap().sameAs(BitmapFactory.decodeResource(blend.getResources(), R.drawable.b3)));

        blend.findViewById(R.id.Bland_Next).performClick();
        open(blend, ImageEditActivity.class);
        assertTrue(blend.isFinishing());
        // The blend screen stores its capture in SketchResources.thumbnailBitmap before opening
        // the editor, and it must equal what the view captures now.
        Bitmap thumb = SketchResources.thumbnailBitmap;
        assertTrue(thumb.sameAs(image.capture()));
        // the capture is the sketch of the crop: its dark half black, its light half white
        int y = thumb.getHeight() / 2;
        // These are exact colours, not thresholds: the sketch turns the dark half pure black and
        // the light half pure white.
        assertEquals(Color.BLACK, thumb.getPixel(5, y));
        assertEquals(Color.WHITE, thumb.getPixel(thumb.getWidth() - 5, y));
    }

    @Test
    public void aSaveThatCannotBeWrittenStaysWithAToast() throws Exception {
        // The screen is built before saves are blocked, so only the save itself meets the blocked
        // folder.
        ColorSketchActivity color = colorScreen();
        // blockSaves() creates a plain file named SketchResources.appTitle in external storage, so
        // the save folder cannot be made there.
        blockSaves();
        // assertSaveRefused() presses Next and expects the "Image could not be saved" toast, no
        // started screen, and the screen not finishing.
        assertSaveRefused(color, R.id.ColorSketch_Next);
    }

    private static ColorSketchActivity colorScreen() {
        // Set before the screen is built because the screen uses it as its source (the blend
        // inputs below must be this same object). A blank bitmap is enough since these tests check
        // filters and dialogs, not pixels.
        SketchResources.previewBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(ColorSketchActivity.class).setup().get();
    }

    @Test
    public void eachBlendButtonGroupsBaseFilterThenItsBlendOfTheSource() {
        ColorSketchActivity color = colorScreen();
        GPUImageView image = color.findViewById(R.id.ColorSketch_iv_Original_Image);
        // Taken before any click. The test expects a sketch filter, and each group below reuses
        // this same instance as its first filter.
        GPUImageFilter base = image.getFilter();
        assertTrue(base instanceof GPUImageSketchFilter);
        // The two arrays are paired by index: button i must install blends[i], eleven pairs in
        // all.
        int[] buttons = {R.id.FL_Multiply, R.id.FL_Color_Burn, R.id.FL_Lighten, R.id.FL_Screen,
            R.id.FL_Color_Dodge, R.id.FL_Overlay, R.id.FL_Soft_light, R.id.FL_Exclusion,
            R.id.FL_Subtract, R.id.FL_Color, R.id.FL_Difference};
        Class<?>[] blends = {GPUImageMultiplyBlendFilter.class, GPUImageColorBurnBlendFilter.class,
            GPUImageLightenBlendFilter.class, GPUImageScreenBlendFilter.class,
            GPUImageColorDodgeBlendFilter.class, GPUImageOverlayBlendFilter.class,
            GPUImageSoftLightBlendFilter.class, GPUImageExclusionBlendFilter.class,
            GPUImageSubtractBlendFilter.class, GPUImageColorBlendFilter.class,
            GPUImageDifferenceBlendFilter.class};
        for (int i = 0; i < buttons.length; i++) {
            color.findViewById(buttons[i]).performClick();
            // Every click installs a group of exactly two filters: the unchanged base filter, then
            // a blend whose second input is the preview bitmap itself (assertSame, not an equal
            // copy).
            List<GPUImageFilter> group = ((GPUImageFilterGroup) image.getFilter()).getFilters();
            assertEquals(2, group.size());
            assertSame(base, group.get(0));
            assertEquals(blends[i], group.get(1).getClass());
            assertSame(SketchResources.previewBitmap, ((GPUImageTwoInputFilter) group.get(1)).getBitmap());
        }

        // After the loop this is the Difference group from the last click.
        GPUImageFilter last = image.getFilter();
        // Linear Dodge and Lighten Color leave the filter as it was, so the same instance must
        // still be set after both.
        color.findViewById(R.id.FL_Linear_Dodge).performClick();
        color.findViewById(R.id.FL_Lighten_Color).performClick();
        assertSame(last, image.getFilter());
    }

    @Test
    public void backAsksToResetAndYesGoesHome() {
        ColorSketchActivity color = colorScreen();
        // Back only opens the reset dialog; nothing may start until it is answered.
        color.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(color).getNextStartedActivity());
        // Confirming goes home: MainActivity is started with both NEW_TASK and CLEAR_TASK, and the
        // colour screen finishes.
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent home = shadowOf(color).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with & requires both flags while still allowing other flags to be set.
        assertEquals(clear, home.getFlags() & clear);
        assertTrue(color.isFinishing());
    }
}
