/*
 * Shows the about screen: a title bar whose back action closes it, the version text, an optional
 * service rules row, map qualification text and a hidden logo shortcut to the test entrance
 * screen. onCreate sets the window config, inflates the layout and fills each view in order. The
 * qualification text and the logo shortcut both depend on Apollo toggles read only at creation, so
 * a toggle change shows up only when the screen is opened again.
 */
package com.peltelin.driver.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.business.api.ApolloManager;
import com.didi.sdk.business.api.ApolloResults;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didichuxing.apollo.sdk.ApolloConfig;
import com.peltelin.driver.R;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.util.AppInfo;
import com.peltelin.driver.util.StringUtil;

public class AboutActivity extends RawActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rawConfig = new BaseRawActivity.RawConfig.Builder()
                .setTitleBarVisible(true)
                .setBackVisible(true)
                .setStatusBarVisible(false)
                .build();

        setContentView(R.layout.about_layout);

        titleBar.setTitleHasBack(getString(R.string.settings_about_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.version_txt)).setText(
                getResources().getString(R.string.settings_about_version, DriverApplication
                        .getInstance().getVersionName()));

        // The service rules row depends on an app info value. An empty or missing value hides the
        // row, and no click listener is attached in that case.
        View serviceUrlItem = findViewById(R.id.service_item_layout);
        final String serviceUrl = AppInfo.get("serv_standard_url");
        if (StringUtil.isEmpty(serviceUrl)) {
            serviceUrlItem.setVisibility(View.GONE);
        } else {
            serviceUrlItem.setVisibility(View.VISIBLE);
            serviceUrlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderSubmitter.getInstance().openWebPage(AboutActivity.this,
                            serviceUrl, getString(R.string.settings_about_serve_rule));
                }
            });
        }
        ((TextView) findViewById(R.id.about_map_qualification_tv)).setText
                (buildQualifationText());

        setupEntranceLink();

    }

    /**
     * Returns an empty string when the qualification toggle is off. When it is on, it joins the
     * two simple texts from its config with a newline, and each text defaults to empty. Values "A"
     * and "B" give "A\nB", and a config with neither key gives just "\n".
     */
    private String buildQualifationText() {
        ApolloResults.Entry entry = ApolloManager.getInstance().getToggle("Map_basemap_GS_Qualification");
        String result = "";
        if (entry.isEnable()) {
            ApolloConfig apolloConfig = entry.getConfig();

            String GS_Qualification_Text = apolloConfig.getString("GS_Qualification_Text_simple", "");
            String Data_Text = apolloConfig.getString("Data_Text_simple", "");
            result = GS_Qualification_Text + "\n" + Data_Text;
        }

        return result;
    }

    /**
     * The logo becomes a shortcut to EntranceActivity when the app is in the background or the
     * entrance toggle is on. Otherwise no listener is set and tapping the logo does nothing.
     */
    private void setupEntranceLink() {
        if ((AppContext.isInBackground() || ApolloManager.getInstance().getToggle("driver_entrance_activity")
                .isEnable())) {

            // The toggle is read again to get its config. A missing URL key yields an empty
            // string, which EntranceActivity replaces with its own fallback page.
            final String url = ApolloManager.getInstance().getToggle("driver_entrance_activity")
                    .getConfig().getString("h5_entrance_url", "");
            View logo = findViewById(R.id.logo_img);

            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AboutActivity.this, EntranceActivity.class);
                    intent.putExtra(EntranceActivity.EXTRA_H5_ENTRANCE_URL, url);
                    startActivity(intent);
                }
            });
        }
    }
}
