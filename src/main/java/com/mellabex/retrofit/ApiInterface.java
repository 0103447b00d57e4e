/*
 * Declares the server's endpoints for Retrofit, which builds an implementation that turns each
 * method into an HTTP call returning a Call to execute or enqueue. FormUrlEncoded methods send a
 * string map as form fields, Body methods send an object or map serialized as the request body,
 * and Multipart methods send RequestBody parts such as those made by RetrofitUtils. Each reply is
 * parsed into the declared type, and a ResponseResolver can serve as the callback when enqueuing.
 */
package com.mellabex.retrofit;

import com.mellabex.model.BroadcastResponse;
import com.mellabex.model.CannedMessageResponse;
import com.mellabex.model.ChatMembersModel;
import com.mellabex.model.GetMessagesResponse;
import com.mellabex.model.Continent.Continent;
import com.mellabex.model.EditProfileResponse;
import com.mellabex.model.FuguUploadImageResponse;
import com.mellabex.model.GetAgentsResponse;
import com.mellabex.model.GetConversationResponse;
import com.mellabex.model.LoginResponse.LoginResponse;
import com.mellabex.model.UserInfoModel;
import com.mellabex.model.conversation_search.ConversationSearchResponse;
import com.mellabex.model.agent_profile_response.AgentProfileDetails;
import com.mellabex.model.gettags.GetTagsResponse;
import com.mellabex.model.TagsToChannel;
import com.mellabex.model.assigne_tag.AssignTagResponse;
import com.mellabex.model.attachmentData.AttachmentDataResponse;
import com.mellabex.model.create_tag.CreateTagResponse;
import com.mellabex.model.get_all_bots.GetAllBotsResponse;
import com.mellabex.model.get_deal_info.GetDealInfo;
import com.mellabex.model.response_modals.GiffyResponse;
import com.mellabex.model.user_details.ChannelJourneyData;
import com.mellabex.model.user_details.UserDetailsResponse;
import com.mellabex.model.onBoard.EditInfoRequest;
import com.mellabex.model.onBoard.UserConfig;
import com.mellabex.model.payment.EditPaymentRequest;
import com.mellabex.model.payment.GetPaymentLinks;
import com.mellabex.model.payment.PaymentModel;
import com.mellabex.model.payment.SavedPlanResponse;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.PartMap;

/**
 * The server's REST endpoints.
 */
public interface ApiInterface {
    /**
     * Sends the map's entries as form fields. Retrofit throws if a FieldMap key or value is null,
     * so callers must leave unset fields out of the map rather than put null in it.
     */
    @FormUrlEncoded
    @POST("api/agent/v1/agentLogin")
    Call<LoginResponse> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/agent/getUserConfig")
    Call<UserConfig> getUserConfig(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters. The relative path has no api prefix and is resolved against the
     * client's base URL.
     */
    @GET("requestCountryCodeGeoIP2")
    Call<Continent> getContinent();

    @GET("requestUserInfo")
    Call<UserInfoModel> getUserInfo();

    @FormUrlEncoded
    @POST("api/business/signUp")
    Call<LoginResponse> signup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/agent/agentSignup")
    Call<LoginResponse> agentSignup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/agent/resetPasswordRequest")
    Call<LoginResponse> forgotPassword(@FieldMap Map<String, String> params);

    /**
     * Sends EditInfoRequest through the converter as the request body, unlike the form-based calls
     * around it, and reads the reply as LoginResponse.
     */
    @POST("api/agent/editInfo/customFields")
    Call<LoginResponse> editInfo(@Body EditInfoRequest request);

    /**
     * Each map key becomes a part name and each RequestBody that part's content.
     */
    @Multipart
    @POST("api/conversation/uploadFile")
    Call<FuguUploadImageResponse> uploadFile(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("api/agent/agentLogout")
    Call<LoginResponse> logout(@FieldMap Map<String, String> params);

    /**
     * A body map of Objects lets callers send nested or numeric values that form fields would turn
     * into strings.
     */
    @POST("api/conversation/v2/getConversations")
    Call<GetConversationResponse> getConversation(@Body Map<String, Object> params);

    /** A customer's conversation for a new chat with them: the one open, else a new one. */
    @FormUrlEncoded
    @POST("api/conversation/createConversation")
    Call<GetConversationResponse> createConversation(@FieldMap Map<String, String> params);

    @POST("api/conversation/getAgentSupportChannels")
    Call<GetConversationResponse> getAgentSupportChannels(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/agent/getAgents")
    Call<GetAgentsResponse> getAgents(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/agent/getInfo")
    Call<AgentProfileDetails> getAgentInfo(@FieldMap Map<String, String> params);

    /**
     * The reply is read as GetTagsResponse, so besides status and message Gson looks for a data
     * object with tags.
     */
    @FormUrlEncoded
    @POST("api/agent/editConfiguration")
    Call<GetTagsResponse> setTnCStatus(@FieldMap Map<String, String> params);

    @Multipart
    @POST("api/agent/editInfo")
    Call<EditProfileResponse> editAgentInfo(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("api/agent/changePassword")
    Call<AgentProfileDetails> changePassword(@FieldMap Map<String, String> params);

    /**
     * Reads the agents and the per-agent price into PaymentModel, the same reply type used by
     * uploadCardToken.
     */
    @FormUrlEncoded
    @POST("api/billing/getProperties")
    Call<PaymentModel> getPayemtAgent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/billing/startAgentPlan")
    Call<PaymentModel> uploadCardToken(@FieldMap Map<String, String> params);

    /**
     * Both payment link calls send a request object as the body and get back the saved plans as
     * SavedPlanResponse.
     */
    @POST("api/payment/getPaymentLinks")
    Call<SavedPlanResponse> getPaymentLinks(@Body GetPaymentLinks request);

    @POST("api/payment/editPaymentLinks")
    Call<SavedPlanResponse> editPaymentLinks(@Body EditPaymentRequest request);

    @FormUrlEncoded
    @POST("api/broadcast/getBroadcastList")
    Call<BroadcastResponse> getBroadcastList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/broadcast/broadcastStatus")
    Call<BroadcastResponse> broadcastStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/conversation/getMessages")
    Call<GetMessagesResponse> getMessages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/business/getCannedMessages")
    Call<CannedMessageResponse> getCannedMessages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v2/conversation/search")
    Call<ConversationSearchResponse> conversationSearch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/chat/getMembers")
    Call<ChatMembersModel> getChatMembers(@FieldMap Map<String, String> params);

    /**
     * The reply is read as CommonResponse, so only status and message come back.
     */
    @FormUrlEncoded
    @POST("api/agent/sendError")
    Call<CommonResponse> sendError(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/conversation/sendMessage")
    Call<PaymentModel> sendReply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/conversation/markConversation")
    Call<GetConversationResponse> markConversation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/agent/assignAgent")
    Call<GetConversationResponse> assignAgent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/users/getUserDetails")
    Call<UserDetailsResponse> getUserDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/users/getUserJourney")
    Call<ChannelJourneyData> getUserJourney(@FieldMap Map<String, String> params);

    /**
     * Shares its reply type with setTnCStatus, and data.tags lists the business's tags.
     */
    @FormUrlEncoded
    @POST("api/tags/getTags")
    Call<GetTagsResponse> getTags(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/tags/assignTagsToChannel")
    Call<AssignTagResponse> assignTags(@FieldMap Map<String, String> params);

    /**
     * Posts a TagsToChannel object as the body to the v2 path and reads only status and message,
     * unlike the form-based assignTags above.
     */
    @POST("api/tags/v2/assignTagsToChannel")
    Call<CommonResponse> updateTagsToChannel(@Body TagsToChannel tagsToChannel);

    @FormUrlEncoded
    @POST("api/tags/createTags")
    Call<CreateTagResponse> createTag(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/conversation/getAttachments")
    Call<AttachmentDataResponse> getAttachments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/users/getDealInfo")
    Call<GetDealInfo> getDealInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/users/editUserDetails")
    Call<CommonResponse> editUserDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/bot/getAllBots")
    Call<GetAllBotsResponse> getAllBots(@FieldMap Map<String, String> params);

    /**
     * Retrofit appends q, URL-encoded, to this path and leaves it out when the query is null. The
     * v1 path has no api prefix and resolves against the client's base URL.
     */
    @GET("v1/gifs/search")
    Call<GiffyResponse> searchGifs(@Query("q") String query);
}
