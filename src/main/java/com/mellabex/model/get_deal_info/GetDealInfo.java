package com.mellabex.model.get_deal_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The CRM deal of a conversation's customer: the business's CRM type and the deals found (none
 * yet, or one).
 */
public class GetDealInfo extends com.mellabex.retrofit.CommonResponse {
    /**
     * Null when the reply has no outer "data" object.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("crm_integration_type")
        @Expose
        private Integer crmIntegrationType;
        /**
         * The same key as the outer field, one level down. The deals are at
         * reply.getData().getData().
         */
        @SerializedName("data")
        @Expose
        private List<Datum> data = new ArrayList<>();

        public Integer getCrmIntegrationType() {
            return crmIntegrationType;
        }

        public List<Datum> getData() {
            return data;
        }
    }
}
