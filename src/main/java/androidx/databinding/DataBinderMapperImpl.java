/*
 * Turns a layout resource id and its inflated root view into the matching binding class, so
 * DataBindingUtil can hand activities a typed binding. Only the two layouts checked below are
 * mapped.
 */
package androidx.databinding;

import android.view.View;

import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.databinding.ActivityMainTvBinding;
import com.brivofen.tuleyou.databinding.ActivityMineLandBinding;

/**
 * Written by hand, as the data binding compiler would generate it: maps each layout to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main_tv) {
            return new ActivityMainTvBinding(component, view);
        }
        if (layoutId == R.layout.activity_mine_land) {
            return new ActivityMineLandBinding(component, view);
        }
        // Any other layout id gets null, so that layout has no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
