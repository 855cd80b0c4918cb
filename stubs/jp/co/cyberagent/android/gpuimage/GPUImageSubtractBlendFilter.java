/* Stand-in for the GPU renderer's subtract blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {
}
