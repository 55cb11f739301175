package com.garreza.selfiecamera.photo.listener;

/**
 * What a list hands on when one of its cells is tapped.
 */
public interface OnClickCallback<T1, T2, T3, T4> {
    void onClickCallBack(T1 data, T2 position, T3 type, T4 activity);
}
