/*
 * Reaches SaveShare through a real Sketch Art save from the home screen, then checks what it
 * shows, the intents its share buttons build and how My Creation lists saved files. After a save,
 * SketchResources.shareMessage holds the written file's path, and the tests read the file back
 * from it. The four share buttons are paired with packages by index through TARGETS and BUTTONS.
 * Each test decides which of those packages Robolectric's package manager reports as installed.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velronor.pencilsketch.AppFlow.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import velronor.pencilsketch.Activity.*;
import velronor.pencilsketch.View.SketchResources;

/**
 * Save & share and My Creation, reached from a real Sketch Art save, and their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /**
     * Each entry holds a package name and the name used in the missing-app toast, in the same
     * order as BUTTONS.
     */
    private static final String[][] TARGETS = {
        {"com.whatsapp", "WhatsApp"}, {"com.bsb.hike", "Hike"},
        {"com.instagram.android", "Instagram"}, {"com.facebook.katana", "Facebook"}};
    private static final int[] BUTTONS = {R.id.iv_whatsapp, R.id.iv_Hike, R.id.iv_instagram, R.id.iv_facebook};

    /** FileProvider caches its roots statically; each test has its own external storage. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // sCache is a private static map in androidx FileProvider. Clearing it by reflection makes
        // the provider rebuild its roots for this test's paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void sketchArtSaveShowsTheImageAndItsPath() throws Exception {
        SaveShare share = save();
        // Decoding the file at the stored path checks that a real JPEG with the thumbnail's width
        // was written.
        File saved = new File(SketchResources.shareMessage);
        assertEquals(SketchResources.thumbnailBitmap.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        ImageView image = share.findViewById(R.id.finalimg);
        assertSame(SketchResources.thumbnailBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(saved.getPath(), ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        // Back on SaveShare must not finish the screen.
        share.onBackPressed();
        assertFalse(share.isFinishing());
    }

    @Test
    public void myCreationOpensOnAClearedTaskAndShowsTheSave() throws Exception {
        SaveShare share = save();
        share.findViewById(R.id.tv_creation).performClick();
        assertTrue(share.isFinishing());
        // peekNextStartedActivity leaves the intent queued, so open can still take it below.
        int flags = shadowOf(share).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flags);
        MyCreation creation = open(share, MyCreation.class);
        GridView grid = creation.findViewById(R.id.grid_Creation);
        // The grid must list exactly the file just saved, as a File equal to the stored path.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(new File(SketchResources.shareMessage), grid.getAdapter().getItem(0));
        // waitUntil polls until the single cell exists and its frame image has a drawable.
        waitUntil(() -> grid.getChildCount() == 1
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.frame_img)).getDrawable() != null);
    }

    @Test
    public void eachInstalledTargetGetsTheImageThroughTheProvider() throws Exception {
        SaveShare share = save();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(share.getPackageManager());
        for (int i = 0; i < 4; i++) {
            // The fake target is named after its package plus ".Share". It gets the DEFAULT
            // category, which an implicit SEND intent needs in order to match.
            ComponentName target = new ComponentName(TARGETS[i][0], TARGETS[i][0] + ".Share");
            IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addActivityIfNotPresent(target);
            packages.addIntentFilterForActivity(target, filter);

            share.findViewById(BUTTONS[i]).performClick();
            Intent sent = started(share);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(TARGETS[i][0], sent.getPackage());
            // The text must carry the rate-app link. The stream must be a content URI from the
            // app's provider whose path ends in the saved file's name.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(SketchResources.rateAppUrl));
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(stream.toString().startsWith("content://velronor.pencilsketch.provider/"));
            assertTrue(stream.getPath().endsWith(new File(SketchResources.shareMessage).getName()));
        }
        // While every target is installed, no toast may appear.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingAppToastsAndShareMoreOpensAChooser() throws Exception {
        SaveShare share = save();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With nothing registered, each button must toast "<name> doesn't installed" and start no
        // activity.
        for (int i = 0; i < 4; i++) {
            share.findViewById(BUTTONS[i]).performClick();
            assertEquals(TARGETS[i][1] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the system chooser
        share.findViewById(R.id.iv_Share_More).performClick();
        // Share More wraps a SEND image intent in ACTION_CHOOSER. Its stream is checked only for
        // the content scheme.
        Intent chooser = started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals("image/*", inner.getType());
        Uri stream = inner.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void myCreationListsTheJpegsNewestFirst() throws Exception {
        // Before anything is saved, the grid has zero items.
        assertEquals(0, grid().getCount());
        File folder = new File(Environment.getExternalStorageDirectory(), SketchResources.appTitle);
        folder.mkdirs();
        String[] names = {"1.jpeg", "3.jpeg", "2.jpeg", "4.png"};
        for (String name : names) {
            File file = new File(folder, name);
            // Modification times are the name's first character times 100000 ms. For example, '1'
            // (49) gives 4,900,000 and '3' (51) gives 5,100,000, so 3.jpeg is newest. 4.png,
            // though newer still, must not be listed.
            assertTrue(file.createNewFile() && file.setLastModified(name.charAt(0) * 100000L));
        }
        ListAdapter grid = grid();
        String order = "";
        for (int i = 0; i < grid.getCount(); i++) {
            order += ((File) grid.getItem(i)).getName() + " ";
        }
        assertEquals("3.jpeg 2.jpeg 1.jpeg ", order);
    }

    /** A real save: Sketch Art from the home screen, Save, and the SaveShare it opens. */
    private static SaveShare save() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btn_SketchArt).performClick();
        SketchArtActivity art = crop(pick(home, photo(300, 300)), SketchArtActivity.class);
        art.findViewById(R.id.pencile_Save).performClick();
        return open(art, SaveShare.class);
    }

    private static ListAdapter grid() {
        // A new MyCreation is built on each call, so the adapter reflects the folder as it is at
        // that moment.
        MyCreation creation = Robolectric.setupActivity(MyCreation.class);
        return ((GridView) creation.findViewById(R.id.grid_Creation)).getAdapter();
    }
}
