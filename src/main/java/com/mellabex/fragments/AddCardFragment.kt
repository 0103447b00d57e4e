/*
 * Collects card details in a Stripe card widget, turns them into a Stripe token, and posts that
 * token with agent lists to start a billing plan. onCreate reads the agent list from the fragment
 * arguments. Tapping the button validates the card, shows a loading box and asks Stripe for a
 * token, with this fragment as the callback. onSuccess passes the token to uploadTokenToServer,
 * which counts agents and collects the ids of unchecked ones. On a successful upload the stored
 * expiry info is cleared, the user data saved and the host activity finished.
 */
package com.mellabex.fragments

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.PaymentViewActivity
import com.mellabex.model.payment.ActiveAgent
import com.mellabex.model.payment.PaymentModel
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.Log
import com.mellabex.utils.filelogger.Logger
import com.mellabex.utils.loadingBox.LoadingBox
import com.google.gson.Gson
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import com.stripe.android.view.CardMultilineWidget
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

class AddCardFragment : BaseFragment(), TokenCallback {

    var strip: Stripe? = null
    var card: Card? = null
    /**
     * Set only from the "agents" argument. When the argument is missing it stays null, and the
     * upload then sends agent_count 0 and two empty lists.
     */
    var agents: ArrayList<ActiveAgent>? = null
    /**
     * Assigned in setTitle only when the host is a PaymentViewActivity. Being lateinit, reading it
     * before that throws.
     */
    lateinit var pActivity: PaymentViewActivity

    override fun onSuccess(token: Token) {
        uploadTokenToServer(token)
        Log.v("TAG", "Token received")
    }

    /**
     * Hides the loading box shown by the click handler and shows Stripe's error text.
     */
    override fun onError(error: Exception) {
        LoadingBox.hide()
        Toast.makeText(context, error.localizedMessage, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            agents = it.getSerializable("agents") as ArrayList<ActiveAgent>?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("TAG", "agents = " + Gson().toJson(agents))
        setTitle()

        strip = Stripe(context!!, "pk_live_YOUR_STRIPE_PUBLISHABLE_KEY")
        view.findViewById<Button>(R.id.btnCard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var mCardInputWidget = view.findViewById<CardMultilineWidget>(R.id.card_multiline_widget)
                card = mCardInputWidget.card
                // Comparing with true also treats a null card as invalid. In that case no loading
                // box is shown and no token is requested.
                if (card?.validateCard() == true) {
                    LoadingBox.showOn(lifecycleActivity as Activity?)
                    strip?.createToken(card!!, this@AddCardFragment)
                }
            }
        })
    }

    fun setTitle() {
        try {
            // The cast throws when the host is null or not a PaymentViewActivity, and the empty
            // catch then leaves the title unchanged.
            pActivity = lifecycleActivity!! as PaymentViewActivity
            pActivity.updateTitle("Payment")
        } catch (e: Exception) {
        }
    }

    /**
     * Only agents with status 4 or 1 count toward agent_count. An unchecked status-4 agent adds
     * its inviteId to the revoke list, and an unchecked status-1 agent adds its userId to the
     * disable list. Example: agents with status 4 (unchecked, invite 7), 1 (checked), 1
     * (unchecked, user 3) and 2 give agent_count 3, disabled [3] and revoked [7].
     */
    fun uploadTokenToServer(token: Token) {
        val builder = CommonParams.Builder()
        var total = 0;
        var uninvited_agents = IntArray(0)
        var disabled_agents = IntArray(0)
        if (agents != null) {
            var mListUninvited = ArrayList<Int>()
            var mListBanned = ArrayList<Int>()

            for (a: ActiveAgent in agents!!) {
                if (a.status != null && a.status == 4) {
                    total = total + 1
                    if (!a.isChecked) {
                        // An unchecked status-4 agent must have an inviteId, or the !! throws.
                        mListUninvited.add(a.inviteId!!)
                    }

                } else if (a.status != null && a.status == 1) {
                    total = total + 1
                    if (!a.isChecked) {
                        mListBanned.add(a.userId!!)
                    }
                }
            }

            if (mListBanned.size > 0) {
                // Sorting makes the ids ascending, so [5, 2] is sent as "[2, 5]".
                Collections.sort(mListBanned)
                disabled_agents = IntArray(mListBanned.size)
                for (i in 0 until mListBanned.size) {
                    println(i)
                    disabled_agents[i] = mListBanned.get(i)

                }
            }

            if (mListUninvited.size > 0) {
                Collections.sort(mListUninvited)
                uninvited_agents = IntArray(mListUninvited.size)
                for (i in 0 until mListUninvited.size) {
                    println(i)
                    uninvited_agents[i] = mListUninvited.get(i)

                }
            }


        }
        builder.add("access_token", MyApplication.getInstance().userData.accessToken)
        builder.add("stripe_token", token.id)
        builder.add("agent_count", total)
        if (disabled_agents.isNotEmpty()) {
            // Arrays.toString writes the ids as "[2, 5]". The else branch sends "[]", so both
            // lists are always sent in bracket form.
            builder.add("to_be_disabled_agent_ids", Arrays.toString(disabled_agents))
        } else {
            builder.add("to_be_disabled_agent_ids", "[]")
        }
        if (uninvited_agents.isNotEmpty()) {
            builder.add("to_be_revoked_invite_ids", Arrays.toString(uninvited_agents))
        } else {
            builder.add("to_be_revoked_invite_ids", "[]")
        }

        val params = builder.build()
        Logger.apiRequest("/api/billing/startAgentPlan", params.map)
        RestClient.getApiInterface().uploadCardToken(params.map)
            .enqueue(object : ResponseResolver<PaymentModel>((lifecycleActivity as Activity?), false, true) {
                override fun success(apiResponse: PaymentModel) {
                    Logger.apiResponse("/api/billing/startAgentPlan", "")
                    LoadingBox.hide()
                    val data = MyApplication.getInstance().userData
                    data.expiryInfo = null
                    MyApplication.getInstance().userData.expiryInfo = null
                    // saveUserData stores the user data with expiryInfo set to null.
                    MyApplication.getInstance().saveUserData(data)
                    // If the fragment is already detached, lifecycleActivity is null and nothing
                    // is finished.
                    lifecycleActivity?.finish()
                }

                override fun failure(error: APIError) {
                    // The fallback text is only logged. Apart from the loading box closing, the
                    // user gets no message here.
                    val message = if (!TextUtils.isEmpty(error.message)) error.message else "Something went wrong"
                    Logger.apiFailed("/api/billing/startAgentPlan", message)
                    LoadingBox.hide()
                }

            })


    }

}
