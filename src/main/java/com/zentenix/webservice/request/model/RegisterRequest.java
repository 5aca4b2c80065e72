/*
 * Account registration body; Gson writes each field under its own name, such as legal_accept, and
 * leaves out any field that was never set.
 */
package com.zentenix.webservice.request.model;

/**
 * A new account.
 */
public class RegisterRequest {

    private String mail;
    private String pass;
    private String status;
    private String legal_accept;

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLegal_accept(String legal_accept) {
        this.legal_accept = legal_accept;
    }
}
