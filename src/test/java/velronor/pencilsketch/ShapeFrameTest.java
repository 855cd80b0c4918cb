/*
 * Tests the Shape Sketch and Frame Sketch modes by drawing views into bitmaps and comparing their
 * pixels. fromHome walks from the home screen through the list grid, pick and crop to the sketch
 * screen, and loaded waits for that screen's progress dialog. assertMask and assertFrame compare
 * the masking layout with the chosen drawables, and next checks the bitmap handed to
 * ImageEditActivity. The list tests set previewBitmap and the static selection first and then
 * create the screen directly, because the screens take their image and starting item from those
 * statics.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.crop;
import static velronor.pencilsketch.AppFlow.home;
import static velronor.pencilsketch.AppFlow.idle;
import static velronor.pencilsketch.AppFlow.open;
import static velronor.pencilsketch.AppFlow.photo;
import static velronor.pencilsketch.AppFlow.pick;
import static velronor.pencilsketch.AppFlow.startedForResult;
import static velronor.pencilsketch.AppFlow.waitUntil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import velronor.pencilsketch.Activity.FrameListActivity;
import velronor.pencilsketch.Activity.FrameSketchActivity;
import velronor.pencilsketch.Activity.ImageEditActivity;
import velronor.pencilsketch.Activity.MainActivity;
import velronor.pencilsketch.Activity.ShapeListActivity;
import velronor.pencilsketch.Activity.ShapeSketchActivity;
import velronor.pencilsketch.View.SketchFrameItem;
import velronor.pencilsketch.View.SketchResources;

/**
 * Shape Sketch and Frame Sketch: each mode from the home screen through the app's own intents,
 * then the masking (real pixels), the screens' lists and a cancelled pick.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeFrameTest {

    /** Home → the mode's grid of count cells → tap position → pick → crop → the loaded screen. */
    private static <T extends Activity> T fromHome(int button, Class<? extends Activity> grid,
            int gridId, int count, int position, Class<T> screen) throws Exception {
        MainActivity home = home();
        home.findViewById(button).performClick();
        Activity list = open(home, grid);
        GridView cells = list.findViewById(gridId);
        // The grid must hold exactly count cells before the tap. A 400x300 photo then goes through
        // pick and crop.
        assertEquals(count, cells.getAdapter().getCount());
        cells.performItemClick(null, position, position);
        return loaded(crop(pick(list, photo(400, 300)), screen));
    }

    /** Waits for the screen's progress dialog to close. */
    private static <T extends Activity> T loaded(T screen) throws Exception {
        // Right after the screen opens, the latest dialog must be a ProgressDialog. waitUntil then
        // polls until it is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Next hands the drawn mask layout, the original showing around the mask, to the editor. */
    private static void next(Activity screen, int nextId) {
        screen.findViewById(nextId).performClick();
        open(screen, ImageEditActivity.class);
        assertTrue(screen.isFinishing());
        Bitmap thumb = SketchResources.thumbnailBitmap;
        // sameAs compares pixels, so the thumbnail must equal RL_MainMask as it draws now, after
        // the screen has finished.
        assertTrue(thumb.sameAs(drawn(screen.findViewById(R.id.RL_MainMask))));
        // The thumbnail's top-left pixel must match the preview's.
        assertEquals(SketchResources.previewBitmap.getPixel(0, 0), thumb.getPixel(0, 0));
    }

    private static Bitmap drawn(View view) {
        // Draws the view at its laid-out size into a new ARGB_8888 bitmap. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The masking layout is opaque where the mask drawable is, and transparent where it is not. */
    private static void assertMask(Activity screen, int maskId) {
        Bitmap layout = drawn(screen.findViewById(R.id.imgMaskableFrameLayout));
        int w = layout.getWidth();
        int h = layout.getHeight();
        // The centre must be opaque and both opposite corners fully transparent.
        assertEquals(255, Color.alpha(layout.getPixel(w / 2, h / 2)));
        assertEquals(0, Color.alpha(layout.getPixel(0, 0)));
        assertEquals(0, Color.alpha(layout.getPixel(w - 1, h - 1)));
        // The mask drawable is drawn at the same size. Every third pixel in both directions is
        // then compared by alpha, with the ints widened to the double-with-delta overload. So a
        // mask alpha of 255 accepts a layout alpha from 247 to 255.
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable drawable = screen.getDrawable(maskId);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(mask));
        for (int x = 0; x < w; x += 3) {
            for (int y = 0; y < h; y += 3) {
                assertEquals(Color.alpha(mask.getPixel(x, y)), Color.alpha(layout.getPixel(x, y)), 8);
            }
        }
    }

    private static void assertFrame(Activity screen, int position) {
        // The frame item is taken by position. The frame image must have been loaded from that
        // item's frame resource, as recorded by Robolectric's drawable shadow.
        SketchFrameItem item = SketchResources.sketchItems.get(position);
        assertMask(screen, item.getMaskResource());
        ImageView frame = screen.findViewById(R.id.imgFrame);
        assertEquals(item.getFrameResource(), shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shapeSketchNextHandsMaskedLayoutToImageEdit() throws Exception {
        // Shapes come from a grid of 35 cells, and the test taps position 6. The static
        // selectedShape and shareTitle must record that choice.
        ShapeSketchActivity shape = fromHome(R.id.btn_ShapeSketch, ShapeListActivity.class,
                R.id.grid_Shape, 35, 6, ShapeSketchActivity.class);
        assertEquals(6, ShapeListActivity.selectedShape);
        assertEquals(SketchResources.shapeSketchTitle, SketchResources.shareTitle);
        assertMask(shape, SketchResources.shapeItems.get(6).getResourceId());
        next(shape, R.id.ShapeSketch_Next);
    }

    @Test
    public void frameSketchNextHandsFramedLayoutToImageEdit() throws Exception {
        // Frames come from a grid of 40 cells, and the test taps position 3.
        FrameSketchActivity frame = fromHome(R.id.btn_FrameSketch, FrameListActivity.class,
                R.id.grid_Frame, 40, 3, FrameSketchActivity.class);
        assertEquals(3, FrameListActivity.selectedPosition);
        assertEquals(SketchResources.shapeFrameTitle, SketchResources.shareTitle);
        assertFrame(frame, 3);
        next(frame, R.id.FrameSketch_Next);
    }

    @Test
    public void cancelledPickFromEitherGridOpensNothing() throws Exception {
        MainActivity home = home();
        int[] buttons = {R.id.btn_ShapeSketch, R.id.btn_FrameSketch};
        int[] grids = {R.id.grid_Shape, R.id.grid_Frame};
        Class<?>[] screens = {ShapeListActivity.class, FrameListActivity.class};
        for (int i = 0; i < 2; i++) {
            home.findViewById(buttons[i]).performClick();
            Activity grid = open(home, screens[i].asSubclass(Activity.class));
            ((GridView) grid.findViewById(grids[i])).performItemClick(null, 2, 2);
            shadowOf(grid).receiveResult(startedForResult(grid).intent, Activity.RESULT_CANCELED, null);
            idle();
            assertNull(shadowOf(grid).getNextStartedActivity());
        }
    }

    /** The screen's list shows every item, scrolls, highlights a tap and reports its position. */
    private static ViewGroup tapList(Activity screen, int listId, int count, int position) {
        // The horizontal list wraps one row of count cells. canScrollHorizontally(1) holds only
        // when that row is wider than the list.
        ViewGroup list = screen.findViewById(listId);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(count, row.getChildCount());
        assertTrue(list.canScrollHorizontally(1));
        row.getChildAt(position).performClick();
        // The tapped cell's ll_main gets custom_main as a ColorDrawable. Cell 0, the starting
        // selection in both list tests, must lose its background, so only one cell stays
        // highlighted.
        int highlight = screen.getColor(R.color.custom_main);
        View cell = row.getChildAt(position).findViewById(R.id.ll_main);
        assertEquals(highlight, ((ColorDrawable) cell.getBackground()).getColor());
        assertNull(row.getChildAt(0).findViewById(R.id.ll_main).getBackground());
        return row;
    }

    @Test
    public void shapeListTapMasksWithThatShape() throws Exception {
        // A 300x300 blue preview and selectedShape 0 are set before the screen starts. The mask
        // must be shape 0 first, then shape 20 after the tap.
        SketchResources.previewBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        SketchResources.previewBitmap.eraseColor(Color.BLUE);
        ShapeListActivity.selectedShape = 0;
        ShapeSketchActivity shape = loaded(Robolectric.setupActivity(ShapeSketchActivity.class));
        assertMask(shape, SketchResources.shapeItems.get(0).getResourceId());
        tapList(shape, R.id.HL_Shape_Sketch_List, 35, 20);
        assertMask(shape, SketchResources.shapeItems.get(20).getResourceId());
    }

    @Test
    public void frameListTapAppliesThatMaskAndFrame() throws Exception {
        // The same setup is used for frames: the mask and frame must be item 0 first, then item 7
        // after the tap.
        SketchResources.previewBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        SketchResources.previewBitmap.eraseColor(Color.BLUE);
        FrameListActivity.selectedPosition = 0;
        FrameSketchActivity frame = loaded(Robolectric.setupActivity(FrameSketchActivity.class));
        assertFrame(frame, 0);
        tapList(frame, R.id.HL_Frame_Sketch_List, 40, 7);
        assertFrame(frame, 7);
    }
}
