/*
 * Turns an index from 0 to 31 into a Typeface by splitting it into a base family, a weight and an
 * italic flag, and gives each index its own static fontN method. Every fontN calls the private
 * font method, so the order comes from that arithmetic: each run of eight indices shares a base,
 * each pair within a run shares a weight, and the odd member of each pair is italic.
 */
package editor.text.tools;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The 32 typefaces of the text font grid: four bases (sans serif, serif, monospace and the
 * bundled Cheveuxdange asset), each in weights 300, 400, 700 and 900, upright and italic.
 */
public class FontFactory {

    /**
     * Indexed by (i % 8) / 2, which is 0 to 3 for any index from 0 to 31, so each weight covers
     * one pair within a run of eight.
     */
    private static final int[] WEIGHTS = {300, 400, 700, 900};

    /**
     * Font i uses base i / 8, weight (i % 8) / 2 and italic when i is odd; for example font 13 is
     * serif, weight 700, italic.
     */
    private static Typeface font(Context context, int i) {
        Typeface base;
        // Integer division picks the base: indices 0 to 7 give 0, 8 to 15 give 1, 16 to 23 give 2
        // and 24 to 31 give 3.
        switch (i / 8) {
            case 0:
                base = Typeface.SANS_SERIF;
                break;
            case 1:
                base = Typeface.SERIF;
                break;
            case 2:
                base = Typeface.MONOSPACE;
                break;
            // Case 3 lands here. The asset font is read through the context on every call, and
            // this is the only branch that uses the context argument.
            default:
                base = Typeface.createFromAsset(context.getAssets(), "Cheveuxdange.ttf");
                break;
        }
        // Example: font 27 gives base 3 (Cheveuxdange); 27 % 8 = 3 and 3 / 2 = 1 give weight 400;
        // 27 is odd, so the face is italic.
        return Typeface.create(base, WEIGHTS[(i % 8) / 2], i % 2 == 1);
    }

    /**
     * Sans serif, weight 300, upright. Each fontN below returns font(context, N) for its own N.
     */
    public static Typeface font0(Context context) {
        return font(context, 0);
    }

    public static Typeface font1(Context context) {
        return font(context, 1);
    }

    public static Typeface font2(Context context) {
        return font(context, 2);
    }

    public static Typeface font3(Context context) {
        return font(context, 3);
    }

    public static Typeface font4(Context context) {
        return font(context, 4);
    }

    public static Typeface font5(Context context) {
        return font(context, 5);
    }

    public static Typeface font6(Context context) {
        return font(context, 6);
    }

    public static Typeface font7(Context context) {
        return font(context, 7);
    }

    public static Typeface font8(Context context) {
        return font(context, 8);
    }

    public static Typeface font9(Context context) {
        return font(context, 9);
    }

    public static Typeface font10(Context context) {
        return font(context, 10);
    }

    public static Typeface font11(Context context) {
        return font(context, 11);
    }

    public static Typeface font12(Context context) {
        return font(context, 12);
    }

    public static Typeface font13(Context context) {
        return font(context, 13);
    }

    public static Typeface font14(Context context) {
        return font(context, 14);
    }

    public static Typeface font15(Context context) {
        return font(context, 15);
    }

    public static Typeface font16(Context context) {
        return font(context, 16);
    }

    public static Typeface font17(Context context) {
        return font(context, 17);
    }

    public static Typeface font18(Context context) {
        return font(context, 18);
    }

    public static Typeface font19(Context context) {
        return font(context, 19);
    }

    public static Typeface font20(Context context) {
        return font(context, 20);
    }

    public static Typeface font21(Context context) {
        return font(context, 21);
    }

    public static Typeface font22(Context context) {
        return font(context, 22);
    }

    public static Typeface font23(Context context) {
        return font(context, 23);
    }

    public static Typeface font24(Context context) {
        return font(context, 24);
    }

    public static Typeface font25(Context context) {
        return font(context, 25);
    }

    public static Typeface font26(Context context) {
        return font(context, 26);
    }

    public static Typeface font27(Context context) {
        return font(context, 27);
    }

    public static Typeface font28(Context context) {
        return font(context, 28);
    }

    public static Typeface font29(Context context) {
        return font(context, 29);
    }

    public static Typeface font30(Context context) {
        return font(context, 30);
    }

    /**
     * The last index: 31 / 8 = 3 gives Cheveuxdange, 31 % 8 = 7 and 7 / 2 = 3 give weight 900, and
     * the odd index gives italic.
     */
    public static Typeface font31(Context context) {
        return font(context, 31);
    }
}
