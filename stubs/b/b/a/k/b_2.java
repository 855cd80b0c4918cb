/* Stand-in for the colour picker builder: a dialog with a grid of colour swatches to tap. */
package b.b.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import b.b.a.c_2.c_3;
import b.b.a.e;

public class b_2 {
    private final Context context;
    private int initialColor = Color.WHITE;
    private int selected;
    private int count = 1;
    private c_3 wheelType;
    private e tapListener;
    private String okText;
    private a_2 okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private boolean flag;
    private int accentColor;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public b_2 b(int color) {
        initialColor = color;
        return this;
    }

    public b_2 a(c_3 type) {
        wheelType = type;
        return this;
    }

    public b_2 a(int count) {
        this.count = count;
        return this;
    }

    public b_2 a(e listener) {
        tapListener = listener;
        return this;
    }

    public b_2 a(String text, a_2 listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public b_2 a(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public b_2 a(boolean value) {
        flag = value;
        return this;
    }

    public b_2 c(int color) {
        accentColor = color;
        return this;
    }

    /** Builds the dialog: the initial colour first, then colours spread round the hue circle. */
    public AlertDialog a() {
        final Integer[] colors = new Integer[count];
        colors[0] = initialColor;
        for (int i = 1; i < count; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / (count - 1), 1f, 1f});
        }
        selected = initialColor;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(Math.min(count, 6));
        grid.setBackgroundColor(accentColor);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final Integer color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = color;
                    if (tapListener != null) {
                        tapListener.a(color);
                    }
                }
            });
        }
        return new AlertDialog.Builder(context)
                .setView(grid)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.a(dialog, selected, colors);
                        }
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }
}
