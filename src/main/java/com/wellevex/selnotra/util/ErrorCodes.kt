package com.wellevex.selnotra.util

import com.wellevex.selnotra.R
import com.wellevex.selnotra.Utils

/**
 * Maps an error code to the matching user facing error message.
 */
fun checkErrorType(errorCode: Int): String {
    val notFound = Utils.getString(R.string.error_not_found)
    val serverProblem = Utils.getString(R.string.error_server_problem)
    val unknown = Utils.getString(R.string.error_unkown)
    // Only 404 and 500 get their own messages. Every other code, including 0 or a negative value,
    // gets the unknown-error message. All three strings are looked up on every call.
    return when (errorCode) {
        404 -> notFound
        500 -> serverProblem
        else -> unknown
    }
}
