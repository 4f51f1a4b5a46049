/*
 * Base activity whose onCreate sets the layout from the subclass and then calls initData and
 * initListener in that order.
 */
package com.pelralia.watermap352.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before initData runs, so that subclass setup can find its views.
        setContentView(getLayoutResID())
        initData(savedInstanceState)
        initListener()
    }

    /**
     * Open hook with an empty default body, and onCreate never calls it.
     */
    open fun initPresenter() {}

    protected abstract fun getLayoutResID(): Int

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected abstract fun initListener()

}
