package app.model;

public class BlandItem {

    /**
     * order is stored but is not read by the adapters here.
     */
    int resourceId, order;

    public BlandItem(int resourceId, int order) {
        this.resourceId = resourceId;
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public int getResourceId() {
        return resourceId;
    }
}
