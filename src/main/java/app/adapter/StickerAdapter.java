/*
 * Supplies grid cells that each show a Sticker drawable loaded through Glide, with a selection
 * overlay shown or hidden from the Sticker's own selected flag. Unlike the other adapters,
 * selection lives in the Sticker objects, so callers change it with setSelected and refresh the
 * grid. Each cell is sized to a quarter of the screen width when first inflated.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.sticker.Sticker;
import velronor.pencilsketch.R;

public class StickerAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose elements must be Sticker, since getView casts them.
     */
    ArrayList stickers;
    private int screenWidth;

    public StickerAdapter(Context context, ArrayList backgrounds) {
        this.context = context;
        this.stickers = backgrounds;
        final LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        StickerViewHolder backgroundViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_grid_item, parent, false);
            backgroundViewHolder = new StickerViewHolder();
            backgroundViewHolder.frame = (FrameLayout) convertView.findViewById(R.id.fl_Main);
            backgroundViewHolder.stickerView = (ImageView) convertView.findViewById(R.id.iv_Sticker);
            backgroundViewHolder.selectedView = (ImageView) convertView.findViewById(R.id.iv_Selected);
            // Square cell a quarter of the screen wide, e.g. a 1080 px wide screen gives 270 by
            // 270; set only on inflation, so recycled cells keep that size.
            backgroundViewHolder.frame.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 4, screenWidth / 4));
            convertView.setTag(backgroundViewHolder);
        } else {
            backgroundViewHolder = (StickerViewHolder) convertView.getTag();
        }
        Sticker backgroundItem = (Sticker) stickers.get(position);
        // The id is boxed to Integer so Glide treats it as a drawable resource id.
        Glide.with(context).load(Integer.valueOf(backgroundItem.getStickerId())).into(backgroundViewHolder.stickerView);
        // Both states are set because cells are reused; a recycled cell would otherwise keep the
        // overlay of its earlier sticker.
        if (((Sticker) stickers.get(position)).isSelected()) {
            backgroundViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            backgroundViewHolder.selectedView.setVisibility(View.GONE);
        }
        System.gc();
        return convertView;
    }

    private class StickerViewHolder {
        FrameLayout frame;
        ImageView stickerView;
        ImageView selectedView;
    }

}
