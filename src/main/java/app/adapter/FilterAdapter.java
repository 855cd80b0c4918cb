/*
 * Supplies list rows that each preview one shared Bitmap through a GPUImageView, using the filter
 * that CurveFilters.createFilter builds for that row's FilterItem kind, and highlights one chosen
 * row. The same bitmap goes on every row and only the filter changes per position; callers set the
 * chosen index, can read it back with getSelectedPosition, and refresh the list to redraw the
 * highlight.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import app.model.FilterItem;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import velronor.pencilsketch.R;
import velronor.pencilsketch.View.CurveFilters;

public class FilterAdapter extends BaseAdapter {

    List<FilterItem> filters;
    Context context;
    /**
     * Source image previewed under every filter, held for the adapter's lifetime.
     */
    private Bitmap bitmap;

    public FilterAdapter(Context context, List<FilterItem> filters, Bitmap bitmap) {
        this.filters = filters;
        this.context = context;
        this.bitmap = bitmap;
        final LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Highlighted row index, 0 until set, so the first filter starts highlighted.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder filterViewHolder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_effact, parent, false);
            filterViewHolder = new FilterViewHolder();
            filterViewHolder.filterView = (GPUImageView) convertView.findViewById(R.id.small_filter);
            filterViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(filterViewHolder);
        } else {
            filterViewHolder = (FilterViewHolder) convertView.getTag();
        }
        FilterItem filterItem = (FilterItem) getItem(position);
        // Set on every bind, not just on inflation, and the filter is then replaced with the one
        // for this position, so a recycled row never keeps another row's filter.
        filterViewHolder.filterView.setImage(bitmap);
        filterViewHolder.filterView.setFilter(CurveFilters.createFilter(context, filterItem.getFilter()));
        // Both branches set the background so a reused row drops a highlight it carried from an
        // earlier position.
        if (selectedPosition == position) {
            filterViewHolder.container.setBackgroundResource(R.color.custom_main);
        } else {
            filterViewHolder.container.setBackgroundResource(0);
        }
        return convertView;
    }

    class FilterViewHolder {
        public LinearLayout container;
        public GPUImageView filterView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
