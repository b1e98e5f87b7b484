/*
 * Lists the state codes and the move, release and completion callbacks a refresh header
 * implements.
 */
package com.dalnetra.app.view.recyclerview;

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    boolean releaseAction();

    void onMove(float offSet);

    void refreshComplete();

}
