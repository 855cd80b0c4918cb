package editor.text.tools;

/**
 * Holds the callback a StickerView uses when a touch on it starts.
 */
public interface StickerControlsListener {

    /**
     * Called on every touch down on a sticker, so the owner can hide the controls of all stickers.
     */
    interface ControlCallback {
        void onHideControls();
    }
}
