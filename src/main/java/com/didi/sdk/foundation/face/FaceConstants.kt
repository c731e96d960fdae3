/*
 * Holds an internal default theme value that points at the helper's THEME_DI constant.
 */
package com.didi.sdk.foundation.face

class FaceConstants {
    companion object {
        internal const val defaultTheme = FaceVerifyHelper.THEME_DI
    }
}
