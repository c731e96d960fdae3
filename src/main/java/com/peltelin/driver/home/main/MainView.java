/*
 * Home-screen root layout that fills its main_pager container with either a hybrid registration
 * page or the order-taking HomepageFragment, based on index menu data. setFragmentManager must be
 * called first: it stores the manager, forces a refresh and binds the cached menu. Later
 * bindIndexMenu calls use registrationShown and needsFragmentRefresh to decide whether to replace
 * the fragment or update the existing homepage in place. The title icon is loaded from the menu
 * URL with a default drawable fallback.
 */
package com.peltelin.driver.home.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.view.base.BaseLayout;
import com.didi.sdk.foundation.hybrid.Hybrid;
import com.didi.sdk.foundation.hybrid.view.HybridFragment;
import com.peltelin.driver.R;
import com.peltelin.driver.home.main.data.cache.IndexMenuCache;
import com.peltelin.driver.home.main.homepage.fragment.HomepageFragment;
import com.peltelin.driver.home.model.NIndexMenuResponse;
import com.peltelin.driver.util.StringUtil;

/**
 * @description 首页主体容器
 */
public class MainView extends BaseLayout  {

    private Context context;
    private FragmentManager fragmentManager;
    private FrameLayout mainPager;

    private ImageView personCenterButton;
    private ImageView titleIcon;

    private HybridFragment registrationFragment;
    /**
     * True while the registration page is the fragment last chosen; each bindIndexMenu call sets
     * or clears it.
     */
    private boolean registrationShown;

    /**
     * Makes the next bindIndexMenu replace the fragment even if the same kind is already shown;
     * cleared at the end of every bind.
     */
    private boolean needsFragmentRefresh;

    private HomepageFragment homepageView;

    public MainView(Context context) {
        super(context);
        initViews(context);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context){
        this.context = context;
        mainPager = findViewById(R.id.main_pager);
        personCenterButton = findViewById(R.id.rl_title_person_center);
        titleIcon = findViewById(R.id.iv_main_view_title_icon);
        // The person-center button opens DriverActivity from the view's context.
        personCenterButton.setOnClickListener(personCenterClickListener);

    }

    private View.OnClickListener personCenterClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(context, DriverActivity.class));
        }
    };

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_view_layout;
    }

    /**
     * Must run before any other bindIndexMenu call, because binding uses fragmentManager to commit
     * transactions.
     */
    public void setFragmentManager(FragmentManager supportFragmentManager) {
        this.fragmentManager = supportFragmentManager;
        this.needsFragmentRefresh = true;
        bindIndexMenu(IndexMenuCache.getInstance().getMenu());
    }

    public void bindIndexMenu(NIndexMenuResponse response) {
        //加载顶部栏图标
        if (response != null && response.data != null && response.data.driverInfo!=null && !StringUtil.isEmpty(response.data.driverInfo.titleImgUrl)) {
            // A null response, missing driver info or empty URL sets the default icon directly; a
            // failed load also falls back to it.
            Glide.with(context).load((response.data.driverInfo.titleImgUrl))
                    .placeholder(R.drawable.ic_home_icon)
                    .error(R.drawable.ic_home_icon)
                    .into(titleIcon);
        } else {
            titleIcon.setImageResource(R.drawable.ic_home_icon);
        }


        //注册栈与接单切换
        if (response != null && response.data != null && response.data.driverInfo != null && response.data.driverInfo.regStatus==0) {
            // regStatus 0 selects the registration page, which is replaced only on a forced
            // refresh or when switching from the homepage; a repeat bind keeps the existing page
            // even if regUrl changed.
            if (needsFragmentRefresh || !registrationShown) {
                registrationFragment = Hybrid.create(response.data.driverInfo.regUrl);
                fragmentManager.beginTransaction().replace(mainPager.getId(), registrationFragment).commitAllowingStateLoss();
            }
            registrationShown = true;
        } else { //展示正式接单首页
            // Covers every other case, including a null response. Example: the first bind after
            // setFragmentManager with regStatus 1 creates a new HomepageFragment, and a second
            // such bind takes the update path.
            if (needsFragmentRefresh || registrationShown) {
                homepageView = HomepageFragment.create(response);
                fragmentManager.beginTransaction().replace(mainPager.getId(), homepageView).commitAllowingStateLoss();
            } else {
                // Relies on an earlier bind having created homepageView; setFragmentManager's
                // forced refresh ensures the first bind creates it.
                homepageView.update(response);
            }
            registrationShown = false;
        }

        // Cleared after every bind, so a forced replace happens only once per setFragmentManager
        // call.
        needsFragmentRefresh = false;
        LogService.getInstance().event("MainView-notifyDataChange");

    }


}
