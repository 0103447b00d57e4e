/*
 * Event pairing an int type code with an AgentProfileDetails payload, which is stored by
 * reference.
 */
package com.mellabex.eventbus;

import com.mellabex.model.agent_profile_response.AgentProfileDetails;

public class ProfileData {
    public int type;
    public AgentProfileDetails agentProfileDetails;

    public ProfileData(int type, AgentProfileDetails profileDetails) {
        this.type = type;
        this.agentProfileDetails = profileDetails;
    }
}
