/*
 * Reuses the one-key login screen for binding a phone to a third-party login. It relabels the
 * parent's views, switches the messager to bind mode, and rewires two buttons. One button moves to
 * the other-phone bind state; the other starts the OAuth jump.
 */
package com.didi.unifylogin.view

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.utils.EventTracker
import com.didi.unifylogin.utils.LoginState

class OneKeyBindFragment : OneKeyLoginFragment() {

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        return super.initView(inflater, container)
    }

    override fun updateView() {
        // The parent fills the view first, so the title, texts and visibilities set below override
        // its values.
        super.updateView()
        titleBar.setLogoShow(false)
        titleBar.title = context.getString(R.string.login_unify_one_key_bind_title)
        titleBar.setTextSize(context, 3, 30f)
        titleBar.subTitle = context.getString(R.string.login_unify_one_key_bind_subtitle)
        mBottomView?.visibility = View.VISIBLE
        mNewProblemWay.visibility = View.GONE
        mNewProblemImage?.visibility = View.GONE
        mNewPhoneWay.text = context.getString(R.string.login_unify_one_key_bind_other_phone)
        loginButton.setBtnText(context.getString(R.string.login_unify_one_key_bind_btn_text))
        // Turns on binding and sets the third-party one-key bind scene on the shared messager.
        messager?.setBindEnable(true)
        messager.setLoginScene(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN)
    }

    // Drop the clauses built so far before the parent fills them in
    override fun setOtherClause(textSpannedLaw: SpannableStringBuilder?) {
        textSpannedLaw?.clear()
        super.setOtherClause(textSpannedLaw)
    }

    override fun initListener() {
        // Runs first, because a later setOnClickListener on the same view replaces the parent's
        // listener.
        super.initListener()
        mNewPhoneWay.setOnClickListener {
            EventTracker("pub_authorized_login_bind_othernumber_ck").track()
            // Hands the flow to the bind-another-phone state instead of continuing one-key
            // binding.
            presenter.setState(LoginState.STATE_BIND_THIRD_PHONE)
        }
        loginButton.setOnClickListener {
            presenter.jumpOauth()
            EventTracker("pub_authorized_login_oauth_ck").track()
        }
    }

    override fun getNowState(): LoginState {
        // Reports the bind state in place of the parent's own.
        return LoginState.STATE_THIRD_ONE_KEY_BIND
    }

}
