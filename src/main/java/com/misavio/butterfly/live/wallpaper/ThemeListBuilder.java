/*
 * Builds the theme list from four parallel arrays: entry i of names, previews, icons and positions
 * together form one ThemeItem. The result is typed as an Object list so ThemeAdapter can later
 * insert native ad views into it.
 */
package com.misavio.butterfly.live.wallpaper;

import java.util.ArrayList;

public class ThemeListBuilder {

    ArrayList<Object> themes;

    String names[] = {
            "Colourful Butterfly",
            "3D Butterfly",
            "Pretty Butterfly",
            "Abstract Butterfly",
            "Florida Butterfly",
            "Nikki Butterfly",
            "Japanese Butterfly",
            "Vietnamese Butterfly"};

    Integer previews[] = {
            R.drawable.t1,
            R.drawable.t2,
            R.drawable.t3,
            R.drawable.t4,
            R.drawable.t5,
            R.drawable.t6,
            R.drawable.t7,
            R.drawable.t8};

    Integer icons[] = {
            R.drawable.icon1,
            R.drawable.icon2,
            R.drawable.icon3,
            R.drawable.icon4,
            R.drawable.icon5,
            R.drawable.icon6,
            R.drawable.icon7,
            R.drawable.icon8};

    /**
     * Theme numbers used in GIF file names and the "clickpos" value; number 1 is the theme
     * ThemeDownloadTask does not download.
     */
    Integer positions[] = {
            1,
            2,3,
            4,
            5,
            6,
            7,
            8};

    public ArrayList<Object> buildThemes() {

        themes = new ArrayList<Object>();

        // Bounded by icons.length, so the other three arrays must be at least as long or the loop
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icons.length; i++) {

            // Initialize our theme item.
            ThemeItem theme = new ThemeItem();

            // Set the icon res.
            theme.setIconRes(icons[i]);

            // Set the preview res.
            theme.setPreviewRes(previews[i]);

            // Set the title.
            theme.setTitle(names[i]);

            theme.setPosition(positions[i]);

            // Add the theme to the list.
            themes.add(theme);
        }
        return themes;

    }
}
