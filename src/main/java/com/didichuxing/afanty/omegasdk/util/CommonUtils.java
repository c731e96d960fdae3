/*
 * Static helpers that read the platform SDK level, format numbers and byte sizes to two decimals,
 * show a short toast, and check a WebView's current URL against a fixed domain whitelist. The
 * WebView check passes the URL to isUrlInWhitelist, which calls buildWhitelist on every call to
 * rebuild the domain list into the shared static field before comparing hosts.
 */
package com.didichuxing.afanty.omegasdk.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
    /**
     * Only buildWhitelist writes this, and it replaces it with a new list each time, so the field
     * holds whatever the latest check built.
     */
    private static List<String> whitelistDomains = null;

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 格式化double数据，保留两位小数
     */
    public static String formatDouble(double input) {
        // Going through the string form makes BigDecimal hold the printed decimal, so 2.675 rounds
        // to 2.68, while new BigDecimal(2.675) holds the binary value just below it and would give
        // 2.67; NaN or infinity make this constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(input + "");
        // HALF_UP sends ties away from zero and toPlainString avoids exponent notation, so the
        // result always has two decimals, e.g. 1.5 gives "1.50".
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString();
    }

    /**
     * 格式化byte长度，B/KB/MB/GB
     */
    public static String formatByteSize(long lSize) {
        String fileSize = null;
        // The thresholds are compared as doubles. For example 1536 gives 1.5 at the first step, so
        // it is not bytes, then under 1 at the second, so it returns "1.50KB"; 500 returns "500B",
        // and so does any negative size, since its quotient is also below 1.
        double d = lSize * 1.0;

        // KB
        double newVal = d / 1024;
        if (newVal < 1) {
            fileSize = lSize + "B";
            return fileSize;
        }

        // MB
        newVal = d / (1024 * 1024);
        if (newVal < 1) {
            fileSize = formatDouble(d / 1024) + "KB";
            return fileSize;
        }

        // GB
        newVal = d / (1024 * 1024 * 1024);
        if (newVal < 1) {
            fileSize = formatDouble(d / (1024 * 1024)) + "MB";
        } else {
            fileSize = formatDouble(d / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSize;
    }

    public static void showToast(String msg) {
        // Uses the application context from SwarmUtil, so the call needs no activity.
        Toast.makeText(SwarmUtil.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the WebView's current URL rather than its original one. A null view is rejected and
     * logged as false.
     */
    public static boolean isValidWebView(WebView preURLWebView) {
        if (preURLWebView != null) {
            // getUrl gives the page now loaded, which after redirects can differ from the one
            // first requested; a null URL reaches isUrlInWhitelist, where parsing fails and yields
            // false.
            String url = preURLWebView.getUrl();
            OmegaLog.info("validateUrl:" + url);
            if (isUrlInWhitelist(url)) {
                OmegaLog.info("validateUrl:" + true);
                return true;
            }
        }
        OmegaLog.info("validateUrl:" + false);
        return false;
    }

    // 白名单域名，匹配域名本身及其子域名
    private static List<String> buildWhitelist(){
        whitelistDomains = new ArrayList<>();
        whitelistDomains.add("chelun.com");
        whitelistDomains.add("cmbchina.com");
        whitelistDomains.add("common.ofo.so");
        whitelistDomains.add("short-link.example");
        whitelistDomains.add("food-portal.example");
        whitelistDomains.add("ridehub.example");
        whitelistDomains.add("lift-portal.example");
        whitelistDomains.add("mobility-portal.example");
        whitelistDomains.add("mobility-global.example");
        whitelistDomains.add("openapi-portal.example");
        whitelistDomains.add("pay-portal.example");
        whitelistDomains.add("auto-portal.example");
        whitelistDomains.add("business-portal.example");
        whitelistDomains.add("static-portal.example");
        whitelistDomains.add("taxi-portal.example");
        whitelistDomains.add("pubstatic.cabs.example");
        whitelistDomains.add("toll-portal.example");
        whitelistDomains.add("graph.qq.com");
        whitelistDomains.add("gateway.techco.example");
        whitelistDomains.add("quickride.example");
        whitelistDomains.add("ofo-didi.ofo.so");
        whitelistDomains.add("ofo-didi.ofo.so");
        whitelistDomains.add("qa-common.ofo.so");
        whitelistDomains.add("render-pre.alipay.com");
        whitelistDomains.add("render.alipay.com");
        whitelistDomains.add("lab-portal.example");
        whitelistDomains.add("s.ridehub.example");
        whitelistDomains.add("trial.techco.example");
        whitelistDomains.add("cabs.example");
        whitelistDomains.add("wallet-portal.example");
        whitelistDomains.add("carservice.example");
        whitelistDomains.add("techco.example");
        whitelistDomains.add("partner-info.example");
        whitelistDomains.add("shuttle-portal.example");
        whitelistDomains.add("insurance-portal.example");
        whitelistDomains.add("zmxy.com.cn");
        return whitelistDomains;
    }


    public static boolean isUrlInWhitelist(String url){
        List<String> whitelist = buildWhitelist();
        for (String domain : whitelist) {
            try {
                // 解析URI
                URI uri = new URI(url);
                String scheme = uri.getScheme();
                // 处理没有scheme的情况
                if (scheme == null) {
                    url = "http://" + url;
                    uri = new URI(url);
                }
                // 获取主机名
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    return false;
                }
                // 不区分大小写
                domain = domain.toLowerCase();
                host = host.toLowerCase();
                // 检查是否是白名单域名或其子域名
                if (host.endsWith("." + domain) || host.equals(domain)) {
                    return true;
                }
            } catch (Exception e) {
                // A syntax error, such as a space in the URL, or a null URL ends the whole check
                // with false, not just this pass.
                return false;
            }
        }
        return false;
    }
}
