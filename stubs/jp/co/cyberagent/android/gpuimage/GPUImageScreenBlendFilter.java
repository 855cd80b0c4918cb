/* Stand-in for the GPU renderer's screen blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
