/*
 * Callback pair for pausing or resuming video playback, each given an int type.
 */
package com.dorsania.productdetail;

public interface PauseVideoPlayerListener {

    void pause(int type);

    void play(int type);
}
