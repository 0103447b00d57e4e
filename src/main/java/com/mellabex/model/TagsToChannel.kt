/*
 * Bundles an access token, a channel id and a mutable list of LoginResponse.Tag entries.
 */
package com.mellabex.model

import java.util.ArrayList

data class TagsToChannel(var access_token : String, var channel_id : Int, var tagIds : ArrayList<com.mellabex.model.LoginResponse.Tag>)
