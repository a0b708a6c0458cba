// Stand-in: com.ashokvarma.bottomnavigation's BottomNavigationBar, with its members under their
// ProGuard names: a row of tabs, one per item (icon over title), the selected one in colour.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {
    /** OnTabSelectedListener */
    public interface a_2 {
        /** onTabSelected */
        void a_(int position);

        /** onTabUnselected */
        void b(int position);

        /** onTabReselected */
        void c(int position);
    }

    private final List<com.ashokvarma.bottomnavigation.a_2> items = new ArrayList<>();
    private a_2 listener;
    private int selected = 0;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setTabSelectedListener */
    public BottomNavigationBar a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** addItem */
    public BottomNavigationBar a(com.ashokvarma.bottomnavigation.a_2 item) {
        items.add(item);
        return this;
    }

    /** initialise: lays out the tabs, the first one selected */
    public void a() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i).title);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, items.get(i).iconRes, 0, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selected = 0;
        paint();
    }

    private void select(int position) {
        int old = selected;
        selected = position;
        paint();
        if (listener == null) {
            return;
        }
        if (old == position) {
            listener.c(position);
        } else {
            listener.b(old);
            listener.a_(position);
        }
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
        }
    }
}
