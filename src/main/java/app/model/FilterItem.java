/*
 * Holds a CurveKind and a curve resource id for one filter choice; FilterAdapter reads the kind to
 * build each row's preview filter.
 */
package app.model;

import velronor.pencilsketch.View.CurveFilters.CurveKind;

public class FilterItem {
    private CurveKind filter;

    private int curveResource;

    public FilterItem(String name, CurveKind filter, int filterColorId, int curveResource) {
        this.filter = filter;
        this.curveResource = curveResource;
    }

    public int getCurveResource() {
        return curveResource;
    }

    public CurveKind getFilter() {
        return filter;
    }

}
