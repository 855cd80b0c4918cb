/*
 * Holds a sticker's drawable id and a mutable selected flag that StickerAdapter reads to show or
 * hide its overlay.
 */
package app.sticker;

public class Sticker {
    Integer stickerId;
    boolean selected;

    public Sticker(int stickerId, boolean selected) {
        this.stickerId = stickerId;

        this.selected = selected;
    }

    public int getStickerId() {
        return stickerId;
    }



    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
