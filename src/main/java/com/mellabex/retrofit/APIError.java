/*
 * Holds an error reply, filled by Gson from an error body or built from an HTTP code and message;
 * its getters fall back across alternative fields.
 */
package com.mellabex.retrofit;

public class APIError {
    private int statusCode;
    private String message;
    private int code;
    private String error;
    private String error_message ;
    private String status;
    private Object data;

    public APIError(int statusCode, String message) {
        this.message=message;
        this.statusCode=statusCode;
    }

    /**
     * Falls back to code, then to 900, which is stored, so a later isEmptyObject returns false.
     */
    public int getStatusCode() {
        if(statusCode==0){
            if(code!=0){
             return code;
            }
            else {
                statusCode = 900;
            }
        }
        return statusCode;
    }

    public String getMessage() {
        if (message==null) {
            if( error != null){
              return error;
            } else if( error_message != null){
                return error_message;
            } else {
                message = "Something went wrong. Please try again later";
            }
        }
        return message;
    }

    /**
     * True only when no field was filled, as for an empty JSON object.
     */
    public boolean isEmptyObject(){
        return statusCode == 0 && code == 0 && message == null && error == null && error_message == null && status == null && data == null ;
    }

}
