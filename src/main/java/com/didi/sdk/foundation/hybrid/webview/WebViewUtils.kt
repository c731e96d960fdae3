/*
 * Tears down web views before they are released: it pauses any audio and video in the loaded page,
 * detaches the view from its parent, clears its child views and destroys it. The FusionWebView
 * variant runs that same sequence and then calls destroyContainer on the view. Both methods return
 * false for a null view and true otherwise.
 */
package com.didi.sdk.foundation.hybrid.webview

import android.view.ViewGroup
import android.webkit.WebView
import com.didi.onehybrid.container.FusionWebView

class WebViewUtils {

    companion object {
        @JvmStatic
        fun destroyFusionWebView(webView: FusionWebView?): Boolean {
            if (webView == null){
                return false
            }

            destroyWebView(webView)

            // destroyContainer runs only after the generic teardown, including destroy(), has
            // finished.
            webView.destroyContainer()

            return true
        }

        @JvmStatic
        fun destroyWebView(webView : WebView?) : Boolean{
            if(webView == null){
                return false;
            }

            //1. 暂停媒体
            webView.loadUrl("javascript:(function(){"
                    + "Array.prototype.slice.call(document.getElementsByTagName('audio'))"
                    + ".concat(Array.prototype.slice.call(document.getElementsByTagName('video')))"
                    + ".forEach(function(av){"
                    + "try{av.pause();}"
                    + "catch(e){console.log(e.stack);}"
                    + "});"
                    + "})();")


            //2. 脱离属性View
            webView.clearFocus()

            val parent = webView.parent
            // A view with no parent, or with a parent that is not a ViewGroup, is left in place.
            if(parent != null && parent is ViewGroup){
                parent.removeView(webView)
            }

            // This removes the WebView's own child views.
            webView.removeAllViews();

            //3. webView销毁
            webView.destroy()

            return true
        }
    }
}
