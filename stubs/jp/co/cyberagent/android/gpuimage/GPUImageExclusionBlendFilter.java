/* Stand-in for the GPU renderer's exclusion blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {
}
