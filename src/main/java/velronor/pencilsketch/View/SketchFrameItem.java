package velronor.pencilsketch.View;

/**
 * One sketch frame: its grid thumbnail (pN), the frame drawn over the image (fN) and the mask that
 * shapes the image (mN).
 */
public class SketchFrameItem {
    int thumbResourceId, frameResource, maskResource;

    public SketchFrameItem(int thumbResourceId, int frameResource, int maskResource) {
        this.thumbResourceId = thumbResourceId;
        this.frameResource = frameResource;
        this.maskResource = maskResource;
    }

    public int getThumbResourceId() {
        return thumbResourceId;
    }

    public int getFrameResource() {
        return frameResource;
    }

    public int getMaskResource() {
        return maskResource;
    }
}
