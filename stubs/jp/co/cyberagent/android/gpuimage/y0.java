/* Stand-in for one of the GPU renderer's blend filters: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class y0 extends GPUImageTwoInputFilter {
}
