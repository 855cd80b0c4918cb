/* Stand-in for the GPU renderer's soft light blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
}
