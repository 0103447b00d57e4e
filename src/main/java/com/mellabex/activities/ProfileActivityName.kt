package com.mellabex.activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.appData.UserOnBoard
import com.mellabex.fragments.ChangePasswordFragment
import com.mellabex.fragments.EditProfileFragment
import com.mellabex.helper.ConversationApiHelper
import com.mellabex.model.agent_profile_response.AgentProfileDetails

/**
 * Host of the agent's profile screens: the onboarding steps ("user_onboard_value", a UserOnBoard
 * code), the password change ("fragment_type" 1), or the profile edit.
 */
class ProfileActivityName : FuguBaseActivity() {
    private var userOnboardValue = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        userOnboardValue = intent.getIntExtra("user_onboard_value", 0)
        // After a re-creation the fragment manager restores the shown fragment. Replacing it again
        // would drop its state.
        if (savedInstanceState != null) return
        // Order matters. Any onboarding code wins over "fragment_type", and ONLY_PASSWORD is
        // checked before the other nonzero codes.
        when {
            UserOnBoard.get(userOnboardValue) == UserOnBoard.ONLY_PASSWORD -> openPasswordFragment()
            // Any other nonzero code edits the profile as an onboarding step, and the fragment
            // gets the code.
            userOnboardValue != 0 -> show(EditProfileFragment.newInstance().apply {
                arguments = Bundle().apply { putInt("user_onboard_value", userOnboardValue) }
            })
            intent.getIntExtra("fragment_type", 0) == 1 -> show(ChangePasswordFragment.newInstance())
            else -> show(EditProfileFragment.newInstance().apply {
                arguments = Bundle().apply {
                    // Without a cached profile an empty AgentProfileDetails goes in, so
                    // "agentData" is always set.
                    putParcelable("agentData", MyApplication.getInstance().agentProfileDetails ?: AgentProfileDetails())
                }
            })
        }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    fun openPasswordFragment() {
        show(ChangePasswordFragment.newInstance(userOnboardValue))
    }

    /** The agent's profile again from the server, after a new picture. */
    fun getAgentData() {
        ConversationApiHelper().getAgentData()
    }

    /** Onboarding done: the stored session no longer asks for it, and the home screen opens. */
    fun afterAgentOnBoard() {
        MyApplication.getInstance().userData?.let {
            it.agentOnboardingComplete = UserOnBoard.NONE.screenCode
            // The session is saved so the finished onboarding outlives the process.
            MyApplication.getInstance().saveUserData(it)
        }
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing keeps back from returning to the onboarding screens.
        finish()
    }
}
