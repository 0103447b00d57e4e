/*
 * Mutable holder for a fragment type string, an int type, optional JSON and text.
 */
package com.mellabex.hippocall.model

import org.json.JSONObject

class FragmentFlow(
    var fragmentType: String,
    var type: Int,
    var json: JSONObject? = null,
    var data: String? = ""
)
