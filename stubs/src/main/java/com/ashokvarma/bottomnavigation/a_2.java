// Stand-in: BottomNavigationItem of com.ashokvarma.bottomnavigation under its ProGuard name.
package com.ashokvarma.bottomnavigation;

public class a_2 {
    final int iconRes;
    final String title;

    public a_2(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
