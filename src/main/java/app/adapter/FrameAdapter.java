/*
 * Supplies list rows that each show a SketchFrameItem's thumbnail drawable, set directly by
 * resource id, and highlights the row at the chosen index. Rows are recycled with a view holder
 * stored in the row's tag; after setSelectedPosition the caller must refresh the list for the
 * highlight to move.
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

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchFrameItem;

public class FrameAdapter extends BaseAdapter {

    ArrayList<SketchFrameItem> items;
    Context context;

    public FrameAdapter(Context context, ArrayList<SketchFrameItem> items) {
        this.context = context;
        this.items = items;
        final LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Starts at 0, so the first frame is highlighted before any selection is made.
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

    /**
     * The id is just the position, so it does not follow an item if the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FrameViewHolder frameViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
            frameViewHolder = new FrameViewHolder();
            frameViewHolder.image = (ImageView) convertView.findViewById(R.id.frame_img);
            frameViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(frameViewHolder);
        } else {
            frameViewHolder = (FrameViewHolder) convertView.getTag();
        }
        frameViewHolder.image.setImageResource(items.get(position).getThumbResourceId());

        // Resetting to 0 clears the background, which a recycled row needs when it had been the
        // highlighted one.
        if (selectedPosition == position) {
            frameViewHolder.container.setBackgroundResource(R.color.custom_main);
        } else {
            frameViewHolder.container.setBackgroundResource(0);
        }
        return convertView;
    }

    static class FrameViewHolder {
        LinearLayout container;
        ImageView image;
    }
}
