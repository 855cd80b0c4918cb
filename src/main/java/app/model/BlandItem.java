package app.model;

public class BlandItem {

    /**
     * blendResource is stored but is not read by the adapters here.
     */
    int resourceId, blendResource;

    public BlandItem(int resourceId, int blendResource) {
        this.resourceId = resourceId;
        this.blendResource = blendResource;
    }

    public int getBlendResource() {
        return blendResource;
    }

    public int getResourceId() {
        return resourceId;
    }
}
