package com.brivofen.tuleyou.function.maintable;

import com.brivofen.tuleyou.data.bean.TVHomePageBean;

/**
 * Receives the game that a home page's grid starts.
 */
public interface StartGameHelper {
    void startGame(TVHomePageBean startGameBean);
}
