/*
 * An Rx Subscriber that passes each value to onSuccess and an error's message to onFailure, and
 * ignores completion.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

public abstract class CmsSubscriber<T> extends Subscriber<T> {
    public CmsSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String exceptionMessage);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // getMessage is null for exceptions made without a message, so onFailure can receive null.
        onFailure(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
