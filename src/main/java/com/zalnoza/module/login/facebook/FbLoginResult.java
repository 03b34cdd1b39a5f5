/*
 * Carries a failed backend login to LoginActivity. It holds the profile's account id, name and
 * email, plus the server's result code, email and password, as filled in by notifyLoginResult. Any
 * field may be null. LoginActivity compares the result code with 305 to choose between a dialog
 * and the completion fragment.
 */
package com.zalnoza.module.login.facebook;

public class FbLoginResult {

    private String result;
    private String fbAccountId;
    private String userName;
    private String email;
    private String password;
    private String serverEmail;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFbAccountId() {
        return fbAccountId;
    }

    public void setFbAccountId(String fbAccountId) {
        this.fbAccountId = fbAccountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerEmail() {
        return serverEmail;
    }

    public void setServerEmail(String serverEmail) {
        this.serverEmail = serverEmail;
    }

}
