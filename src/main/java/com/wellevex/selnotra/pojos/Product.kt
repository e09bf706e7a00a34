package com.wellevex.selnotra.pojos

import com.norbeza.brivono.api.constants.FPBLEConstants

/**
 * A product that can be added: its name, type, whether one is in range to pair, its image, a
 * subtitle and the type's value.
 */
class Product(val name: String, val peripheralType: FPBLEConstants.CONNECT_PERIPHERAL_TYPE, var isInRange: Boolean,
              val image: Int, val subtitle: String, val value: Int)
