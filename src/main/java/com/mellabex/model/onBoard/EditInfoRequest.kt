/*
 * Groups an access token, a user id and a list of custom fields into one request.
 */
package com.mellabex.model.onBoard

data class EditInfoRequest(val access_token: String, val en_user_id: String, val custom_fields: ArrayList<CustomField>)
