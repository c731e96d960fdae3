/*
 * Operations a login page offers for tracking its state and scene, reporting its page type,
 * refreshing, handling a successful login response, and finishing or releasing itself.
 */
package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginState;

public interface PresenterView {

    void setState(LoginState state);

    void refresh();

    void setScene(LoginScene scene);

    void finish();

    LoginScene getScene();

    int getPageType();

    void onLoginSuccess(BaseLoginSuccessResponse response);

    void goToState(LoginState state);

    void release();
}
