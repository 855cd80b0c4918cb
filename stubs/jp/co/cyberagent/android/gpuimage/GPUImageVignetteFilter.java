/* Stand-in for the GPU renderer's vignette filter: keeps its settings, computes nothing. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/**
 * Stores its settings only, whereas the library's filter shades the image edges with them.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF center;
    private final float[] color;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public float getVignetteStart() {
        return start;
    }

    public float getVignetteEnd() {
        return end;
    }
}
