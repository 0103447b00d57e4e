/*
 * Holds user_type, en_user_id and access_token fixed, with only created_at reassignable.
 */
package com.mellabex.model

data class InfoModel(val user_type : Int, val en_user_id : String, val access_token : String, var created_at : String)
