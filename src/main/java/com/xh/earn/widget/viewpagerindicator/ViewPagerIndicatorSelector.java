/*
 * Holds the style for the selected title and the style for all other titles; getInfo picks one by
 * the flag. The setters replace a style in place, and the indicator reads it on its next restyle.
 */
package com.xh.earn.widget.viewpagerindicator;

public class ViewPagerIndicatorSelector {

    private ViewPagerIndicatorInfo infoSelected, infoUnselect;

    public ViewPagerIndicatorSelector(ViewPagerIndicatorInfo infoSelected,
                                      ViewPagerIndicatorInfo infoUnselect) {
        this.infoSelected = infoSelected;
        this.infoUnselect = infoUnselect;
    }

    public ViewPagerIndicatorInfo getInfo(boolean isSelected) {
        return isSelected ? infoSelected : infoUnselect;
    }

    public ViewPagerIndicatorInfo getInfoSelected() {
        return infoSelected;
    }

    public void setInfoSelected(ViewPagerIndicatorInfo infoSelected) {
        this.infoSelected = infoSelected;
    }

    public ViewPagerIndicatorInfo getInfoUnselect() {
        return infoUnselect;
    }

    public void setInfoUnselect(ViewPagerIndicatorInfo infoUnselect) {
        this.infoUnselect = infoUnselect;
    }

}
