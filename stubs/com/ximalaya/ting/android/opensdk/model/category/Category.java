// Stand-in for the Ximalaya open SDK (outside code, not served): a content category.
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    private final long id;
    private final String categoryName;

    public Category(long id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
