/*
 * Exercises the Sketch Art screen and the four effect screens it opens for a result, choosing each
 * effect by tab index. Views on those screens are found by building id names from NAMES, such as
 * Bland_Next or HL_Nature_List, and resolving them with getIdentifier. Next on an effect screen
 * leaves its capture in SketchArtActivity.currentBitmap. Returning RESULT_OK pushes that capture
 * onto the static undoStack, whose bottom entry is the preview. Undo moves entries to redoStack.
 * The tests set SketchResources.previewBitmap before building the screen, because the screen shows
 * that bitmap as its base.
 */
package velronor.pencilsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import velronor.pencilsketch.Activity.*;
import velronor.pencilsketch.View.SketchResources;

/**
 * Sketch Art: its Bland, Nature, Texture and Vignette screens, the undo and redo history their
 * results feed, the saved JPEG and the reset question on back.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchArtTest {

    /**
     * TABS, NAMES and SCREENS are parallel arrays indexed by tab: 0 Bland, 1 Nature, 2 Texture, 3
     * Vignette.
     */
    private static final int[] TABS = {R.id.iv_ll_bland, R.id.iv_ll_nature, R.id.iv_ll_texture, R.id.iv_ll_Vignatte};
    private static final String[] NAMES = {"Bland", "Nature", "Texture", "Vignette"};
    /**
     * This is the id name of Sketch Art's main image. The effect screens use
     * <Name>_iv_Original_Image instead.
     */
    private static final String SHOWN = "pencile_iv_Original_Image";
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            BlandActivity.class, NatureActivity.class, TextureActivity.class, VignetteActivity.class);

    @Test
    public void twoEditsUndoRedoAndSaveFromHome() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btn_SketchArt).performClick();
        SketchArtActivity art = crop(pick(home, photo(400, 300)), SketchArtActivity.class);
        // The screen must first show the preview instance itself.
        assertSame(SketchResources.previewBitmap, shown(art, SHOWN));
        idle();
        Rect onScreen = new Rect();
        // After idle, the main frame's visible height must equal the preview's height.
        assertTrue(art.findViewById(R.id.pencile_fl_Main).getGlobalVisibleRect(onScreen));
        assertEquals(SketchResources.previewBitmap.getHeight(), onScreen.height());
        // Two edits run in order, Bland then Nature, each using the fourth list item. Undo must
        // then show the Bland result and redo bring back Nature.
        Bitmap bland = edit(art, 0), nature = edit(art, 1);
        art.findViewById(R.id.undo).performClick();
        assertSame(bland, shown(art, SHOWN));
        art.findViewById(R.id.redo).performClick();
        assertSame(nature, shown(art, SHOWN));

        art.findViewById(R.id.pencile_Save).performClick();
        open(art, SaveShare.class);
        Bitmap jpeg = savedJpeg();
        // The saved JPEG keeps the size of the last edit.
        int w = nature.getWidth(), h = nature.getHeight();
        assertEquals(w + "x" + h, jpeg.getWidth() + "x" + jpeg.getHeight());
        // The photo's dark half is black, its light half white.
        assertTrue(Color.red(jpeg.getPixel(w / 4, h / 2)) < 30);
        assertTrue(Color.red(jpeg.getPixel(3 * w / 4, h / 2)) > 225);
    }

    @Test
    public void undoStopsAtTheBaseShowingThePreviewAndRedoAtTheNewest() throws Exception {
        // The base is a 60x40 blank preview. With nothing done yet, both buttons only show a
        // snackbar.
        SketchArtActivity art = art(blank());
        Bitmap base = SketchResources.previewBitmap, first = blank(), second = blank();
        assertEquals("No Task to redo", snack(art, R.id.redo));
        assertEquals("No Task to undo", snack(art, R.id.undo));
        for (Bitmap result : new Bitmap[] {first, second}) {
            // Texture's result is faked: currentBitmap is set by hand before RESULT_OK goes back,
            // so the history holds exactly the given bitmaps.
            art.findViewById(R.id.iv_ll_texture).performClick();
            SketchArtActivity.currentBitmap = result;
            shadowOf(art).receiveResult(startedForResult(art).intent, Activity.RESULT_OK, null);
        }
        // The undo stack lists entries oldest first, starting with the preview.
        assertEquals(Arrays.asList(base, first, second), SketchArtActivity.undoStack);

        art.findViewById(R.id.undo).performClick();
        assertSame(first, shown(art, SHOWN));
        art.findViewById(R.id.undo).performClick();
        assertSame(base, shown(art, SHOWN));
        // After two undos, redo restores first, then second.
        assertEquals(Arrays.asList(second, first), SketchArtActivity.redoStack);
        // At the base, undo leaves the preview shown and only shows the snackbar.
        assertEquals("No Task to undo", snack(art, R.id.undo));

        art.findViewById(R.id.redo).performClick();
        assertSame(first, shown(art, SHOWN));
        art.findViewById(R.id.redo).performClick();
        assertSame(second, shown(art, SHOWN));
        assertEquals("No Task to redo", snack(art, R.id.redo));
    }

    @Test
    public void blandNatureAndTextureTurnLuminanceAbove100WhiteAndTheRestBlack() throws Exception {
        // The comments' examples: red 76, grey 128 127, (200,100,50) 124; grey 101 gives exactly
        // 100: black. Alpha is kept.
        int[] colors = {Color.RED, Color.rgb(128, 128, 128), Color.rgb(200, 100, 50), Color.rgb(101, 101, 101),
            Color.argb(128, 200, 100, 50)};
        int[] sketched = {Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK, Color.argb(128, 255, 255, 255)};
        // The five colours form a 5x1 preview. Each of the first three tabs captures its GPU view,
        // whose pixels must equal sketched exactly. Vignette is left out.
        SketchArtActivity art = art(Bitmap.createBitmap(colors, 5, 1, Bitmap.Config.ARGB_8888));
        for (int tab = 0; tab < 3; tab++) {
            Bitmap sketch = gpu(screen(art, tab), tab).capture();
            int[] pixels = new int[5];
            sketch.getPixels(pixels, 0, 5, 0, 0, 5, 1);
            assertArrayEquals(NAMES[tab], sketched, pixels);
        }
    }

    @Test
    public void eachTabScreenPutsItsCaptureOnTheUndoStack() throws Exception {
        SketchArtActivity art = art(blank());
        for (int tab = 0; tab < 4; tab++) {
            Bitmap before = SketchArtActivity.currentBitmap;
            Activity screen = screen(art, tab);
            Bitmap image = gpu(screen, tab).capture();
            Bitmap result = edit(art, screen, tab);
            assertNotSame(NAMES[tab], before, result);
            assertTrue(NAMES[tab], image.sameAs(result));
            // Before each tab the stack holds tab+1 entries. For example, the Bland result makes 2
            // and sits at index 1. The capture taken before Next must match that entry pixel for
            // pixel and be the image shown.
            assertEquals(tab + 2, SketchArtActivity.undoStack.size());
            assertSame(result, SketchArtActivity.undoStack.get(tab + 1));
            assertSame(result, shown(art, SHOWN));
        }
    }

    @Test
    public void listTapsAndTheSeekBarReachTheirFilters() throws Exception {
        SketchArtActivity art = art(blank());
        // Each row holds the expected list length and the drawable blended for item 3: 11 cells
        // for Bland, 21 for Nature and 24 for Texture.
        int[][] lists = {{11, R.drawable.b3}, {21, R.drawable.n3}, {24, R.drawable.sm3}};
        for (int tab = 0; tab < 3; tab++) {
            Activity screen = screen(art, tab);
            ViewGroup row = row(screen, tab);
            assertEquals(lists[tab][0], row.getChildCount());
            // Cell 0's first child must show ic_panel_none, compared by pixels.
            ImageView none = (ImageView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
            Bitmap noneIcon = BitmapFactory.decodeResource(screen.getResources(), R.drawable.ic_panel_none);
            assertTrue(((BitmapDrawable) none.getDrawable()).getBitmap().sameAs(noneIcon));
            row.getChildAt(3).performClick();
            ColorDrawable highlight = (ColorDrawable) row.getChildAt(3).getBackground();
            assertEquals(screen.getColor(R.color.custom_main), highlight.getColor());
            assertNull(row.getChildAt(0).getBackground());
            Bitmap item = BitmapFactory.decodeResource(screen.getResources(), lists[tab][1]);
            // The GPU view's filter group starts with a screen-blend filter. After the tap, its
            // bitmap must be item 3's drawable.
            GPUImageScreenBlendFilter blend = (GPUImageScreenBlendFilter)
                ((GPUImageFilterGroup) gpu(screen, tab).getFilter()).getFilters().get(0);
            assertTrue(NAMES[tab], blend.getBitmap().sameAs(item));
        }
        Activity vignette = screen(art, 3);
        GPUImageVignetteFilter filter =
            (GPUImageVignetteFilter) ((GPUImageFilterGroup) gpu(vignette, 3).getFilter()).getFilters().get(0);
        SeekBar seek = vignette.findViewById(R.id.vignette_seek);
        // Progress 40 gives a start of 0.6 and progress 100 gives 0, which fits start = 1 -
        // progress/100.
        seek.setProgress(40);
        assertEquals(0.6f, filter.getVignetteStart(), 1e-6f);
        seek.setProgress(100);
        assertEquals(0f, filter.getVignetteStart(), 1e-6f);
    }

    @Test
    public void compareButtonsShowTheOriginalOnlyWhileHeld() throws Exception {
        SketchArtActivity art = art(blank());
        // Tab -1 is the Sketch Art screen itself with the prefix pencile. Tabs 0 to 3 are the
        // effect screens.
        for (int tab = -1; tab < 4; tab++) {
            Activity screen = tab < 0 ? art : screen(art, tab);
            String name = tab < 0 ? "pencile" : NAMES[tab];
            assertSame(name, SketchResources.previewBitmap, shown(screen, name + "_iv_CompareImage"));
            // Down must make the compare image VISIBLE, and up must make it GONE.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view(screen, name + "_iv_Compare").dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
                int shows = view(screen, name + "_iv_CompareImage").getVisibility();
                assertEquals(name, action == MotionEvent.ACTION_DOWN ? View.VISIBLE : View.GONE, shows);
            }
        }
    }

    @Test
    public void backAsksAreYouSureNoStaysYesGoesHomeOnAClearedTask() throws Exception {
        SketchArtActivity art = art(blank());
        art.findViewById(R.id.pencil_Back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
        ask.findViewById(R.id.cancel_button).performClick();
        // waitUntil allows for the dismissal to complete after the click.
        waitUntil(() -> !ask.isShowing());
        assertFalse(art.isFinishing());
        assertNull(shadowOf(art).getNextStartedActivity());

        art.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // A second back press must build a new dialog rather than reuse the first.
        assertNotSame(ask, again);
        again.findViewById(R.id.confirm_button).performClick();
        assertTrue(art.isFinishing());
        Intent home = shadowOf(art).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Confirming must start MainActivity with exactly NEW_TASK|CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void aSaveThatCannotBeWrittenStaysWithAToast() throws Exception {
        SketchArtActivity art = art(blank());
        blockSaves();
        assertSaveRefused(art, R.id.pencile_Save);
    }

    private static SketchArtActivity art(Bitmap preview) {
        SketchResources.previewBitmap = preview;
        // The preview is set before setup creates, starts and resumes the screen, so the screen
        // already sees it when it is created.
        return Robolectric.buildActivity(SketchArtActivity.class).setup().get();
    }

    private static Bitmap blank() {
        return Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
    }

    /** Opens a tab's screen; waits for its threshold if any. */
    private static Activity screen(SketchArtActivity art, int tab) throws Exception {
        art.findViewById(TABS[tab]).performClick();
        Activity screen = openForResult(art, SCREENS.get(tab), tab + 1);
        // Only tabs 0 to 2 have their latest dialog waited on. Vignette skips this step.
        if (tab < 3) {
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> !progress.isShowing());
        }
        return screen;
    }

    /** One edit: the fourth item of a tab's list, Next, back. */
    private static Bitmap edit(SketchArtActivity art, int tab) throws Exception {
        Activity screen = screen(art, tab);
        row(screen, tab).getChildAt(3).performClick();
        return edit(art, screen, tab);
    }

    private static Bitmap edit(SketchArtActivity art, Activity screen, int tab) {
        view(screen, NAMES[tab] + "_Next").performClick();
        assertTrue(screen.isFinishing());
        // The result goes back with the effect screen's own intent. After that, currentBitmap
        // holds the result that was pushed.
        shadowOf(art).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        return SketchArtActivity.currentBitmap;
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static ViewGroup row(Activity screen, int tab) {
        // The list view wraps one row, which is the first child of HL_<Name>_List.
        return (ViewGroup) ((ViewGroup) view(screen, "HL_" + NAMES[tab] + "_List")).getChildAt(0);
    }

    private static GPUImageView gpu(Activity screen, int tab) {
        return (GPUImageView) view(screen, NAMES[tab] + "_iv_Original_Image");
    }

    private static Bitmap shown(Activity activity, String id) {
        return ((BitmapDrawable) ((ImageView) view(activity, id)).getDrawable()).getBitmap();
    }

    /** Presses the button and reads the snackbar it shows. */
    private static String snack(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // idle runs pending UI work before the snackbar is read. It is taken as the last child of
        // the content view.
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View bar = content.getChildAt(content.getChildCount() - 1);
        return ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString();
    }
}
