package app.model;

import velronor.pencilsketch.View.CurveFilters.CurveKind;

/**
 * Holds the curve kind that FilterAdapter turns into a GPU filter. The name and colour id passed
 * to the constructor are not stored.
 */
public class FilterItem {
    private CurveKind filter;

    private int position;

    public FilterItem(String name, CurveKind filter, int filterColorId, int position) {
        this.filter = filter;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public CurveKind getFilter() {
        return filter;
    }

}
