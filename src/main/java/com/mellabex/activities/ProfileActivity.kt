package com.mellabex.activities

/**
 * The profile host under the name that HomeActivity and ChangePasswordFragment use.
 */
class ProfileActivity : ProfileActivityName()
