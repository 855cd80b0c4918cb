/* Stand-in for the GPU renderer's filter group: keeps its filters in order. */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class e0 extends d0 {
    private final List<d0> filters = new ArrayList<d0>();

    public void a(d0 filter) {
        filters.add(filter);
    }

    public List<d0> getFilters() {
        return filters;
    }
}
