/* Stand-in for the GPU renderer's color blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
}
