/*
 * Shows a deal's or contact's details in a full-screen dialog and either creates a new deal or
 * updates the contact's email and phone. onCreate reads the add_deal flag from the arguments,
 * along with a GetDealInfo and a Conversation that Gson decodes from JSON strings. onViewCreated
 * then picks the add or edit layout and, when crmIntegrationType is 4, switches to a variant with
 * a chat agent email field and no company field. In add mode it also fetches the user's details to
 * prefill email and phone. Both the save button and the apply button hand the entered values to
 * FuguChatActivity.editUserDetails and then remove this fragment through the activity's fragment
 * manager.
 */
package com.mellabex.dialogs

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.FuguChatActivity
import com.mellabex.model.Conversation
import com.mellabex.model.get_deal_info.GetDealInfo
import com.mellabex.model.user_details.UserDetailsResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.Log
import com.mellabex.utils.Utils
import com.mellabex.utils.filelogger.Logger
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DealinfoFragment : DialogFragment() {
    /**
     * Decoded in onCreate only when the arguments hold a "dealInfo" string. onViewCreated,
     * addDealData, setDealData and addDeal all read it without checking, so the argument must be
     * supplied before the view is created.
     */
    lateinit var dealInfo: GetDealInfo
    /**
     * True selects the add-deal layout and validation; false, which is also the default when the
     * argument is absent, selects edit mode.
     */
    var addDeal = false
    /**
     * Stays null when no "conversation" argument is given. It supplies the prefilled name in edit
     * mode and the userId and channelId for the user-details request in add mode.
     */
    private var conversation: Conversation? = null
    /**
     * Assigned in onAttach, so it is set before onCreate and onViewCreated. Every close path uses
     * it to remove this fragment, and both submit paths use it to call editUserDetails.
     */
    lateinit var fuguActivity:FuguChatActivity
    /**
     * Returns the fragment's activity, which is null while the fragment is detached. Callers
     * either force it with !! or cast it to Context, so they only work while attached.
     */
    private fun getLifecycleActivity() = activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was created without an arguments bundle. A missing key
        // gives false, which means edit mode.
        addDeal = arguments!!.getBoolean("add_deal", false)
        if (arguments!!.containsKey("dealInfo")) {
            dealInfo = Gson().fromJson(
                requireArguments().getString("dealInfo"),
                GetDealInfo::class.java
            )
        }
        if (arguments != null) {
            if (arguments!!.containsKey("conversation")) {
                conversation = Gson().fromJson(
                    arguments?.getString("conversation"),
                    Conversation::class.java
                )
            }
        }
        // Set in onCreate, before the dialog is built, so the full-screen style applies to it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the inflated view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dealinfo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<View>(R.id.my_toolbar) as Toolbar).title = ""
        (requireView().findViewById<View>(R.id.my_toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_close)
        (requireView().findViewById<View>(R.id.my_toolbar) as Toolbar).setNavigationOnClickListener { fuguActivity.supportFragmentManager
            .beginTransaction()
            .remove(this@DealinfoFragment)
            .commit() }
       // Only visible in edit mode. It sends the typed email and phone with no CommonParams and an
       // empty agent email, then removes this fragment without any validation.
       requireView(). findViewById<TextView>(R.id.tvSaveBtn).setOnClickListener(View.OnClickListener {
           fuguActivity.editUserDetails(
               false,
               requireView().findViewById<EditText>(R.id.etDealEmail).text.toString(),requireView().findViewById<EditText>(R.id.etDealPhone).text.toString(),null,""
           )
          fuguActivity.supportFragmentManager
            .beginTransaction()
            .remove(this)

            .commit()
        })
        // Sets the title, which button is visible and the name label for the chosen mode, then
        // fills or enables the fields through addDealData or setDealData.
        if (addDeal) {
            requireView().findViewById<TextView>(R.id.tv_toolbar_name).text =getLifecycleActivity()!!.getString(R.string.add_deal)
            requireView().findViewById<TextView>(R.id.tvSaveBtn).visibility = View.GONE
            requireView().findViewById<Button>(R.id.apply_btn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dealNameTitleTV).text = getLifecycleActivity()!!.getString(R.string.deal_name)
            addDealData()
        } else {
            requireView().findViewById<TextView>(R.id.tv_toolbar_name).text =getLifecycleActivity()!!.getString(R.string.edit_deal)
            requireView().findViewById<TextView>(R.id.tvSaveBtn).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.apply_btn).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.dealNameTitleTV).text = getLifecycleActivity()!!.getString(R.string.name)
            setDealData()
        }
        // Runs after the mode branch, so for integration type 4 setHeader replaces the toolbar
        // title that was set just above.
        if (dealInfo.data.crmIntegrationType != null) {
            if (dealInfo.data.crmIntegrationType == 4) {
                setHeader()
            }
        }
        setHasOptionsMenu(true)
        if (addDeal) {
            // Only add mode asks the server for user details. The reply arrives later and
            // overwrites the email and phone fields, including anything typed in the meantime.
            getUserData()
        }
        requireView().findViewById<Button>(R.id.apply_btn)
            .setOnClickListener(View.OnClickListener {
                // Checks run in order and stop at the first failure: name empty, then email empty,
                // then Utils.isValidEmail. For example, name "Acme" with email "" shows "*Please
                // enter email". Phone, company and agent email are not required here.
                if (requireView().findViewById<EditText>(R.id.etDealName)
                        .text
                        .toString()
                        .length == 0
                ) {
                    Toast.makeText(
                        getLifecycleActivity() as Context,
                        "*Please enter deal name",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (requireView().findViewById<EditText>(R.id.etDealEmail).text
                        .toString().length == 0
                ) {
                    Toast.makeText(
                        getLifecycleActivity() as Context,
                        "*Please enter email",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!Utils.isValidEmail(requireView().findViewById<EditText>(R.id.etDealEmail).text
                        .toString())
                ) {
                    Toast.makeText(
                        getLifecycleActivity() as Context,
                        "*Please enter valid email",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    addDeal()
                }
            })
    }

    /**
     * Picks the contact-flavoured title for the current mode. It is only called for integration
     * type 4.
     */
    private fun setHeader() {
        if (addDeal) {
           requireView().findViewById<TextView>(R.id.tv_toolbar_name).text = getLifecycleActivity()!!.getString(R.string.add_contact)
        } else {
            requireView().findViewById<TextView>(R.id.tv_toolbar_name).text = getLifecycleActivity()!!.getString(R.string.edit_contact)
        }
    }

    /**
     * In add mode every input is editable. For type 4 the company row is hidden and the chat agent
     * email row is shown and enabled, so a company value is never typed there.
     */
    private fun addDealData() {
        requireView().findViewById<ConstraintLayout>(R.id.rlDeal).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.rlEmail).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.rlDealPhone).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.rlDealCompant).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.apply_btn).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.etDealName).isEnabled = true
        requireView().findViewById<EditText>(R.id.etDealName).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.etDealEmail).isEnabled = true
        requireView().findViewById<EditText>(R.id.etDealEmail).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.etDealPhone).isEnabled = true
        requireView().findViewById<EditText>(R.id.etDealPhone).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.etDealCompany).isEnabled = true
        requireView().findViewById<EditText>(R.id.etDealCompany).isFocusableInTouchMode = true
        if (dealInfo.data.crmIntegrationType != null) {
            if (dealInfo.data.crmIntegrationType == 4) {
                requireView().findViewById<ConstraintLayout>(R.id.rlAgentEmail).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.rlDealCompant).visibility =
                    View.GONE
                requireView().findViewById<EditText>(R.id.etChatAgentEmail).isEnabled = true
                requireView().findViewById<EditText>(R.id.etChatAgentEmail).isFocusableInTouchMode =
                    true
            }
        }
    }

    /**
     * In edit mode name and company are read-only, while email and phone stay editable because
     * they are what the save button sends. The edit icons for deal, company, pipeline and owner
     * are hidden.
     */
    private fun setDealData() {
        requireView().findViewById<ConstraintLayout>(R.id.rlEmail).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.rlDealPhone).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.rlDeal).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.rlDealCompant).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.edit_deal).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.edit_company_deal)
            .visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.edit_pipe_deal)
            .visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.edit_owner_deal)
            .visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etDealName).isEnabled = false
        requireView().findViewById<EditText>(R.id.etDealName)
            .isFocusableInTouchMode = false
        requireView().findViewById<EditText>(R.id.etDealCompany).isEnabled = false
        requireView().findViewById<EditText>(R.id.etDealCompany)
            .isFocusableInTouchMode = false
        requireView().findViewById<EditText>(R.id.etDealEmail).isEnabled = true
        requireView().findViewById<EditText>(R.id.etDealEmail).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.etDealPhone).isEnabled = true
        requireView().findViewById<EditText>(R.id.etDealPhone).isFocusableInTouchMode = true
        // The conversation label is the default name. In the type 4 branch below it is replaced by
        // dealName when deal data exists.
        if (conversation != null) {
            requireView().findViewById<EditText>(R.id.etDealName)
                .setText(conversation?.label)
        }
        // For any type other than 4, including a null type, the pipeline and owner rows are shown
        // and fields are filled from the first deal's contact and organization lists.
        if (dealInfo.data.crmIntegrationType == null || dealInfo.data.crmIntegrationType != 4) {
            requireView().findViewById<ConstraintLayout>(R.id.rlDealPipeLine).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.rlDealOwner).visibility =
                View.VISIBLE
            // The contact is read from the first deal entry, when there is one.
            if (dealInfo.data.data.size > 0 && dealInfo.data.data[0].contactInfo.size > 0) {
                // Only the first email of the first contact is used, and only when it is
                // non-empty. A blank value leaves the field with whatever it already holds.
                if (dealInfo.data.data[0].contactInfo[0].email.size > 0) {
                    if (!(dealInfo.data.data[0].contactInfo
                            .get(0)
                            .email[0]
                            .email
                            .length == 0)
                    ) {
                        requireView().findViewById<EditText>(R.id.etDealEmail)
                            .setText(dealInfo.data.data[0].contactInfo[0].email[0].email)
                    }
                }
                // The phone follows the same rule: the first phone of the first contact, set only
                // when its text is non-empty.
                if (dealInfo.data.data[0].contactInfo[0].phone
                        .size > 0
                ) {
                    if (!(dealInfo.data.data[0].contactInfo[0].phone[0].phone.length
                                == 0)
                    ) {
                        if (!(
                                    dealInfo.data.data[0].contactInfo
                                        .get(0)
                                        .phone[0]
                                        .phone
                                        .length == 0
                                    )
                        ) {
                            requireView().findViewById<EditText>(R.id.etDealPhone)
                                .setText(dealInfo.data.data[0].contactInfo[0].phone[0].phone)
                        } else {
                            if (!addDeal) {
                                requireView().findViewById<EditText>(R.id.etDealPhone)
                                    .setText(
                                        MyApplication.getInstance().userData.phoneNumber
                                    )
                            }
                        }
                    }
                }
            }
            // The company comes from the first organization entry of the first deal, and only a
            // non-empty name is written.
            if (dealInfo.data.data.size > 0) {
                if (dealInfo.data.data[0].organizationInfo.size > 0
                ) {
                    if (!(dealInfo.data.data[0].organizationInfo[0].name.length == 0)) {
                        requireView().findViewById<EditText>(R.id.etDealCompany)
                            .setText(dealInfo.data.data[0].organizationInfo[0].name.toString()
                            )
                    }
                }
                // Owner and pipeline are display TextViews, filled from assignName and
                // pipelineTitle only when those strings are non-empty.
                if (dealInfo.data.data.size > 0) {
                    if (!(dealInfo.data.data[0]
                            .assignName
                            .length == 0)
                    ) {
                        requireView().findViewById<TextView>(R.id.etDealOwner)
                            .setText(dealInfo.data.data[0].assignName.toString())
                    }
                    if (!(dealInfo.data.data[0].pipelineTitle
                            .length == 0)
                    ) {
                        requireView().findViewById<TextView>(R.id.etDealPipe)
                            .text = dealInfo.data.data[0].pipelineTitle.toString()
                    }
                }
            }
        } else {
            // For type 4 the values come from deal-level fields (dealEmail, dealName, chatAgent,
            // dealPhone) rather than from the contact lists. The agent email row replaces the
            // company row.
            requireView().findViewById<ConstraintLayout>(R.id.rlAgentEmail).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.rlDealCompant).visibility =
                View.GONE
            requireView().findViewById<EditText>(R.id.etChatAgentEmail).isEnabled = true
            requireView().findViewById<EditText>(R.id.etChatAgentEmail).isFocusableInTouchMode =
                true
            if (dealInfo.data.data.size > 0) {
                requireView().findViewById<EditText>(R.id.etDealEmail).setText(dealInfo.data.data[0].dealEmail)
                requireView().findViewById<EditText>(R.id.etDealName).setText(dealInfo.data.data[0].dealName)
                // A null or empty chatAgent shows the literal text "N/A" in the agent email field
                // instead of leaving it blank.
                if (dealInfo.data.data[0].chatAgent == null || dealInfo.data.data[0].chatAgent.length == 0) {
                    requireView().findViewById<EditText>(R.id.etChatAgentEmail)
                        .setText("N/A")
                } else {
                    requireView().findViewById<EditText>(R.id.etChatAgentEmail)
                        .setText(dealInfo.data.data[0].chatAgent)
                }
                // Phone is only overwritten when dealPhone is non-null and non-empty. Otherwise
                // the field keeps its layout text.
                if (dealInfo.data.data[0].dealPhone != null && dealInfo.data.data[0].dealPhone.length != 0) {
                    requireView().findViewById<EditText>(R.id.etDealPhone)
                        .setText(dealInfo.data.data[0].dealPhone)
                }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type, so only FuguChatActivity can host it.
        fuguActivity = context as FuguChatActivity
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun addDeal() {
        var jsonObject: JSONObject? = null
        var jsonArray: JSONArray? = null
        var organizationObject: JSONObject? = null
        // A JSONException is only logged. The request below is still built from whichever of
        // jsonObject, jsonArray and organizationObject had been assigned by then, and any that had
        // not are still null.
        try {
            //add deal to bulbul
            jsonObject = JSONObject()
            val email = JSONArray()
            val emailObject = JSONObject()
            emailObject.put(
                "email",
                if (requireView().findViewById<EditText>(R.id.etDealEmail)
                        .text.toString().length ==
                    0
                ) "" else requireView().findViewById<EditText>(R.id.etDealEmail).text.toString()
            )
            email.put(emailObject)
            if (requireView().findViewById<EditText>(R.id.etDealPhone).text.toString().length != 0) {
                val phone = JSONArray()
                val phoneObject = JSONObject()
                phoneObject.put(
                    "phone",
                    if (requireView().findViewById<EditText>(R.id.etDealPhone).text
                            .toString().length ==
                        0
                    ) "" else requireView().findViewById<EditText>(R.id.etDealPhone).text
                        .toString()
                )
                phone.put(phoneObject)
                jsonObject.put("phone", phone)
            }
            if (dealInfo.data.crmIntegrationType != null) {
                if (dealInfo.data.crmIntegrationType == 4) {
                    if (requireView().findViewById<EditText>(R.id.etChatAgentEmail).text.toString().length > 0) {
                        jsonObject.put(
                            "chat_agent",
                            requireView().findViewById<EditText>(R.id.etChatAgentEmail).text.toString()
                        )
                    }
                }
            }
            jsonObject.put("email", email)
            jsonObject.put(
                "name",
                if (requireView().findViewById<EditText>(R.id.etDealName)
                        .text.toString().length ==
                    0
                ) "" else requireView().findViewById<EditText>(R.id.etDealName).text.toString()
            )

            jsonArray = JSONArray()
            val jsonArrayObject = JSONObject()
            jsonArrayObject.put("tag_name", "chat lead")
            jsonArray.put(jsonArrayObject)
            organizationObject = JSONObject()
            organizationObject.put(
                "name",
                if (requireView().findViewById<EditText>(R.id.etDealCompany).text
                        .toString().length ==
                    0
                ) "" else requireView().findViewById<EditText>(R.id.etDealCompany).text.toString()
            )
            JSONObject().put("message", "message")
        } catch (ex: JSONException) {
            Log.e("JSONException of addDealToBulbul", ex.message)
        }
        // The assign checkbox is sent as the integer 1 when checked and 0 otherwise.
        val assignToMe =
            if (requireView().findViewById<CheckBox>(R.id.assign_checkbox).isChecked) 1 else 0
        // A null access token is sent as an empty string. crm_type comes from the signed-in user's
        // business properties, not from dealInfo. The builder is handed over without build() being
        // called, so editUserDetails receives it still open.
        val params: CommonParams.Builder = CommonParams.Builder()
            .add(
                "access_token",
                (
                        if (MyApplication
                                .getInstance()
                                .userData
                                .accessToken == null
                    ) "" else MyApplication
                        .getInstance()
                        .userData
                        .accessToken
                )
            )
            .add("contact_info", jsonObject)
            .add("tags", jsonArray)
            .add(
                "deal_name",
                if (requireView().findViewById<EditText>(R.id.etDealName).text
                        .toString().length ==
                    0
                ) "" else requireView().findViewById<EditText>(R.id.etDealName).text.toString()
            )
            .add("created_by", MyApplication.getInstance().userData.fullName)
            .add("organization_data", organizationObject)
            .add("crm_type", MyApplication.getInstance().userData.businessProperty.crmIntegrationType)
            .add("assign_to_me", assignToMe)

        // Passes the email, phone, request builder and trimmed-or-empty agent email to the host
        // activity. The fragment is removed right after this call returns, whatever the request's
        // outcome.
        fuguActivity.editUserDetails(
            false,
            requireView().findViewById<EditText>(R.id.etDealEmail).text.toString(), requireView().findViewById<EditText>(
                R.id.etDealPhone
            ).text.toString(), params, if (requireView().findViewById<EditText>(R.id.etChatAgentEmail)
                .text.toString().length ==
            0
        ) "" else requireView().findViewById<EditText>(R.id.etChatAgentEmail).text
            .toString())
        fuguActivity.supportFragmentManager
            .beginTransaction()
            .remove(this)

            .commit()
    }

    /**
     * Needs a connection, checked through isNetworkAvailable. userId and channelId come from the
     * conversation, and they are sent as null when no conversation argument was given.
     */
    private fun getUserData() {
        if (isNetworkAvailable) {
            val params = CommonParams.Builder()
                .add("access_token", MyApplication.getInstance().userData.accessToken)
                .add("user_id", conversation?.userId)
                .add("channel_id", conversation?.channelId)
                .build()
            // The request parameters are logged before the call is queued, and the response log
            // below records an empty body.
            Logger.apiRequest("api/users/getUserDetails", params.map)
            RestClient.getApiInterface().getUserDetails(params.map)
                .enqueue(object :
                    ResponseResolver<UserDetailsResponse>(getLifecycleActivity(), true, true) {
                    override fun success(userDetails: UserDetailsResponse) {
                        Logger.apiResponse("api/users/getUserDetails", "")
                        // Only the first returned user is used. Email is always written from it,
                        // even when that value is empty, while phone is written only when
                        // non-empty.
                        if (userDetails.data != null && !userDetails.data.isEmpty()) {
                            requireView().findViewById<EditText>(R.id.etDealEmail)
                                .setText(userDetails.data[0].email)
                            if (userDetails.data[0].phoneNumber.length != 0) {
                                requireView().findViewById<EditText>(R.id.etDealPhone)
                                    .setText(userDetails.data[0].phoneNumber)
                            } else {
                                // When the returned phone is empty and the fragment is in add
                                // mode, the phone field keeps its current text.
                                if (!addDeal) {
                                    requireView().findViewById<EditText>(R.id.etDealPhone)
                                        .setText(
                                            MyApplication.getInstance()
                                                .userData.phoneNumber
                                        )
                                }
                            }
                        }
                    }

                    // A failed request is only logged. The form stays as it was and no message is
                    // shown to the user.
                    override fun failure(error: APIError) {
                        val message = error.message
                        Logger.apiFailed("api/users/getUserDetails", message)
                        Log.e("error", "error")
                    }
                })
        } else {
            // When offline, no request is made and a short toast reports the missing connection.
            Toast.makeText(
                getLifecycleActivity() as Context,
                getString(R.string.fugu_unable_to_connect_internet),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * True only when ConnectivityManager reports an active network that is connected. The !! means
     * reading this property while detached from the activity throws.
     */
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = getLifecycleActivity()!!
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A null activeNetworkInfo, meaning there is no default network, counts as
            // unavailable.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
}
