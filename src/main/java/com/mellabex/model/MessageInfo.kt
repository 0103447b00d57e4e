/*
 * Immutable pair of user_id and muid strings, compared by value as a data class.
 */
package com.mellabex.model

data class MessageInfo(val user_id : String, val muid : String)
