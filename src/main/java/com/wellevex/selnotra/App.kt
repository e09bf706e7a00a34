package com.wellevex.selnotra

import com.ellalin.common.app.BaseApplication

/**
 * The program's Application, named in the manifest.
 */
class App : BaseApplication()
