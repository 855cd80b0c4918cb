/*
 * Holds app-wide resource lists and strings in static fields that other code reads directly.
 * Constructing an instance fills those fields. The constructor turns two instance arrays of
 * drawable ids into ResourceItem lists of 35 shapes and 35 collages. It also builds 40
 * SketchFrameItem entries from matching numbered drawables. Each construction replaces the three
 * static lists with new ones, so a reference taken earlier keeps the old list. The title and link
 * strings are public, static and not final, so any code may reassign them for all readers.
 */
package velronor.pencilsketch.View;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import app.model.ResourceItem;
import velronor.pencilsketch.R;

public class SketchResources {

    /**
     * Shape list built from shapeDrawableIds in array order; it is null until the first
     * SketchResources is constructed.
     */
    public static ArrayList<ResourceItem> shapeItems;
    /**
     * Collage list built from collageDrawableIds in array order; it is null until the first
     * construction.
     */
    public static ArrayList<ResourceItem> collageItems;
    /**
     * The 40 frame entries made by initSketchItems; null until the first construction.
     */
    public static ArrayList<SketchFrameItem> sketchItems;

    /**
     * Neither bitmap is assigned in this class, so both are null until some caller stores one.
     */
    public static Bitmap thumbnailBitmap;
    public static Bitmap previewBitmap;
    /**
     * The title strings have initial values, but any code can change them, and the change is seen
     * everywhere.
     */
    public static String appTitle = "Pencile SketchArt";
    public static String sketchArtTitle = "SketchArt";
    public static String colorSketchTitle = "ColorSketch";
    public static String blandImageSketchTitle = "BlandImageSketch";
    public static String shapeSketchTitle = "ShapeSketch";
    public static String shapeFrameTitle = "ShapeFrame";
    public static String rateAppUrl = "https://play.google.com/store/apps/details?id=examplesoft.pencilsketch";
    /**
     * shareTitle and shareMessage have no initial value here, so they read as null until assigned.
     */
    public static String shareTitle;
    public static String shareMessage;
    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Examplesoft&hl=en";
    public static String blogUrl = "https://examplesoft-apps.example/";


    /**
     * An instance field, initialised before the constructor body runs, so the loop in
     * initShapeAndCollageItems always sees all 35 ids. Position i in this array becomes position i
     * in shapeItems.
     */
    int[] shapeDrawableIds = {
            R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4, R.drawable.shape5,
            R.drawable.shape6, R.drawable.shape7, R.drawable.shape8, R.drawable.shape9, R.drawable.shape10,
            R.drawable.shape11, R.drawable.shape12, R.drawable.shape13, R.drawable.shape14, R.drawable.shape15,
            R.drawable.shape16, R.drawable.shape17, R.drawable.shape18, R.drawable.shape19, R.drawable.shape20,
            R.drawable.shape21, R.drawable.shape22, R.drawable.shape23, R.drawable.shape24, R.drawable.shape25,
            R.drawable.shape26, R.drawable.shape27, R.drawable.shape28, R.drawable.shape29, R.drawable.shape30,
            R.drawable.shape31, R.drawable.shape32, R.drawable.shape33, R.drawable.shape34, R.drawable.shape35,
    };

    /**
     * 35 collage ids, copied in order into collageItems; the trailing comma before the closing
     * brace adds no element.
     */
    int[] collageDrawableIds = {
            R.drawable.collage_1, R.drawable.collage_2, R.drawable.collage_3, R.drawable.collage_4, R.drawable.collage_5,
            R.drawable.collage_6, R.drawable.collage_7, R.drawable.collage_8, R.drawable.collage_9, R.drawable.collage_10,
            R.drawable.collage_11, R.drawable.collage_12, R.drawable.collage_13, R.drawable.collage_14, R.drawable.collage_15,
            R.drawable.collage_16, R.drawable.collage_17, R.drawable.collage_18, R.drawable.collage_19, R.drawable.collage_20,
            R.drawable.collage_21, R.drawable.collage_22, R.drawable.collage_23, R.drawable.collage_24, R.drawable.collage_25,
            R.drawable.collage_26, R.drawable.collage_27, R.drawable.collage_28, R.drawable.collage_29, R.drawable.collage_30,
            R.drawable.collage_31, R.drawable.collage_32, R.drawable.collage_33, R.drawable.collage_34, R.drawable.collage_35,};


    /**
     * Fills all three static lists, which replaces the lists any earlier instance built, for every
     * reader.
     */
    public SketchResources(Context context) {

        // The two init calls write separate fields, so swapping their order would not change the
        // result.
        initShapeAndCollageItems();
        initSketchItems();
    }

    /**
     * Adds 40 entries in which the nth entry takes the p, f and m drawables numbered n. So
     * sketchItems.get(0) uses p1, f1 and m1, and get(39) uses p40, f40 and m40.
     */
    private void initSketchItems() {
        // Assigning a new list rather than clearing the old one means code still holding the
        // previous list keeps its entries.
        sketchItems = new ArrayList<>();

        sketchItems.add(new SketchFrameItem(R.drawable.p1, R.drawable.f1, R.drawable.m1));
        sketchItems.add(new SketchFrameItem(R.drawable.p2, R.drawable.f2, R.drawable.m2));
        sketchItems.add(new SketchFrameItem(R.drawable.p3, R.drawable.f3, R.drawable.m3));
        sketchItems.add(new SketchFrameItem(R.drawable.p4, R.drawable.f4, R.drawable.m4));
        sketchItems.add(new SketchFrameItem(R.drawable.p5, R.drawable.f5, R.drawable.m5));
        sketchItems.add(new SketchFrameItem(R.drawable.p6, R.drawable.f6, R.drawable.m6));
        sketchItems.add(new SketchFrameItem(R.drawable.p7, R.drawable.f7, R.drawable.m7));
        sketchItems.add(new SketchFrameItem(R.drawable.p8, R.drawable.f8, R.drawable.m8));
        sketchItems.add(new SketchFrameItem(R.drawable.p9, R.drawable.f9, R.drawable.m9));
        sketchItems.add(new SketchFrameItem(R.drawable.p10, R.drawable.f10, R.drawable.m10));
        sketchItems.add(new SketchFrameItem(R.drawable.p11, R.drawable.f11, R.drawable.m11));
        sketchItems.add(new SketchFrameItem(R.drawable.p12, R.drawable.f12, R.drawable.m12));
        sketchItems.add(new SketchFrameItem(R.drawable.p13, R.drawable.f13, R.drawable.m13));
        sketchItems.add(new SketchFrameItem(R.drawable.p14, R.drawable.f14, R.drawable.m14));
        sketchItems.add(new SketchFrameItem(R.drawable.p15, R.drawable.f15, R.drawable.m15));
        sketchItems.add(new SketchFrameItem(R.drawable.p16, R.drawable.f16, R.drawable.m16));
        sketchItems.add(new SketchFrameItem(R.drawable.p17, R.drawable.f17, R.drawable.m17));
        sketchItems.add(new SketchFrameItem(R.drawable.p18, R.drawable.f18, R.drawable.m18));
        sketchItems.add(new SketchFrameItem(R.drawable.p19, R.drawable.f19, R.drawable.m19));
        sketchItems.add(new SketchFrameItem(R.drawable.p20, R.drawable.f20, R.drawable.m20));
        sketchItems.add(new SketchFrameItem(R.drawable.p21, R.drawable.f21, R.drawable.m21));
        sketchItems.add(new SketchFrameItem(R.drawable.p22, R.drawable.f22, R.drawable.m22));
        sketchItems.add(new SketchFrameItem(R.drawable.p23, R.drawable.f23, R.drawable.m23));
        sketchItems.add(new SketchFrameItem(R.drawable.p24, R.drawable.f24, R.drawable.m24));
        sketchItems.add(new SketchFrameItem(R.drawable.p25, R.drawable.f25, R.drawable.m25));
        sketchItems.add(new SketchFrameItem(R.drawable.p26, R.drawable.f26, R.drawable.m26));
        sketchItems.add(new SketchFrameItem(R.drawable.p27, R.drawable.f27, R.drawable.m27));
        sketchItems.add(new SketchFrameItem(R.drawable.p28, R.drawable.f28, R.drawable.m28));
        sketchItems.add(new SketchFrameItem(R.drawable.p29, R.drawable.f29, R.drawable.m29));
        sketchItems.add(new SketchFrameItem(R.drawable.p30, R.drawable.f30, R.drawable.m30));
        sketchItems.add(new SketchFrameItem(R.drawable.p31, R.drawable.f31, R.drawable.m31));
        sketchItems.add(new SketchFrameItem(R.drawable.p32, R.drawable.f32, R.drawable.m32));
        sketchItems.add(new SketchFrameItem(R.drawable.p33, R.drawable.f33, R.drawable.m33));
        sketchItems.add(new SketchFrameItem(R.drawable.p34, R.drawable.f34, R.drawable.m34));
        sketchItems.add(new SketchFrameItem(R.drawable.p35, R.drawable.f35, R.drawable.m35));
        sketchItems.add(new SketchFrameItem(R.drawable.p36, R.drawable.f36, R.drawable.m36));
        sketchItems.add(new SketchFrameItem(R.drawable.p37, R.drawable.f37, R.drawable.m37));
        sketchItems.add(new SketchFrameItem(R.drawable.p38, R.drawable.f38, R.drawable.m38));
        sketchItems.add(new SketchFrameItem(R.drawable.p39, R.drawable.f39, R.drawable.m39));
        sketchItems.add(new SketchFrameItem(R.drawable.p40, R.drawable.f40, R.drawable.m40));

    }

    /**
     * Wraps each id in a ResourceItem in array order. For example, shapeDrawableIds[0] (shape1)
     * becomes shapeItems.get(0), and both lists end with 35 entries.
     */
    private void initShapeAndCollageItems() {
        // Both lists are replaced before filling, so repeated construction never appends
        // duplicates to an existing list.
        shapeItems = new ArrayList<>();
        collageItems = new ArrayList<>();

        for (int drawableId : shapeDrawableIds) {
            shapeItems.add(new ResourceItem(drawableId));
        }

        for (int drawableId : collageDrawableIds) {
            collageItems.add(new ResourceItem(drawableId));
        }

    }
}
