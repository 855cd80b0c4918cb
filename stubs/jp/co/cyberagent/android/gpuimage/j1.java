/* Stand-in for a GPU renderer filter taking one strength value: computes nothing. */
package jp.co.cyberagent.android.gpuimage;

public class j1 extends d0 {
    public j1(float value) {
    }
}
