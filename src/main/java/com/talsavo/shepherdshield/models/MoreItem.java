package com.talsavo.shepherdshield.models;

/**
 * A row of the More menu. The id, not the position, tells which action the row stands for.
 */
public class MoreItem {

    private final int id;
    private final String title;
    private boolean checked;

    public MoreItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
