package com.mellabex.model.response_modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A GIF search's results; a pick is handed on as a response holding only the picked GIF.
 */
public class GiffyResponse {
    /**
     * Empty by default. Gson replaces it when the reply has "data".
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = new ArrayList<>();

    public GiffyResponse() {
    }

    /**
     * Wraps a single pick. A null argument is stored as a null element.
     */
    public GiffyResponse(Datum picked) {
        data.add(picked);
    }

    public ArrayList<Datum> getData() {
        return data;
    }
}
