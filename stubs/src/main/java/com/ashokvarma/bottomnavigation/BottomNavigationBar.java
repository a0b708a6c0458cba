// Stand-in: com.ashokvarma.bottomnavigation's BottomNavigationBar: a row of tabs, one per item
// (icon over title), the selected one in colour.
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
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int selected = 0;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    /** Lays out the tabs, the first one selected. */
    public void initialise() {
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
            // Each tab is a direct TextView child, which tests click through getChildAt. The
            // library nests its tabs inside its own container views.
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
            listener.onTabReselected(position);
        } else {
            listener.onTabUnselected(old);
            listener.onTabSelected(position);
        }
    }

    private void paint() {
        // The colours are fixed here; the library takes them from setActiveColor, setInActiveColor
        // or the theme.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
        }
    }
}
