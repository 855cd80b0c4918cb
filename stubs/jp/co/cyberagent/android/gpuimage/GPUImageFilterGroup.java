/* Stand-in for the GPU renderer's named filter group: keeps its filters in order. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilterGroup extends e0 {
    public void addFilter(d0 filter) {
        a(filter);
    }
}
