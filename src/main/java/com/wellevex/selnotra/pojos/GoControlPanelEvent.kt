package com.wellevex.selnotra.pojos

/** Pairing is done and a control panel opens: the screens before it close. */
class GoControlPanelEvent
