/* Stand-in for the GPU renderer's color burn blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {
}
