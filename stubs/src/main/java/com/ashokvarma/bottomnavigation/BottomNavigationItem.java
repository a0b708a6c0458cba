// Stand-in: BottomNavigationItem of com.ashokvarma.bottomnavigation: a tab's icon and title.
package com.ashokvarma.bottomnavigation;

public class BottomNavigationItem {
    final int iconRes;
    final String title;

    /**
     * Only the (icon resource, title) constructor; the library also has Drawable and
     * string-resource forms.
     */
    public BottomNavigationItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
