/*
 * Starts the home activity against the test backend and checks three things: the categories become
 * four tabs, each tab shows its games in a grid inside the current pager page, and the last tab
 * opens the profile screen for a result instead of showing a page.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.function.maintable.view.MineActivity;

import org.junit.Test;

public class HomeScreenTest extends AppTest {

    @Test
    public void categoriesBecomeTabsAndPagesOfGames() {
        MainTVActivity home = start(MainTVActivity.class);
        RecyclerView tabs = home.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertEquals("热门推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("个人中心", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertEquals("星际竞速", games(home).getAdapter().getItem(0));

        tabs.getChildAt(1).performClick();
        idle();
        assertEquals("暗影格斗", games(home).getAdapter().getItem(0));

        tabs.getChildAt(3).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Reads the grid from the fragment that the pager's adapter holds for the current page, so it
     * follows whichever tab was picked last.
     */
    static GridView games(MainTVActivity home) {
        androidx.viewpager.widget.ViewPager vp = home.findViewById(R.id.vp);
        return (GridView) ((com.brivofen.tuleyou.function.maintable.adapter.MainTVAdapter) vp.getAdapter())
                .getCurrentFragment(vp.getCurrentItem()).getView();
    }
}
