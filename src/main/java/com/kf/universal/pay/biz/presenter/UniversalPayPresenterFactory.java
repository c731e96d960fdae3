/*
 * Creates presenters, choosing the implementation from the view types passed: a PrePayView gives a
 * UniversalPrePayPresenter, a MainPayView with a PayStatusView gives a UniversalMainPayPresenter,
 * and an ExpandableView gives a UniversalBillPresenter. Each kind has an Activity and a Fragment
 * overload that forward the same arguments to the matching constructor. Every call builds a new
 * presenter; nothing is cached or shared between calls, so each caller owns the instance it
 * receives.
 */
package com.kf.universal.pay.biz.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.impl.UniversalBillPresenter;
import com.kf.universal.pay.biz.presenter.impl.UniversalMainPayPresenter;
import com.kf.universal.pay.biz.presenter.impl.UniversalPrePayPresenter;
import com.kf.universal.pay.onecar.view.component.ExpandableView;
import com.kf.universal.pay.onecar.view.component.PayStatusView;
import com.kf.universal.pay.onecar.view.component.MainPayView;
import com.kf.universal.pay.onecar.view.component.PrePayView;

public class UniversalPayPresenterFactory {

    public static IUniversalPayPresenter get(Activity host, UniversalPayParams payParams, PrePayView prePayView) {
        return new UniversalPrePayPresenter(host,payParams , prePayView);
    }

    public static IUniversalPayPresenter get(Fragment host, UniversalPayParams payParams,
                                             PrePayView prePayView) {
        return new UniversalPrePayPresenter(host,payParams , prePayView);
    }

    public static IUniversalPayPresenter get(Activity host, UniversalPayParams payParams,
                                             MainPayView mainPayView, PayStatusView payStatusView) {
        return new UniversalMainPayPresenter(host, payParams, mainPayView,payStatusView);
    }

    public static IUniversalPayPresenter get(Fragment host, UniversalPayParams payParams,
                                             MainPayView mainPayView, PayStatusView payStatusView) {
        return new UniversalMainPayPresenter(host, payParams, mainPayView,payStatusView);
    }

    /**
     * Returns IUniversalBillPresenter rather than IUniversalPayPresenter, so callers of the bill
     * overloads see only getBillDetail and setInterceptor.
     */
    public static IUniversalBillPresenter get(Fragment host,
                                              UniversalPayParams payParams,
                                              ExpandableView expandableView) {
        return new UniversalBillPresenter(host,payParams , expandableView);
    }

    public static IUniversalBillPresenter get(Activity host,
                                              UniversalPayParams payParams,
                                              ExpandableView expandableView) {
        return new UniversalBillPresenter(host,payParams , expandableView);
    }

}
