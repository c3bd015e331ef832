/*
 * Carries one game key as a request parameter, fixed at construction.
 */
package com.welbedex.sdk.data.model;

/**
 * 接口参数实体类，只需要包含外键.
 */
public class Game {
    private String gameKey;

    public Game(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getGameKey() {
        return gameKey;
    }
}
