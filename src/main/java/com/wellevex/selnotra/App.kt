package com.wellevex.selnotra

import android.os.SystemClock
import com.ellalin.common.app.BaseApplication

/**
 * The program's Application, named in the manifest. A session is new from the start of the
 * process; firmware update queries from the dashboard are allowed once per QUERY_INTERVAL_MS.
 */
class App : BaseApplication() {
    private var newSession = true
    private var lastUpdateQuery = 0L

    fun getIsNewSession(): Boolean = newSession

    fun canQueryForUpdate(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastUpdateQuery != 0L && now - lastUpdateQuery < QUERY_INTERVAL_MS) return false
        lastUpdateQuery = now
        return true
    }

    companion object {
        private const val QUERY_INTERVAL_MS = 60 * 60 * 1000L

        val sInstance: App?
            get() = BaseApplication.sInstance as App?
    }
}
