/*
 * Routes a login response to success, one of two update-window variants, or failure with a
 * nullable APIError.
 */
package com.mellabex.callback

import com.mellabex.model.LoginResponse.LoginResponse
import com.mellabex.retrofit.APIError

interface LoginApiCallBack {
    fun onApiSuccess(t: LoginResponse)
    fun showUpdateWindowTwoBtns(t: LoginResponse)
    fun singleBtnUpdateWindow(t: LoginResponse)
    fun onApiFailed(error: APIError?)
}
