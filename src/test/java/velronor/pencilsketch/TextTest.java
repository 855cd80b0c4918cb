/*
 * Builds TextActivity in Robolectric and works its add-text dialog through addText, which types a
 * text and confirms it so the TV_Text preview holds it. The dialog's tools then style that
 * preview: font grid, size seek bar, colour picker, and the relief and blur radio groups.
 * final_done turns the preview into a StickerView in fl_Text, and Next writes the result to the
 * static ImageEditActivity.editBitmap. Typefaces and mask filters are compared by rendering "Abg"
 * with draw() and comparing pixels.
 */
package velronor.pencilsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import editor.text.tools.StickerView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import velronor.pencilsketch.Activity.*;

/**
 * Text on the image: TextActivity's dialog styles a text that becomes a movable sticker;
 * Next writes the cropped result to ImageEditActivity.editBitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void textBecomesStickerAndNextWritesEditBitmap() throws Exception {
        ImageEditActivity edit = imageEdit();
        edit.findViewById(R.id.llText).performClick();
        TextActivity text = openForResult(edit, TextActivity.class, 2);

        Bitmap before = ImageEditActivity.editBitmap;
        Dialog d = addText(text, "Hello");
        TextView preview = d.findViewById(R.id.TV_Text);
        assertEquals("Hello", preview.getText().toString());
        // Confirming the entry clears the input field while the preview keeps the text.
        assertEquals("", ((EditText) d.findViewById(R.id.ET_text)).getText().toString());
        d.findViewById(R.id.iv_style).performClick();
        ((GridView) d.findViewById(R.id.grid_font)).performItemClick(null, 13, 13);
        d.findViewById(R.id.iv_size).performClick();
        ((SeekBar) d.findViewById(R.id.sizeseekBar)).setProgress(40);
        // Progress 40 means 40 sp; getTextSize gives pixels, so with a scaledDensity of 2 the
        // preview must measure 80 px.
        assertEquals(40 * text.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
        d.findViewById(R.id.iv_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom frame holds the swatch grid as its first child; the fourth swatch is
        // tapped and OK confirms it.
        View swatch = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(3);
        swatch.performClick();
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The colour is compared with the swatch's own background, so the check does not depend on
        // which colour that swatch holds.
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), preview.getCurrentTextColor());
        d.findViewById(R.id.final_done).performClick();
        idle();
        ViewGroup layer = text.findViewById(R.id.fl_Text);
        StickerView sticker = (StickerView) layer.getChildAt(0);
        assertEquals(1, layer.getChildCount());
        // The stored sticker bitmap must be narrower than the preview view.
        assertTrue(TextActivity.stickerBitmap.getWidth() < preview.getWidth());
        assertFalse(d.isShowing());

        text.findViewById(R.id.text_Next).performClick();
        Bitmap result = ImageEditActivity.editBitmap;
        assertFalse(controls(sticker));
        assertFalse(result.sameAs(before));
        assertTrue(text.isFinishing());
        shadowOf(edit).receiveResult(text.getIntent(), Activity.RESULT_OK, null);
        assertTrue(((GPUImageView) edit.findViewById(R.id.ImageEdit_iv_Original_Image)).capture().sameAs(result));
    }

    @Test
    public void withoutTextEveryStepIsRefused() {
        TextActivity text = screen();
        Dialog d = addText(text, "");
        // An empty text is refused at done with an error on the field, and the entry card CV_TEXT
        // stays open.
        assertEquals("Please Enter Text", ((EditText) d.findViewById(R.id.ET_text)).getError().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.CV_TEXT).getVisibility());
        View decor = d.getWindow().getDecorView();
        // Each of the six tools, done included, must refuse with the same snackbar; idling 5 s
        // must dismiss it, so the next pass sees a fresh one.
        for (int id : new int[]{R.id.iv_size, R.id.iv_style, R.id.iv_color, R.id.iv_gradiont, R.id.iv_textblur, R.id.final_done}) {
            d.findViewById(id).performClick();
            idle();
            TextView bar = decor.findViewById(R.id.snackbar_text);
            assertEquals("Text Is Not Found, Please Insert Text First.", bar.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(decor.findViewById(R.id.snackbar_text));
        }
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals(0, ((ViewGroup) text.findViewById(R.id.fl_Text)).getChildCount());
    }

    @Test
    public void fontGridShows32FontsAndTapSetsOne() {
        Dialog d = addText(screen(), "Abg");
        TextView preview = d.findViewById(R.id.TV_Text);
        GridView grid = d.findViewById(R.id.grid_font);
        assertEquals(32, grid.getAdapter().getCount());
        Typeface[] shown = new Typeface[32];
        // Each of the 32 fonts is checked against all earlier ones, 496 pairs in all, then picked;
        // the grid hides after a pick, so iv_style reopens it on every pass.
        for (int i = 0; i < 32; i++) {
            shown[i] = ((TextView) grid.getAdapter().getView(i, null, grid)).getTypeface();
            for (int j = 0; j < i; j++) {
                assertFalse(i + " = " + j, same(shown[i], shown[j]));
            }
            d.findViewById(R.id.iv_style).performClick();
            grid.performItemClick(null, i, i);
            assertTrue("font " + i, same(shown[i], preview.getTypeface()));
            assertEquals(View.GONE, grid.getVisibility());
        }
    }

    @Test
    public void reliefAndBlurSetTheNamedMaskFilters() {
        Dialog d = addText(screen(), "Abg");
        TextView preview = d.findViewById(R.id.TV_Text);
        // Blur radius is a tenth of the text size: a 40 px preview gives radius 4.
        float r = preview.getTextSize() / 10;
        int relief = R.id.rg;
        int blur = R.id.rediogroupblur;
        // R.id.rb_normal appears in both groups; checked in the relief group it expects no filter,
        // in the blur group a NORMAL blur.
        int[][] checks = {{relief, R.id.rb_emboss}, {relief, R.id.rb_normal}, {relief, R.id.rb_deboss},
            {blur, R.id.rb_inner}, {blur, R.id.rb_none}, {blur, R.id.rb_normal}, {blur, R.id.rb_outer}, {blur, R.id.rb_solid}};
        MaskFilter[] named = {new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8, 7), null,
            new EmbossMaskFilter(new float[]{0, -1, 0.5f}, 0.8f, 13, 7), new BlurMaskFilter(r, Blur.INNER), null,
            new BlurMaskFilter(r, Blur.NORMAL), new BlurMaskFilter(r, Blur.OUTER), new BlurMaskFilter(r, Blur.SOLID)};
        // Checks run in sequence on one paint, which holds a single mask filter, so the first blur
        // check also shows that the deboss set before it was replaced.
        for (int i = 0; i < checks.length; i++) {
            ((RadioGroup) d.findViewById(checks[i][0])).check(checks[i][1]);
            // Rendering with the expected filter and with the preview's filter and comparing
            // pixels checks both the kind and the parameters of the filter.
            assertTrue("check " + i, draw(null, named[i]).sameAs(draw(null, preview.getPaint().getMaskFilter())));
        }
    }

    @Test
    public void cropBitmapKeepsOpaqueBounds() throws Exception {
        Method crop = TextActivity.class.getDeclaredMethod("cropBitmap", Bitmap.class);
        crop.setAccessible(true);
        // Made with new, so no lifecycle callback has run before the private method is called.
        TextActivity text = new TextActivity();
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        assertNull(crop.invoke(text, bitmap));
        bitmap.setPixel(10, 7, Color.BLUE);
        // Alpha 1 counts as content: the bounds run x 10 to 19 and y 5 to 9, giving 10x5, and the
        // blue pixel at (10,7) lands at (0,2).
        bitmap.setPixel(19, 5, Color.argb(1, 0, 0, 0));
        bitmap.setPixel(14, 9, Color.BLUE);
        Bitmap cropped = (Bitmap) crop.invoke(text, bitmap);
        assertEquals("10x5", cropped.getWidth() + "x" + cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 2));
    }

    @Test
    public void micAsksForSpeechAndFirstResultFillsField() {
        TextActivity text = screen();
        Dialog d = addText(text, "");
        d.findViewById(R.id.iv_Mic).performClick();
        ShadowActivity.IntentForResult speech = startedForResult(text);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // The speech request must use request code 100; the first entry of the result list, not a
        // later one, goes into the field.
        assertEquals(100, speech.requestCode);
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello", "yellow")));
        shadowOf(text).receiveResult(speech.intent, Activity.RESULT_OK, heard);
        assertEquals("hello", ((EditText) d.findViewById(R.id.ET_text)).getText().toString());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents no
        // activity resolves, as on a device without speech recognition; the mic must then show a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.findViewById(R.id.iv_Mic).performClick();
        assertEquals(text.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapShowsTheTappedStickersControls() {
        TextActivity text = screen();
        addText(text, "One").findViewById(R.id.final_done).performClick();
        addText(text, "Two").findViewById(R.id.final_done).performClick();
        idle();
        ViewGroup layer = text.findViewById(R.id.fl_Text);
        StickerView first = (StickerView) layer.getChildAt(0);
        StickerView second = (StickerView) layer.getChildAt(1);
        // The sticker added last shows its handles and the earlier one does not; a down-up tap at
        // the first sticker's centre moves them there.
        assertFalse(controls(first));
        assertTrue(controls(second));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            first.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, first.getWidth() / 2f, first.getHeight() / 2f, 0));
        }
        assertTrue(controls(first));
        assertFalse(controls(second));
    }

    /** A text screen on a grey image, built directly. */
    private static TextActivity screen() {
        // editBitmap is static, so each screen starts from a fresh opaque 300x300 grey image
        // whatever an earlier test left.
        ImageEditActivity.editBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        ImageEditActivity.editBitmap.eraseColor(Color.GRAY);
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    /** Opens the add-text dialog and presses done on the entered text. */
    private static Dialog addText(TextActivity text, String entered) {
        text.findViewById(R.id.ll_Add_Text).performClick();
        idle();
        // The latest dialog is the add-text dialog the click just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_Enter_text).performClick();
        ((EditText) d.findViewById(R.id.ET_text)).setText(entered);
        d.findViewById(R.id.iv_done).performClick();
        return d;
    }

    /** Whether the sticker's delete handle shows. */
    private static boolean controls(StickerView sticker) {
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /**
     * Draws "Abg" at 40 px with baseline y 55 into a 200x80 bitmap; a null typeface or filter uses
     * the paint's defaults.
     */
    private static Bitmap draw(Typeface font, MaskFilter filter) {
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);
        paint.setTextSize(40);
        paint.setMaskFilter(filter);
        new Canvas(bitmap).drawText("Abg", 10, 55, paint);
        return bitmap;
    }

    /**
     * Weight and italic are compared as well as the pixels of "Abg", so fonts that differ only in
     * other glyphs count as the same.
     */
    private static boolean same(Typeface a, Typeface b) {
        return a.getWeight() == b.getWeight() && a.isItalic() == b.isItalic()
                && draw(a, null).sameAs(draw(b, null));
    }


}
