package com.treasuredata.android;

/**
 * Stands in for the analytics SDK's TDCallback (com.treasuredata.android, served by no registry):
 * told once an event is kept.
 */
public interface TDCallback {
    void onSuccess();

    void onError(String errorCode, Exception e);
}
