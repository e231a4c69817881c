package com.nortetra.Interfaces;

import android.os.Bundle;

import java.util.List;

/**
 * Non-generic base of LoadingCompletionHandler, so that raw and parameterized handlers both
 * override the same methods.
 */
public interface LoadingCallback {
    void onCompletion(List<Object> data, boolean isFromCache, Bundle metaData);

    void onError();
}
