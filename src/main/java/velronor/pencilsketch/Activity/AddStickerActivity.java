/*
 * Shows a fixed set of stickers in a grid in which each tap flips a Sticker's selected flag. On
 * Done, the selected stickers are appended to the shared StickerRegistry list and the screen
 * finishes with RESULT_OK. The adapter and both click handlers use the same stickers list, so a
 * grid position is also a list index.
 */
package velronor.pencilsketch.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapter.StickerAdapter;
import app.sticker.Sticker;
import app.sticker.StickerRegistry;
import velronor.pencilsketch.R;

/**
 * Grid of stickers. A tap ticks or unticks one; Done puts the ticked ones in
 * StickerRegistry.stickers and returns to StickerActivity, Back returns with none.
 */
public class AddStickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw list of Sticker objects shared with the adapter; its order is the grid order.
     */
    private ArrayList stickers;
    private StickerAdapter stickerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        ((TextView) findViewById(R.id.tt_title)).setTypeface(Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf"));
        findViewById(R.id.AddSticker_Back).setOnClickListener(this);
        findViewById(R.id.AddSticker_Done).setOnClickListener(this);
        // Rebuilt on every onCreate, so each visit starts with all sixteen stickers unticked.
        stickers = new ArrayList();
        stickers.add(new Sticker(R.drawable.st1, false));
        stickers.add(new Sticker(R.drawable.st2, false));
        stickers.add(new Sticker(R.drawable.st3, false));
        stickers.add(new Sticker(R.drawable.st4, false));
        stickers.add(new Sticker(R.drawable.st5, false));
        stickers.add(new Sticker(R.drawable.st6, false));
        stickers.add(new Sticker(R.drawable.st7, false));
        stickers.add(new Sticker(R.drawable.st8, false));
        stickers.add(new Sticker(R.drawable.st9, false));
        stickers.add(new Sticker(R.drawable.st10, false));
        stickers.add(new Sticker(R.drawable.st11, false));
        stickers.add(new Sticker(R.drawable.st12, false));
        stickers.add(new Sticker(R.drawable.st13, false));
        stickers.add(new Sticker(R.drawable.st14, false));
        stickers.add(new Sticker(R.drawable.st15, false));
        stickers.add(new Sticker(R.drawable.st16, false));
        stickerAdapter = new StickerAdapter(this, stickers);
        GridView stickerGrid = (GridView) findViewById(R.id.grid_Sticker);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes this list directly because the adapter was built on the same
                // list.
                Sticker sticker = (Sticker) stickers.get(i);
                sticker.setSelected(!sticker.isSelected());
                // Redraws the grid so the new tick state of the tapped cell shows.
                stickerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.AddSticker_Back:
                // Back sets no result, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.AddSticker_Done:
                // Appends ticked stickers in grid order; with none ticked, the registry is left as
                // it was.
                for (Object sticker : stickers) {
                    if (((Sticker) sticker).isSelected()) {
                        StickerRegistry.stickers.add(sticker);
                    }
                }
                // RESULT_OK is set even when no sticker was ticked.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
