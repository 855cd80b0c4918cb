package editor.text.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

/**
 * Builds the three text gradients, each spanning a box of the given size from its top-left
 * corner: horizontal, vertical and diagonal, with different colour stops.
 */
public class GradientShaderFactory {

    private final int width;
    private final int height;

    public GradientShaderFactory(Context context, Point size) {
        this.width = size.x;
        this.height = size.y;
    }

    /**
     * Left to right: red, yellow, green.
     */
    public Shader firstShader() {
        return new LinearGradient(0, 0, width, 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN}, null, Shader.TileMode.CLAMP);
    }

    /**
     * Top to bottom: cyan, blue, magenta.
     */
    public Shader secondShader() {
        return new LinearGradient(0, 0, 0, height,
                new int[]{Color.CYAN, Color.BLUE, Color.MAGENTA}, null, Shader.TileMode.CLAMP);
    }

    /**
     * Top-left to bottom-right: orange, pink, violet, white.
     */
    public Shader thirdShader() {
        return new LinearGradient(0, 0, width, height,
                new int[]{0xFFFF9800, 0xFFE91E63, 0xFF673AB7, Color.WHITE}, null, Shader.TileMode.CLAMP);
    }
}
