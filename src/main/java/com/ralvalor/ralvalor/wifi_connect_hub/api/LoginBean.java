package com.ralvalor.ralvalor.wifi_connect_hub.api;

import com.google.gson.annotations.SerializedName;

/**
 * Backend answer to sign in, sign up and forgot password: {"token": "...", "message": "..."}.
 * A refusal comes back with an error status and only the message.
 */
public class LoginBean {

    @SerializedName("token")
    private String token;

    @SerializedName("message")
    private String message;

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
