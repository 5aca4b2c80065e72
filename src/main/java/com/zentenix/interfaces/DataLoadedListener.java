/*
 * Callback that takes loaded data as an Object, which receivers must cast.
 */
package com.zentenix.interfaces;

public interface DataLoadedListener {

    void onDataLoaded(Object result);
}
