package velronor.pencilsketch.View;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the filters of the effect presets and drives the vignette strength of VignetteActivity.
 */
public class CurveFilters {

    /**
     * NORMAL is the unfiltered preset; every ACV_x kind reads its tone curve from R.raw.x.
     */
    public enum CurveKind {
        NORMAL,
        ACV_afterglow, ACV_alice_in_wonderland, ACV_ambers, ACV_august_march, ACV_aurora,
        ACV_blood_orange, ACV_blue_poppies, ACV_carousel, ACV_cold_desert, ACV_cold_heart,
        ACV_digital_film, ACV_documentary, ACV_electric, ACV_ghosts_in_your_head,
        ACV_good_luck_charm, ACV_green_envy, ACV_humming_bees, ACV_hummingbirds, ACV_kiss_kiss,
        ACV_left_hand_blues, ACV_light_parades, ACV_lullabye, ACV_midnight_hour,
        ACV_moth_wings, ACV_old_postcards, ACV_old_postcards_ii, ACV_peacock_feathers,
        ACV_pistol, ACV_ragdoll, ACV_rivers_and_rain, ACV_rose_thorns_one, ACV_rose_thorns_two,
        ACV_set_you_free, ACV_snow_white, ACV_sparks, ACV_toes_in_the_ocean, ACV_twin_lungs,
        ACV_tz_curves_s, ACV_wild_at_heart, ACV_window_warmth, ACV_daisyspell, ACV_goldvase,
        ACV_lemonpell, ACV_oldpoppy, ACV_ivorybow
    }

    private GPUImageVignetteFilter vignetteFilter;

    public CurveFilters(GPUImageVignetteFilter vignetteFilter) {
        this.vignetteFilter = vignetteFilter;
    }

    /**
     * Seek bar value 0 to 100: 0 starts the vignette at the edge (none shows), 100 starts it at
     * the centre, so it covers the whole image.
     */
    public void setStrength(int strength) {
        vignetteFilter.setVignetteStart(1f - strength / 100f);
    }

    /**
     * NORMAL gives a plain filter; an ACV_ kind gives a tone-curve filter read from the raw
     * resource named after the prefix, e.g. ACV_aurora reads R.raw.aurora.
     */
    public static GPUImageFilter createFilter(Context context, CurveKind kind) {
        if (kind == CurveKind.NORMAL) {
            return new GPUImageFilter();
        }
        int curveId = context.getResources().getIdentifier(kind.name().substring(4), "raw", context.getPackageName());
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setFromCurveFileInputStream(context.getResources().openRawResource(curveId));
        return filter;
    }
}
