package app.sticker;

import java.util.ArrayList;

/**
 * Hand-off from AddStickerActivity to StickerActivity: the Sticker items ticked in the last round.
 * StickerActivity clears it before each round and adds one StickerView per entry.
 */
public class StickerRegistry {
    public static ArrayList stickers = new ArrayList();
}
