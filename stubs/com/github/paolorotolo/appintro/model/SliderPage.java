/*
 * Holds no title or description colour or typeface, which the library's SliderPage also has.
 */
package com.github.paolorotolo.appintro.model;

/**
 * Stand-in for AppIntro's model.SliderPage (com.github.paolorotolo:appintro, whose served 4.1.0 lacks it):
 * the title, description, background colour and image of one intro slide.
 */
public class SliderPage {
    private CharSequence title;
    private CharSequence description;
    private int bgColor;
    private int imageDrawable;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
