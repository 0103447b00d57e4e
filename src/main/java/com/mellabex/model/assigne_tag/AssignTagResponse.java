package com.mellabex.model.assigne_tag;

/**
 * Reply to assigning one tag to a channel: status and message only.
 */
public class AssignTagResponse extends com.mellabex.retrofit.CommonResponse {
}
