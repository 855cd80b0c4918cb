/*
 * Wraps one drawable resource id shown by ResourceAdapter rows.
 */
package app.model;

public class ResourceItem {
    int resourceId;

    public ResourceItem(int thumbId) {
        this.resourceId = thumbId;
    }

    public int getResourceId() {
        return resourceId;
    }

}
