/*
 * A callback that receives the home game item to start.
 */
package com.brivofen.tuleyou.function.maintable;

import com.brivofen.tuleyou.data.bean.TVHomePageBean;

public interface StartGameHelper {
    void startGame(TVHomePageBean startGameBean);
}
