package editor.text.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A movable image. Dragging it translates it, a tap without a drag calls performClick, and every
 * touch down asks the callback to hide controls. The controls are a border around the image, a
 * red delete handle at the top-left that removes the sticker from its parent, and a blue resize
 * handle at the bottom-right that scales it.
 */
public class StickerView extends FrameLayout {

    private final StickerControlsListener.ControlCallback callback;
    private final ImageView image;
    private final View deleteHandle;
    private final View resizeHandle;
    private final GradientDrawable border = new GradientDrawable();
    private final int touchSlop;
    private float downX, downY, startX, startY, startScale;
    private boolean dragging;

    public StickerView(Context context, StickerControlsListener.ControlCallback callback) {
        super(context);
        this.callback = callback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        int handle = (int) (24 * density);
        int stroke = Math.max(1, (int) (2 * density));
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The image sits half a handle in from each edge, so the handles centre on its corners;
        // the padding keeps the border stroke off the image.
        image = new ImageView(context);
        image.setPadding(stroke, stroke, stroke, stroke);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(image, imageParams);
        border.setStroke(stroke, Color.WHITE);

        deleteHandle = new View(context);
        deleteHandle.setBackgroundColor(Color.RED);
        addView(deleteHandle, new LayoutParams(handle, handle, Gravity.TOP | Gravity.LEFT));
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });

        resizeHandle = new View(context);
        resizeHandle.setBackgroundColor(Color.BLUE);
        addView(resizeHandle, new LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.RIGHT));
        resizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startScale = getScaleX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Scaling about the centre moves a corner by half the size change, so a
                    // finger drag of d changes the scale by about 2d over the size.
                    float delta = 2 * (event.getRawX() - downX + event.getRawY() - downY)
                            / Math.max(1, getWidth() + getHeight());
                    float scale = Math.max(0.1f, startScale + delta);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            }
        });
        setControlItemsHidden(false);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    /**
     * Hides or shows the border and both handles; the sticker keeps its size either way.
     */
    public void setControlItemsHidden(boolean hidden) {
        image.setBackground(hidden ? null : border);
        deleteHandle.setVisibility(hidden ? GONE : VISIBLE);
        resizeHandle.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Raw coordinates are used because translating the view shifts its local ones.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.onHideControls();
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
