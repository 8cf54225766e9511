/*
 * Menu tabs for the main screen. Each string becomes a focusable TextView that grows on focus, and
 * the tab matching the pager's current page is highlighted. A click either switches pages or opens
 * the profile screen.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.function.maintable.view.MineActivity;
import com.brivofen.tuleyou.utils.Tools;

import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ViewPager viewPager;
    private final List<String> menus;

    public MainMenuAdapter(Activity activity, ViewPager viewPager, List<String> menus) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.menus = menus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tab = new TextView(activity);
        tab.setTextColor(Color.WHITE);
        tab.setTextSize(20);
        tab.setPadding(24, 12, 24, 12);
        // Focusable so key navigation can reach the tab and trigger the focus animation.
        tab.setFocusable(true);
        tab.setOnFocusChangeListener((v, hasFocus) -> Tools.animateView(hasFocus, v));
        return new RecyclerView.ViewHolder(tab) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tab = (TextView) holder.itemView;
        tab.setText(menus.get(position));
        // The highlight follows the pager, so after a page change the list must be rebound to move
        // it.
        tab.setBackgroundColor(position == viewPager.getCurrentItem() ? Color.parseColor("#FF7B44") : Color.TRANSPARENT);
        tab.setOnClickListener(v -> {
            // The last tab is not a page. With four menus, position 3 opens MineActivity for a
            // result, while positions 0 to 2 select those pages.
            if (position == menus.size() - 1) {
                activity.startActivityForResult(new Intent(activity, MineActivity.class), MainTVActivity.REQUEST_CODE_TOMINE);
            } else {
                viewPager.setCurrentItem(position);
                // Rebinds every tab so the highlight moves to the new page.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }
}
