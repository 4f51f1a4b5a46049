/*
 * Presenter contract that observes a LifecycleOwner, so once it is registered the annotated
 * methods are called on the matching lifecycle events and receive that owner.
 */
package com.pelralia.watermap352.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface BasePresenter : LifecycleObserver {
    /**
     * The annotation ties this method to ON_CREATE, and the LifecycleOwner parameter is passed in
     * by the lifecycle runtime.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner)


    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner)


    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner)


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner)
}
