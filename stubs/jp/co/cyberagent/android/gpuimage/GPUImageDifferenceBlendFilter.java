/* Stand-in for the GPU renderer's difference blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}
