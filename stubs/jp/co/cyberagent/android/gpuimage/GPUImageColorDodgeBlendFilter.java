/* Stand-in for the GPU renderer's color dodge blend filter: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
