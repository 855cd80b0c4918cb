/* Stand-in for the GPU renderer's sketch filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {
}
