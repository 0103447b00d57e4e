/*
 * Turns a failed Retrofit response into an APIError, parsing the error body with the shared
 * Retrofit's Gson converter when there is one.
 */
package com.mellabex.retrofit;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static APIError parseError(Response<?> response) {
        // getRetrofitBuilder may build a client first if none exists; the converter it returns is
        // Gson-based.
        Converter<ResponseBody, APIError> converter = RestClient.getRetrofitBuilder().responseBodyConverter(APIError.class, new Annotation[0]);

        APIError error;
        try {
            if(response.errorBody() != null){
                error = converter.convert(response.errorBody());
            } else {
                error = new APIError(response.code(),response.message());
            }

        } catch (Exception e) {
            int errorCode;
            errorCode = 900;
            if(response.code() != 0){
                errorCode = response.code();
            }


             if (response.message()!= null && !response.message().isEmpty()){
                error = new APIError(errorCode, response.message());
            } else {
                error = new APIError(errorCode, "Something went wrong. Please try again later");
            }
        }

        return error;
    }
}
