package com.ellalin.pojos;

import java.util.ArrayList;

/**
 * The account service's answer for a device's product settings: a list, empty when the device has
 * none.
 */
public class ProductSettingsResponseBody extends ArrayList<ProductSettings> {
}
