/*
 * Supplies the fixed set of curve presets. A lazily created shared instance hands out a list on
 * each getFilterItems call, holding 46 FilterItem entries. Each entry pairs a string id, a
 * CurveFilters.CurveKind constant, a zero and a raw resource id. Callers first get the instance
 * through getInstance and then request the list. The provider keeps no state beyond that instance,
 * so changing one returned list has no effect on the next.
 */
package velronor.pencilsketch.View;

import java.util.ArrayList;
import java.util.List;

import app.model.FilterItem;
import velronor.pencilsketch.R;

public class CurvePresetProvider {

    /**
     * Holds the one shared provider; it stays null until the first getInstance call creates it.
     */
    private static CurvePresetProvider instance;

    /**
     * Private, so getInstance is the only way code outside this class can obtain a provider.
     */
    private CurvePresetProvider() {
    }

    /**
     * Creates the provider on first use with a check, lock and recheck sequence. The outer null
     * test skips the lock once the instance exists. The same object is returned on every later
     * call.
     */
    public static CurvePresetProvider getInstance() {
        if (instance == null) {
            synchronized (CurvePresetProvider.class) {
                // Checked again under the class lock because another thread may have created the
                // instance while this one waited, and without this test a second provider could
                // replace the first.
                if (instance == null) {
                    instance = new CurvePresetProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new ArrayList on every call, so each caller owns and may change its copy. Entries
     * keep the order of the add calls, and each string id equals its one-based position: index 0
     * holds "1" and index 45 holds "46". The third argument is 0 in every entry.
     */
    public List<FilterItem> getFilterItems() {
        List<FilterItem> list = new ArrayList<FilterItem>();
        // The first entry uses the NORMAL kind but names the same afterglow raw resource as entry
        // "2", so these two differ only in id and kind.
        list.add(new FilterItem("1", CurveFilters.CurveKind.NORMAL, 0, R.raw.afterglow));
        list.add(new FilterItem("2", CurveFilters.CurveKind.ACV_afterglow, 0, R.raw.afterglow));
        list.add(new FilterItem("3", CurveFilters.CurveKind.ACV_alice_in_wonderland, 0, R.raw.alice_in_wonderland));
        list.add(new FilterItem("4", CurveFilters.CurveKind.ACV_ambers, 0, R.raw.ambers));
        list.add(new FilterItem("5", CurveFilters.CurveKind.ACV_august_march, 0, R.raw.august_march));
        list.add(new FilterItem("6", CurveFilters.CurveKind.ACV_aurora, 0, R.raw.aurora));
        list.add(new FilterItem("7", CurveFilters.CurveKind.ACV_blood_orange, 0, R.raw.blood_orange));
        list.add(new FilterItem("8", CurveFilters.CurveKind.ACV_blue_poppies, 0, R.raw.blue_poppies));
        list.add(new FilterItem("9", CurveFilters.CurveKind.ACV_carousel, 0, R.raw.carousel));
        list.add(new FilterItem("10", CurveFilters.CurveKind.ACV_cold_desert, 0, R.raw.cold_desert));
        list.add(new FilterItem("11", CurveFilters.CurveKind.ACV_cold_heart, 0, R.raw.cold_heart));
        list.add(new FilterItem("12", CurveFilters.CurveKind.ACV_digital_film, 0, R.raw.digital_film));
        list.add(new FilterItem("13", CurveFilters.CurveKind.ACV_documentary, 0, R.raw.documentary));
        list.add(new FilterItem("14", CurveFilters.CurveKind.ACV_electric, 0, R.raw.electric));
        list.add(new FilterItem("15", CurveFilters.CurveKind.ACV_ghosts_in_your_head, 0, R.raw.ghosts_in_your_head));
        list.add(new FilterItem("16", CurveFilters.CurveKind.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        list.add(new FilterItem("17", CurveFilters.CurveKind.ACV_green_envy, 0, R.raw.green_envy));
        list.add(new FilterItem("18", CurveFilters.CurveKind.ACV_humming_bees, 0, R.raw.humming_bees));
        list.add(new FilterItem("19", CurveFilters.CurveKind.ACV_hummingbirds, 0, R.raw.hummingbirds));
        list.add(new FilterItem("20", CurveFilters.CurveKind.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        list.add(new FilterItem("21", CurveFilters.CurveKind.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        list.add(new FilterItem("22", CurveFilters.CurveKind.ACV_light_parades, 0, R.raw.light_parades));
        list.add(new FilterItem("23", CurveFilters.CurveKind.ACV_lullabye, 0, R.raw.lullabye));
        list.add(new FilterItem("24", CurveFilters.CurveKind.ACV_midnight_hour, 0, R.raw.midnight_hour));
        list.add(new FilterItem("25", CurveFilters.CurveKind.ACV_moth_wings, 0, R.raw.moth_wings));
        list.add(new FilterItem("26", CurveFilters.CurveKind.ACV_old_postcards, 0, R.raw.old_postcards));
        list.add(new FilterItem("27", CurveFilters.CurveKind.ACV_old_postcards_ii, 0, R.raw.old_postcards_ii));
        list.add(new FilterItem("28", CurveFilters.CurveKind.ACV_peacock_feathers, 0, R.raw.peacock_feathers));
        list.add(new FilterItem("29", CurveFilters.CurveKind.ACV_pistol, 0, R.raw.pistol));
        list.add(new FilterItem("30", CurveFilters.CurveKind.ACV_ragdoll, 0, R.raw.ragdoll));
        list.add(new FilterItem("31", CurveFilters.CurveKind.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        list.add(new FilterItem("32", CurveFilters.CurveKind.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        list.add(new FilterItem("33", CurveFilters.CurveKind.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));
        list.add(new FilterItem("34", CurveFilters.CurveKind.ACV_set_you_free, 0, R.raw.set_you_free));
        list.add(new FilterItem("35", CurveFilters.CurveKind.ACV_snow_white, 0, R.raw.snow_white));
        list.add(new FilterItem("36", CurveFilters.CurveKind.ACV_sparks, 0, R.raw.sparks));
        list.add(new FilterItem("37", CurveFilters.CurveKind.ACV_toes_in_the_ocean, 0, R.raw.toes_in_the_ocean));
        list.add(new FilterItem("38", CurveFilters.CurveKind.ACV_twin_lungs, 0, R.raw.twin_lungs));
        list.add(new FilterItem("39", CurveFilters.CurveKind.ACV_tz_curves_s, 0, R.raw.tz_curves_s));
        list.add(new FilterItem("40", CurveFilters.CurveKind.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        list.add(new FilterItem("41", CurveFilters.CurveKind.ACV_window_warmth, 0, R.raw.window_warmth));
        // From entry "42" on, the kind names and raw resource names still match one to one, as in
        // the entries above, and the ids keep counting up by one.
        list.add(new FilterItem("42", CurveFilters.CurveKind.ACV_daisyspell, 0, R.raw.daisyspell));
        list.add(new FilterItem("43", CurveFilters.CurveKind.ACV_goldvase, 0, R.raw.goldvase));
        list.add(new FilterItem("44", CurveFilters.CurveKind.ACV_lemonpell, 0, R.raw.lemonpell));
        list.add(new FilterItem("45", CurveFilters.CurveKind.ACV_oldpoppy, 0, R.raw.oldpoppy));
        list.add(new FilterItem("46", CurveFilters.CurveKind.ACV_ivorybow, 0, R.raw.ivorybow));
        // The list always has 46 entries, since no entry depends on a condition.
        return list;
    }

}
