package com.ellalin.common.pojos.events

/** The child's name or photo changed. */
class ChildUpdateEvent
