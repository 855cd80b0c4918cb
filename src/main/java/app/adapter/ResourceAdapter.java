/*
 * Supplies list rows that each show a ResourceItem's drawable by resource id, reusing the
 * item_bland row layout, and paints one chosen row with a highlight color. Recycled rows keep
 * their looked-up views in a holder in the row's tag, so getView only rebinds the image and
 * background.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.model.ResourceItem;
import velronor.pencilsketch.R;

public class ResourceAdapter extends BaseAdapter {

    ArrayList<ResourceItem> items;
    Context context;

    public ResourceAdapter(Context context, ArrayList<ResourceItem> items) {
        this.context = context;
        this.items = items;
        final LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Highlighted index, 0 by default; changing it does not redraw rows by itself, so callers
     * refresh the list afterwards.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder resourceViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bland, parent, false);
            resourceViewHolder = new ResourceViewHolder();
            resourceViewHolder.image = (ImageView) convertView.findViewById(R.id.bland_img);
            resourceViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(resourceViewHolder);
        } else {
            resourceViewHolder = (ResourceViewHolder) convertView.getTag();
        }
        // setImageResource loads the drawable from the id on each bind, replacing whatever image a
        // reused row held.
        resourceViewHolder.image.setImageResource(items.get(position).getResourceId());

        // Only an exact match highlights; any other index, including one outside the list, leaves
        // every row without a background.
        if (selectedPosition == position) {
            resourceViewHolder.container.setBackgroundResource(R.color.custom_main);
        } else {
            resourceViewHolder.container.setBackgroundResource(0);
        }
        return convertView;
    }

    static class ResourceViewHolder {
        LinearLayout container;
        ImageView image;
    }
}
