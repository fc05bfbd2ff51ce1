// Stand-in for the IM SDK (not available here): an observer of one kind of event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
