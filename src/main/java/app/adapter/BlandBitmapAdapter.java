/*
 * Supplies list rows that each show one BlandItem image, decoded from its drawable resource into a
 * Bitmap, and marks one chosen row with a colored background. Callers pass the item list, set the
 * chosen index with setSelectedPosition, then refresh the list so getView redraws the highlight;
 * rows are recycled through a view holder kept in each row's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.model.BlandItem;
import velronor.pencilsketch.R;

public class BlandBitmapAdapter extends BaseAdapter {

    /**
     * Raw list whose elements must be BlandItem, since getView casts each one.
     */
    ArrayList items;
    Context context;

    public BlandBitmapAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        final LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until a caller
     * sets another.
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
        BlandViewHolder blandViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bland, parent, false);
            blandViewHolder = new BlandViewHolder();
            blandViewHolder.image = (ImageView) convertView.findViewById(R.id.bland_img);
            blandViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(blandViewHolder);
        } else {
            blandViewHolder = (BlandViewHolder) convertView.getTag();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ((BlandItem) items.get(position)).getResourceId());
        blandViewHolder.image.setImageBitmap(bitmap);
        // Both branches set the background because rows are reused: without the else, a recycled
        // row could keep the highlight of the item it showed before.
        if (selectedPosition == position) {
            blandViewHolder.container.setBackgroundResource(R.color.custom_main);
        } else {
            blandViewHolder.container.setBackgroundResource(0);
        }
        return convertView;


    }


    static class BlandViewHolder {
        LinearLayout container;
        ImageView image;
    }
}
