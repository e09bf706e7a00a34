package com.ellalin.common.pojos.events

/** The settings screen's add-product row was tapped. */
class SettingsAddProductPermissionEvent
