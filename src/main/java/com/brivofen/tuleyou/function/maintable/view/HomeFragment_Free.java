/*
 * Shows one category's game names in a four-column grid and starts the tapped game through the
 * shared StartGameHelper. The loaded list lives in the fragment, not in the view. A rebuilt view
 * therefore redraws it at once, and a load that finishes while no view exists only updates the
 * list.
 */
package com.brivofen.tuleyou.function.maintable.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.brivofen.tuleyou.data.bean.TVHomePageBean;
import com.brivofen.tuleyou.data.source.Api;
import com.brivofen.tuleyou.function.maintable.StartGameHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.utils.ToastUtils;

// One category's games: the first page loads with its view, the others through tryGetData.
public class HomeFragment_Free extends Fragment {
    private final StartGameHelper startGameHelper;
    private final String categoryId;
    private final boolean first;
    /**
     * Starts empty so the grid can be drawn before any load. Each successful load replaces it
     * whole.
     */
    private List<TVHomePageBean> games = new ArrayList<>();
    private GridView gridView;
    private Disposable loading;

    public HomeFragment_Free(StartGameHelper startGameHelper, String categoryId, boolean first) {
        this.startGameHelper = startGameHelper;
        this.categoryId = categoryId;
        this.first = first;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(4);
        // Positions match games because showGames builds the names in list order.
        gridView.setOnItemClickListener((parent, view, position, id) -> startGameHelper.startGame(games.get(position)));
        showGames();
        if (first) {
            tryGetData();
        }
        return gridView;
    }

    public void tryGetData() {
        // Cancelling the previous load means only the latest reply can replace the list, whatever
        // order replies arrive in.
        if (loading != null) {
            loading.dispose();
        }
        // On failure the server message is shown as a toast and the current list stays.
        loading = Api.call(Api.get().games(categoryId), list -> {
            games = list;
            showGames();
        }, response -> ToastUtils.showShort(response.getMsg()));
    }

    private void showGames() {
        if (gridView == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (TVHomePageBean game : games) {
            names.add(game.getGameName());
        }
        // A fresh adapter each time, so the grid always reflects the current games list.
        gridView.setAdapter(new ArrayAdapter<>(gridView.getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so showGames skips drawing while the fragment has no view.
        gridView = null;
    }
}
