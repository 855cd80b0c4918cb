/*
 * Builds the real screens in Robolectric: an ImageEditActivity from AppFlow opens StickerActivity,
 * whose add button opens AddStickerActivity, and results are handed back by hand with
 * receiveResult. Ticked grid positions travel through the static list StickerRegistry.stickers and
 * come back as StickerView children of fl_Sticker. The second child of each StickerView is the
 * delete handle that controls() reads. Because the list is static it carries over between tests,
 * so the grid test clears it before pressing Done.
 */
package velronor.pencilsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.sticker.Sticker;
import app.sticker.StickerRegistry;

import editor.text.tools.StickerView;

import java.lang.reflect.Method;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velronor.pencilsketch.Activity.*;

/**
 * Stickers: those ticked in AddStickerActivity become movable StickerViews in
 * StickerActivity; Next writes the cropped result to ImageEditActivity.editBitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void tickedStickersAreAddedMovedDeletedAndWritten() throws Exception {
        ImageEditActivity edit = imageEdit();
        edit.findViewById(R.id.llSticker).performClick();
        StickerActivity screen = openForResult(edit, StickerActivity.class, 3);
        // before is a reference, not a copy, so the later sameAs check passes only if Next stores
        // a different bitmap whose pixels differ.
        Bitmap before = ImageEditActivity.editBitmap;

        addStickers(screen, 0, 5);
        ViewGroup layer = screen.findViewById(R.id.fl_Sticker);
        assertEquals(2, layer.getChildCount());
        StickerView kept = (StickerView) layer.getChildAt(0);
        StickerView dropped = (StickerView) layer.getChildAt(1);
        assertTrue(kept.getId() > 0 && dropped.getId() > 0);
        idle();
        // touch() places points relative to the centre, so DOWN at +0,+0 then MOVE to +50,+30 is a
        // 50 by 30 pixel drag that must give translations 50.0 and 30.0.
        touch(kept, MotionEvent.ACTION_DOWN, 0, 0);
        touch(kept, MotionEvent.ACTION_MOVE, 50, 30);
        touch(kept, MotionEvent.ACTION_UP, 50, 30);
        assertEquals("50.0 30.0", kept.getTranslationX() + " " + kept.getTranslationY());
        // Clicking child 1, the delete handle, must remove only that sticker and keep the dragged
        // one.
        dropped.getChildAt(1).performClick();
        assertEquals(1, layer.getChildCount());
        assertSame(kept, layer.getChildAt(0));

        screen.findViewById(R.id.sticker_Next).performClick();
        Bitmap result = ImageEditActivity.editBitmap;
        assertFalse(controls(kept));
        assertFalse(result.sameAs(before));
        assertTrue(screen.isFinishing());
        // receiveResult looks up the request code recorded when edit started screen and calls
        // edit's onActivityResult with RESULT_OK and no data.
        shadowOf(edit).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        assertTrue(((GPUImageView) edit.findViewById(R.id.ImageEdit_iv_Original_Image)).capture().sameAs(result));
    }

    @Test
    public void gridTicksUnticksAndDoneRegistersTicked() {
        AddStickerActivity add = Robolectric.buildActivity(AddStickerActivity.class).setup().get();
        GridView grid = add.findViewById(R.id.grid_Sticker);
        // Position 1 is tapped twice, so it ends unticked and only 0 and 2 stay ticked.
        for (int position : new int[]{0, 1, 2, 1}) {
            grid.performItemClick(null, position, position);
        }
        idle();
        // Each cell must be a square a quarter of the screen wide: a 480-pixel-wide display gives
        // 120x120.
        int quarter = add.getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.fl_Main);
            assertEquals(quarter + "x" + quarter, cell.getWidth() + "x" + cell.getHeight());
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, cell.findViewById(R.id.iv_Selected).getVisibility());
        }
        StickerRegistry.stickers.clear();
        add.findViewById(R.id.AddSticker_Done).performClick();
        assertEquals(2, StickerRegistry.stickers.size());
        // Stickers are registered in grid order, positions 0 and 2 giving st1 and st3.
        assertEquals(R.drawable.st1, ((Sticker) StickerRegistry.stickers.get(0)).getStickerId());
        assertEquals(R.drawable.st3, ((Sticker) StickerRegistry.stickers.get(1)).getStickerId());
        assertTrue(add.isFinishing());
    }

    @Test
    public void backAddsNoneAndImageTapHidesControls() {
        StickerActivity screen = Robolectric.buildActivity(StickerActivity.class).setup().get();
        addStickers(screen, 0, 1);
        ViewGroup layer = screen.findViewById(R.id.fl_Sticker);
        assertTrue(controls(layer.getChildAt(0)) && controls(layer.getChildAt(1)));
        // A tap on the base image hides every handle; a tap on a sticker then shows only that
        // sticker's handle.
        screen.findViewById(R.id.sticker_iv_Original_Image).performClick();
        assertFalse(controls(layer.getChildAt(0)) || controls(layer.getChildAt(1)));
        layer.getChildAt(0).performClick();
        assertTrue(controls(layer.getChildAt(0)) && !controls(layer.getChildAt(1)));

        screen.findViewById(R.id.ll_Add_Sticker).performClick();
        assertTrue(StickerRegistry.stickers.isEmpty());
        AddStickerActivity add = openForResult(screen, AddStickerActivity.class, 123);
        ((GridView) add.findViewById(R.id.grid_Sticker)).performItemClick(null, 3, 3);
        // Back after ticking cell 3 must leave the registry empty, so the result handed to screen
        // adds no third sticker.
        add.findViewById(R.id.AddSticker_Back).performClick();
        assertTrue(add.isFinishing());
        assertTrue(StickerRegistry.stickers.isEmpty());
        shadowOf(screen).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        assertEquals(2, layer.getChildCount());
    }

    @Test
    public void cropToContentKeepsOpaqueBounds() throws Exception {
        Method crop = StickerActivity.class.getDeclaredMethod("cropToContent", Bitmap.class);
        crop.setAccessible(true);
        StickerActivity screen = new StickerActivity();
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no content, so cropToContent returns null.
        assertNull(crop.invoke(screen, bitmap));
        bitmap.setPixel(10, 6, Color.GREEN);
        // Alpha 1 still counts as content, so the bounds run from x 10 to 19 and y 5 to 8, giving
        // 10x4, and the green pixel at (10,6) lands at (0,1).
        bitmap.setPixel(19, 5, Color.argb(1, 0, 0, 0));
        bitmap.setPixel(12, 8, Color.GREEN);
        Bitmap cropped = (Bitmap) crop.invoke(screen, bitmap);
        assertEquals("10x4", cropped.getWidth() + "x" + cropped.getHeight());
        assertEquals(Color.GREEN, cropped.getPixel(0, 1));
    }

    /** Add sticker, tick the given cells, Done, result back. */
    private static void addStickers(StickerActivity screen, int... positions) {
        screen.findViewById(R.id.ll_Add_Sticker).performClick();
        AddStickerActivity add = openForResult(screen, AddStickerActivity.class, 123);
        for (int position : positions) {
            ((GridView) add.findViewById(R.id.grid_Sticker)).performItemClick(null, position, position);
        }
        add.findViewById(R.id.AddSticker_Done).performClick();
        shadowOf(screen).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
    }

    /** A touch at the middle plus (dx, dy). */
    private static void touch(View view, int action, float dx, float dy) {
        // Sent straight to the view, so coordinates are in its own space; before layout the width
        // and height are 0 and the centre is taken as 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f + dx, view.getHeight() / 2f + dy, 0));
    }

    /** Whether the sticker's delete handle shows. */
    private static boolean controls(View sticker) {
        return ((ViewGroup) sticker).getChildAt(1).getVisibility() == View.VISIBLE;
    }
}
