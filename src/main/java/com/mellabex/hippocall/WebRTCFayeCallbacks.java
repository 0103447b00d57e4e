package com.mellabex.hippocall;

import org.json.JSONObject;

/**
 * Interface for asynchronous callbacks from WebRTC call events.
 */
public interface WebRTCFayeCallbacks {

    /**
     * The faye connection is successful, we are good to go with registration now
     *
     */
    void onFayeConnected();

    /**
     * The call on the other side was hung up, so we end ours too. The flag tells a screen sharing
     * call apart from a normal one.
     */
    void onCallHungUp(JSONObject jsonObject, Boolean isFromScreenSharingCall);

    /**
     * The call was declined at the receiver side, so we quit our side too
     *
     */
    void onCallRejected(JSONObject jsonObject);

    /**
     * We received an offer, we will setup a peer connection and accept the call
     *
     * @param videoCallJsonObject
     */
    void onVideoOfferRecieved(JSONObject videoCallJsonObject);

    /**
     * An offer for a screen sharing session arrived, kept apart from onVideoOfferRecieved so the
     * two calls can be set up separately.
     */
    void onVideoOfferScreenSharingRecieved(JSONObject videoCallJsonObject);

    /**
     * We received an answer, we will accept it and complete the call signalling steps. P2P connection should
     * be established soon
     *
     * @param videoCallJsonObject
     */
    void onVideoAnswerRecieved(JSONObject videoCallJsonObject);

    /**
     * A new candidate is ready, add it to the candidate list
     *
     * @param videoCallJsonObject
     */
    void onIceCandidateRecieved(JSONObject videoCallJsonObject);

    /**
     * Time to stop the ringing, android side should be ready
     *
     * @param videoCallJsonObject
     */
    void onReadyToConnectRecieved(JSONObject videoCallJsonObject);

    /**
     * General error to display on Toast
     *
     * @param error
     */
    void onErrorRecieved(String error);

    /**
     * Callee user is busy, end our side of call gracefully
     * @param videoCallJsonObject
     */
    void onUserBusyRecieved(JSONObject videoCallJsonObject);
}
