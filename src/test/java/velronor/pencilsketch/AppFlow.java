package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velronor.pencilsketch.Activity.BlendSketchActivity;
import velronor.pencilsketch.Activity.CropActivity;
import velronor.pencilsketch.Activity.ImageEditActivity;
import velronor.pencilsketch.Activity.MainActivity;
import velronor.pencilsketch.Activity.SplashActivity;
import velronor.pencilsketch.View.SketchResources;

/**
 * Drives the app as a user does, from its start and through its own intents: each step takes the
 * intent the current screen started and builds the screen it names.
 */
final class AppFlow {

    private AppFlow() {
    }

    /** Starts the splash and follows it to the home screen. */
    static MainActivity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        return open(splash, MainActivity.class);
    }

    /** The next screen that from started (some screens start it from a background thread). */
    static Intent started(Activity from) {
        Intent intent = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (intent == null && System.currentTimeMillis() < deadline) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Builds the screen that from started, after checking it is the expected one. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = started(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The intent that from started last for a result. Robolectric lists it among the started
     * intents as well; it is taken off there too, so that started() sees only later ones.
     */
    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Builds the screen that from started for a result. */
    static <T extends Activity> T openForResult(Activity from, Class<T> expected, int requestCode) {
        ShadowActivity.IntentForResult started = startedForResult(from);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    /** Answers the gallery picker that from opened with the given image, and opens the crop. */
    static CropActivity pick(Activity from, Uri image) {
        ShadowActivity.IntentForResult picker = startedForResult(from);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(from).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        return open(from, CropActivity.class);
    }

    /** Presses Done on the crop and opens the mode screen it leads to. */
    static <T extends Activity> T crop(CropActivity crop, Class<T> mode) {
        crop.findViewById(R.id.buttonDone).performClick();
        return open(crop, mode);
    }

    /** Home → Blend Image Sketch → pick → crop → Next: the image editor as a user reaches it. */
    static ImageEditActivity imageEdit() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btn_BlendSketch).performClick();
        BlendSketchActivity blend = crop(pick(home, photo(300, 300)), BlendSketchActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        blend.findViewById(R.id.Bland_Next).performClick();
        return open(blend, ImageEditActivity.class);
    }

    /** The last save: checks its folder, timestamp name and JPEG type, and decodes it. */
    static Bitmap savedJpeg() {
        File saved = new File(SketchResources.shareMessage);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pencile SketchArt"), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return jpeg;
    }

    /** Puts a plain file where the save folder goes, so that saving fails as on unwritable storage. */
    static void blockSaves() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), SketchResources.appTitle).createNewFile());
    }

    /** Presses a save button when saving fails: a toast says so, and the screen stays. */
    static void assertSaveRefused(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** A PNG photo file: the left half dark, the right half light. */
    static Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 220, 200));
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(40, 60, 30));
            }
        }
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(10);
            idle();
        }
    }
}
