/*
 * Callback that receives the LoginBean of a successful server login.
 */
package com.velberia.areyouokspeak.login.interfaces;

import com.velberia.areyouokspeak.login.bean.LoginBean;

public interface IOnServeLoginSuccess {
    void onSuccess(LoginBean loginBean);
}
