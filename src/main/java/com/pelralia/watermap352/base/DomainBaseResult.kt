/*
 * Generic response wrapper that counts as successful only when code equals 1, and its data may be
 * null.
 */
package com.pelralia.watermap352.base

/**
 * 1-RESULT_SUCCESS
 * */
class DomainBaseResult<T> {
    var data: T? = null
        private set
    var code = 0
        private set
    val message = ""

    val isResultSuccess: Boolean
        get() = code == 1
}
