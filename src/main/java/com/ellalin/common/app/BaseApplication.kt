package com.ellalin.common.app

import android.content.Context

import com.norbeza.brivono.FPSConnectApplication

/**
 * The apps' common Application: sets up the BLE SDK with the supported products (through
 * FPSConnectApplication) and keeps the running instance for code that has no Context at hand.
 */
open class BaseApplication : FPSConnectApplication() {

    val appContext: Context
        @JvmName("appContextProperty") get() = getAppContext()

    fun getAppContext(): Context = applicationContext

    override fun onCreate() {
        super.onCreate()
        sInstance = this
    }

    companion object {
        var sInstance: BaseApplication? = null

        @JvmStatic
        fun instance(): BaseApplication = sInstance!!
    }
}
