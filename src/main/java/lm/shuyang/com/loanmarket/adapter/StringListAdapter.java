/*
 * Feeds a list widget one TextView row per string, taken from a list that the caller owns. The
 * adapter reads that list directly on every call, so the caller's changes to it are what the rows
 * display.
 */
package lm.shuyang.com.loanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lm.shuyang.com.loanmarket.R;

public class StringListAdapter extends BaseAdapter {
    /**
     * Not copied; the caller's list is used as is.
     */
    private List<String> items;

    private Context context;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);

        if (convertView == null) {

            // Inflated without a parent, so attachToRoot has no effect; the layout's root must be
            // a TextView, because the code below casts it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_list, null, true);

        }
        // The tag holds the row's string, so click handling can read it from the view.
        convertView.setTag(item);
        ((TextView) convertView).setText(item);

        return convertView;
    }
}
