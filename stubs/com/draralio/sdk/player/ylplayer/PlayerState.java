// Stand-in for the draralio video SDK (outside code, not served): the states a player view moves through.
package com.draralio.sdk.player.ylplayer;

public enum PlayerState {
    IDLE, PREPARING, PLAYING, PAUSE, COMPLETE, STOP, ERROR
}
