/* Stand-in for one of the GPU renderer's blend filters: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class k1 extends GPUImageTwoInputFilter {
}
