/*
 * Drives the image-edit screen and its effect screen under Robolectric, using the AppFlow helpers
 * to move between screens. The long test follows a shape sketch into ImageEditActivity and applies
 * two tone-curve presets in EffactActivity. The result is fed back with receiveResult, and
 * SaveShare must then write a JPEG as wide as the edited bitmap. The screens show bitmaps held in
 * static fields, so the other tests fill SketchResources and ImageEditActivity.editBitmap through
 * effectScreen before starting a screen. They then check the preset list, a repeated tap, the
 * merge and the back-press dialogs.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.FilterItem;
import velronor.pencilsketch.Activity.*;
import velronor.pencilsketch.View.CurveFilters;
import velronor.pencilsketch.View.CurveFilters.CurveKind;
import velronor.pencilsketch.View.CurvePresetProvider;
import velronor.pencilsketch.View.SketchResources;

/**
 * Image edit and its effects: a shape sketch edited with two tone-curve presets and saved, then the
 * rules of the presets, the merge and the reset dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {

    @Test
    public void shapeSketchWithTwoPresetsIsSavedAndOpensSaveShare() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btn_ShapeSketch).performClick();
        ShapeListActivity shapes = open(home, ShapeListActivity.class);
        ((GridView) shapes.findViewById(R.id.grid_Shape)).performItemClick(null, 4, 4);
        ShapeSketchActivity shape = crop(pick(shapes, photo(300, 300)), ShapeSketchActivity.class);
        idle();
        shape.findViewById(R.id.ShapeSketch_Next).performClick();
        ImageEditActivity edit = open(shape, ImageEditActivity.class);
        // The sketch is read from the static field after Next, so it is the bitmap the shape
        // screen handed on. The working view and the compare view must both show that same
        // instance.
        Bitmap sketch = SketchResources.thumbnailBitmap;
        assertSame(sketch, shown(edit, R.id.ImageEdit_iv_Original_Image));
        assertSame(sketch, shown(edit, R.id.ImageEdit_iv_CompareImage));
        // A down touch at (1,1) on the compare button reveals the compare image. No up event
        // follows, so the image is still visible when the assert runs.
        edit.findViewById(R.id.ImageEdit_iv_Compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ImageEdit_iv_CompareImage).getVisibility());

        edit.findViewById(R.id.llEffact).performClick();
        EffactActivity effect = openForResult(edit, EffactActivity.class, 1);
        // The effect row must hold 46 cells, the same count CurvePresetProvider reports in the
        // next test.
        assertEquals(46, row(effect).getChildCount());
        // Presets 5 and 12 are tapped in turn. Next must then finish the screen and leave a
        // different bitmap in ImageEditActivity.editBitmap.
        tap(effect, 5);
        tap(effect, 12);
        effect.findViewById(R.id.Effact_Next).performClick();
        assertTrue(effect.isFinishing());
        Bitmap edited = ImageEditActivity.editBitmap;
        assertNotSame(sketch, edited);
        // The result is handed to the edit screen by hand with RESULT_OK. Only after that does its
        // main image become the edited bitmap.
        shadowOf(edit).receiveResult(new Intent(edit, EffactActivity.class), Activity.RESULT_OK, null);
        assertSame(edited, shown(edit, R.id.ImageEdit_iv_Original_Image));

        edit.findViewById(R.id.ImageEdit_Next).performClick();
        open(edit, SaveShare.class);
        // Comparing the width of the JPEG read back by savedJpeg with the edited bitmap's width
        // ties the saved file to the edit.
        assertEquals(edited.getWidth(), savedJpeg().getWidth());
    }

    @Test
    public void everyCurveKindMapsToAFilterReadFromItsRawCurve() throws Exception {
        Activity context = Robolectric.setupActivity(Activity.class);
        // NORMAL, the first kind, maps to a plain GPUImageFilter. So the loop starts at 1, and
        // NORMAL is checked against preset 0 after it.
        assertEquals(GPUImageFilter.class, CurveFilters.createFilter(context, CurveKind.NORMAL).getClass());
        CurveKind[] kinds = CurveKind.values();
        List<FilterItem> presets = CurvePresetProvider.getInstance().getFilterItems();
        assertEquals(46, presets.size());
        for (int i = 1; i < kinds.length; i++) {
            String name = kinds[i].name();
            // The raw resource is found by dropping the first four characters of the kind's name
            // and reading that field of R.raw by reflection. A missing field throws
            // NoSuchFieldException and fails the test.
            int raw = R.raw.class.getField(name.substring(4)).getInt(null);
            GPUImageToneCurveFilter filter = (GPUImageToneCurveFilter) CurveFilters.createFilter(context, kinds[i]);
            assertTrue(name, filter.getCurves().size() > 0);
            // Presets follow enum order: preset i carries kind i and the raw id found above.
            assertSame(kinds[i], presets.get(i).getFilter());
            assertEquals(name, raw, presets.get(i).getCurveResource());
        }
        assertSame(CurveKind.NORMAL, presets.get(0).getFilter());
    }

    @Test
    public void reselectingTheHighlightedPresetDoesNothing() {
        EffactActivity effect = effectScreen();
        // The large view's filter is a group whose first member is the tone curve that taps
        // change.
        GPUImageView view = effect.findViewById(R.id.Effact_iv_Original_Image);
        GPUImageToneCurveFilter curve =
            (GPUImageToneCurveFilter) ((GPUImageFilterGroup) view.getFilter()).getFilters().get(0);
        // Every cell previews the shared previewBitmap instance. Cell 0 uses the plain filter and
        // cells 1 to 45 use tone curves.
        for (int i = 0; i < 46; i++) {
            GPUImageView preview = row(effect).getChildAt(i).findViewById(R.id.small_filter);
            assertSame(SketchResources.previewBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
            assertEquals(i == 0 ? GPUImageFilter.class : GPUImageToneCurveFilter.class, preview.getFilter().getClass());
        }
        // Curves are compared by identity. Tapping the already highlighted cell 0 keeps the same
        // object, tapping 3 replaces it, and tapping 3 again keeps the replacement.
        Object first = curve.getCurves();
        tap(effect, 0);
        assertSame(first, curve.getCurves());
        tap(effect, 3);
        Object other = curve.getCurves();
        assertNotSame(first, other);
        tap(effect, 3);
        assertSame(other, curve.getCurves());
        // The re-tapped cell keeps its highlight background.
        assertNotNull(row(effect).getChildAt(3).getBackground());
    }

    @Test
    public void mergeTakesTheBackgroundSize() {
        // A 1000x600 red foreground is merged over an 800x600 blue background, and the result must
        // be 800x600. The bottom-right pixel (799,599) being red shows that the foreground, not
        // the background, covers that corner.
        Bitmap foreground = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        foreground.eraseColor(Color.RED);
        Bitmap background = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        Bitmap merged = EffactActivity.mergeBitmaps(foreground, background);
        assertEquals("800x600", merged.getWidth() + "x" + merged.getHeight());
        assertEquals(Color.RED, merged.getPixel(799, 599));
    }

    @Test
    public void backAsksToResetAndYesStartsAfresh() {
        EffactActivity effect = effectScreen();
        // Back on the effect screen opens a confirm dialog. Confirming finishes the screen and
        // starts ImageEditActivity on a cleared new task.
        effect.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(effect.isFinishing());
        assertFreshTask(effect, ImageEditActivity.class);

        ImageEditActivity edit = Robolectric.setupActivity(ImageEditActivity.class);
        edit.onBackPressed();
        // Cancel on the edit screen's dialog must close it, keep the screen and start nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        idle();
        assertFalse(edit.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The on-screen back button raises the same question. Confirming goes to MainActivity on a
        // cleared task.
        edit.findViewById(R.id.ImageEdit_Back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(edit.isFinishing());
        assertFreshTask(edit, MainActivity.class);
    }

    @Test
    public void aSaveThatCannotBeWrittenStaysWithAToast() throws Exception {
        // effectScreen is called only to set the static bitmaps the edit screen reads. The effect
        // screen it returns is not used.
        effectScreen();
        ImageEditActivity edit = Robolectric.setupActivity(ImageEditActivity.class);
        blockSaves();
        assertSaveRefused(edit, R.id.ImageEdit_Next);
    }

    /**
     * Sets the statics the effect screen reads: a 120x120 preview for the small cells and a
     * 200x200 thumbnail, which editBitmap shares as the same instance. It then creates, starts and
     * resumes EffactActivity.
     */
    private static EffactActivity effectScreen() {
        SketchResources.previewBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        SketchResources.thumbnailBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ImageEditActivity.editBitmap = SketchResources.thumbnailBitmap;
        return Robolectric.setupActivity(EffactActivity.class);
    }

    /**
     * The flags are compared for equality with NEW_TASK|CLEAR_TASK, so any extra flag also fails.
     */
    private static void assertFreshTask(Activity from, Class<?> screen) {
        Intent next = started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    private static Bitmap shown(Activity screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * HL_Effact wraps a single child, and that child holds the cells.
     */
    private static ViewGroup row(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.HL_Effact)).getChildAt(0);
    }

    private static void tap(Activity screen, int position) {
        row(screen).getChildAt(position).performClick();
    }
}
