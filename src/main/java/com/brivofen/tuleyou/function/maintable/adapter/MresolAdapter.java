/*
 * Lists strings in Android's single-choice row layout. Only the row whose position equals the
 * index given at construction is drawn checked.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class MresolAdapter extends ArrayAdapter<String> {
    /**
     * Index of the checked row. Any value outside 0 to count-1 leaves every row unchecked.
     */
    private final int checked;

    public MresolAdapter(Context context, int checked, List<String> items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
        this.checked = checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        // Set on every call because recycled rows keep their old checked state.
        view.setChecked(position == checked);
        return view;
    }
}
