/* Stand-in for the GPU renderer's tone curve filter: reads .acv curve files, computes nothing. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private List<PointF[]> curves = new ArrayList<PointF[]>();

    /** Reads big-endian 16-bit words: version, curve count, then per curve a count and (out, in) pairs. */
    public void setFromCurveFileInputStream(InputStream input) {
        try (DataInputStream in = new DataInputStream(input)) {
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            List<PointF[]> read = new ArrayList<PointF[]>();
            for (int i = 0; i < count; i++) {
                PointF[] points = new PointF[in.readUnsignedShort()];
                for (int j = 0; j < points.length; j++) {
                    int out = in.readUnsignedShort();
                    int x = in.readUnsignedShort();
                    if (out > 255 || x > 255) {
                        throw new IllegalArgumentException("Curve value out of range");
                    }
                    points[j] = new PointF(x, out);
                }
                read.add(points);
            }
            curves = read;
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad curve file", e);
        }
    }

    public List<PointF[]> getCurves() {
        return curves;
    }
}
