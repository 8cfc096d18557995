// Stand-in for the Ximalaya open SDK (outside code, not served): what the player can play.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
}
