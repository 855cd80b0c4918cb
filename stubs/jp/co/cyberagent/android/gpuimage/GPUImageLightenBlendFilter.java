/* Stand-in for the GPU renderer's lighten blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
