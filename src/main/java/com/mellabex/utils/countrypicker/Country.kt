package com.mellabex.utils.countrypicker

/**
 * A currency of a country: its code and symbol.
 */
class Country {
    /**
     * Both stay null until set; nothing here checks them.
     */
    var currency: String? = null
    var symbol: String? = null
}
