/*
 * Holds one theme row's title, preview and icon drawable ids, and its theme number, which picks
 * the GIF file and the stored "clickpos" value.
 */
package com.misavio.butterfly.live.wallpaper;

public class ThemeItem {

    // Display Icon.
    private int iconRes;

    // Display Preview.
    private int previewRes;

    // Display Title.
    private String title;

    /**
     * 1-based theme number, kept apart from the row's list index.
     */
    int position;

    public int getPosition() {

        return position;
    }

    public void setPosition(int position) {

        this.position = position;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getTitle() {

        return title;
    }

    public void setPreviewRes(int previewRes) {

        this.previewRes = previewRes;
    }

    public int getPreviewRes() {

        return previewRes;
    }

    public void setIconRes(int iconRes) {

        this.iconRes = iconRes;
    }

    public int getIconRes() {

        return iconRes;
    }

}
