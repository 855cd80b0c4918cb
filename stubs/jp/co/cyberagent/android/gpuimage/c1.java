/* Stand-in for one of the GPU renderer's blend filters: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class c1 extends GPUImageTwoInputFilter {
}
