/* Stand-in for the GPU renderer's overlay blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
