package com.mellabex.activities

import android.os.Bundle
import com.mellabex.R

/**
 * Host of the agent's profile screens (onboarding, edit profile, change password).
 */
open class ProfileActivityName : FuguBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
    }
}
