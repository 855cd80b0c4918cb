/*
 * Tests the home screen, reached through AppFlow.home(), which idles the splash for 6 s and opens
 * the home screen it starts. For the three picking modes, the test answers the gallery request
 * itself with receiveResult and a photo Uri. It then expects a crop intent that carries that Uri's
 * string under "image_Uri". The other buttons only have to start their named screens, checked in
 * the order they are pressed.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import velronor.pencilsketch.Activity.CropActivity;
import velronor.pencilsketch.Activity.FrameListActivity;
import velronor.pencilsketch.Activity.MainActivity;
import velronor.pencilsketch.Activity.MyCreation;
import velronor.pencilsketch.Activity.ShapeListActivity;
import velronor.pencilsketch.Activity.WebviewActivity;
import velronor.pencilsketch.View.SketchResources;

/**
 * The home screen: the three picking modes set their share title, open the gallery and hand the
 * picked image to the crop; the other buttons open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void pickingModesSetTitleAndHandPickedImageToCrop() throws Exception {
        MainActivity home = AppFlow.home();
        int[] buttons = {R.id.btn_SketchArt, R.id.btn_ColorSketch, R.id.btn_BlendSketch};
        String[] titles = {SketchResources.sketchArtTitle, SketchResources.colorSketchTitle,
                SketchResources.blandImageSketchTitle};
        Uri image = AppFlow.photo(40, 30);
        for (int i = 0; i < buttons.length; i++) {
            // Cleared first so each button has to set its own title rather than keep the last one.
            SketchResources.shareTitle = null;
            home.findViewById(buttons[i]).performClick();
            assertEquals(titles[i], SketchResources.shareTitle);
            // startedForResult() also removes the picker intent from the plain started list, so
            // the started() call below sees only the crop intent.
            ShadowActivity.IntentForResult picker = AppFlow.startedForResult(home);
            assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
            // Every picking mode is expected to use request code 2.
            assertEquals(2, picker.requestCode);
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
            Intent crop = AppFlow.started(home);
            assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
            assertEquals(image.toString(), crop.getStringExtra("image_Uri"));
        }
    }

    @Test
    public void cancelledPickOpensNothing() throws Exception {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_ColorSketch).performClick();
        ShadowActivity.IntentForResult picker = AppFlow.startedForResult(home);
        // A cancelled pick carries no data. The idle lets anything the home screen posts run
        // before the check that nothing was started.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        AppFlow.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void otherButtonsOpenTheirScreens() throws Exception {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_ShapeSketch).performClick();
        // open() takes each started intent in turn, so every press must start exactly the screen
        // checked right after it.
        AppFlow.open(home, ShapeListActivity.class);
        home.findViewById(R.id.btn_FrameSketch).performClick();
        AppFlow.open(home, FrameListActivity.class);
        home.findViewById(R.id.btn_MyCreation).performClick();
        AppFlow.open(home, MyCreation.class);
        home.findViewById(R.id.btn_Privacy).performClick();
        AppFlow.open(home, WebviewActivity.class);
    }
}
