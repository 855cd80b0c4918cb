/* Stand-in for the GPU renderer's multiply blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
}
