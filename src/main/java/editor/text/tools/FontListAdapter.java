/*
 * Supplies a grid with one TextView cell per typeface in the given list, each showing the same
 * sample text in its own face.
 */
package editor.text.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter showing a sample text in each typeface of the list; cells are TextViews built in
 * code and reused through convertView.
 */
public class FontListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as given and not copied, so getCount and getView see later changes to the caller's
     * list.
     */
    private final ArrayList<Typeface> fonts;

    public FontListAdapter(Context context, ArrayList<Typeface> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // Padding, gravity, text size, colour and text are set only when a cell is first built,
        // because a recycled cell already has them.
        if (cell == null) {
            cell = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            cell.setPadding(pad, pad, pad, pad);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(Color.WHITE);
            cell.setText("Abc");
        }
        // Set on every call, because a recycled cell still shows the face of the position it last
        // held.
        cell.setTypeface(fonts.get(position));
        return cell;
    }
}
