/*
 * Plain holder for a login result's profile, token and two flags.
 */
package com.velberia.areyouokspeak.login.bean;

public class LoginBean {
    public String avatarUrl;

    public String nickName;

    public String token;

    public boolean isVerified;

    public boolean isNewUser;

}
