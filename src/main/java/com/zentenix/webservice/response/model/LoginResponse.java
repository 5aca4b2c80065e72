/*
 * Login answer filled by Gson: the session id, the session name read from session_name, and the
 * user with its id and language. Gson sets the private fields directly, so the class needs only
 * getters.
 */
package com.zentenix.webservice.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * The session that login opens, and its user.
 */
public class LoginResponse {

    private String sessid;
    @SerializedName("session_name")
    private String sessionName;
    private User user;

    public String getSessid() {
        return sessid;
    }

    public String getSessionName() {
        return sessionName;
    }

    public User getUser() {
        return user;
    }

    public static class User {

        private String uid;
        private String language;

        public String getUid() {
            return uid;
        }

        public String getLanguage() {
            return language;
        }
    }
}
