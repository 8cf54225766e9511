/*
 * A text grid for the profile screen. Each string is shown with the platform's one-line item
 * layout, and the constructor also sets click and selection listeners on the grid.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

public class MineFtAdapter extends ArrayAdapter<String> {

    public MineFtAdapter(Activity activity, List<String> items, OnMtItemClickListener listener, GridView gdView, ImageView imJt) {
        super(activity, android.R.layout.simple_list_item_1, items);
        gdView.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
        gdView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The marker sits at the cell's right edge, centred on the cell: a top of 100, a
                // cell height of 80 and a marker height of 20 give y = 130.
                imJt.setX(view.getRight());
                imJt.setY(view.getTop() + (view.getHeight() - imJt.getHeight()) / 2f);
                imJt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // INVISIBLE hides the marker but keeps its layout space.
                imJt.setVisibility(View.INVISIBLE);
            }
        });
    }

    public interface OnMtItemClickListener {
        void onItemClick(int position);
    }
}
