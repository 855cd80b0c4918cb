/* Stand-in for the GPU renderer's base filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    public GPUImageFilter() {
    }
}
