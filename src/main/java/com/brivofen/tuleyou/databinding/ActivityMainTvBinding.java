/*
 * Binding for the main TV layout. The constructor looks up the video surface, tab list and pager
 * by id once; if an id is missing from the layout, its field stays null.
 */
package com.brivofen.tuleyou.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.R;

public class ActivityMainTvBinding extends LayoutBinding {
    public final SurfaceView exoPlayView;
    public final RecyclerView tabLayout;
    public final ViewPager vp;

    public ActivityMainTvBinding(DataBindingComponent component, View root) {
        super(component, root);
        exoPlayView = root.findViewById(R.id.exoPlayView);
        tabLayout = root.findViewById(R.id.tabLayout);
        vp = root.findViewById(R.id.vp);
    }
}
