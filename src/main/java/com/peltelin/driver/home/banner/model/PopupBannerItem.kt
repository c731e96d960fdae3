/*
 * Wraps the Data of one pop-up banner; the type in Data decides which page PopupDialogFragment
 * uses for it.
 */
package com.peltelin.driver.home.banner.model

import java.io.Serializable

/**
 * One banner of the launch pop-up: an image, or a web page at the pop-up's width or at its own.
 */
class PopupBannerItem(val data: Data) {

    /**
     * url is the image's address for an IMAGE, the page's for the others; to_page_link is where a
     * tap leads; h5DisplayRatio is the banner's height over its width; the track lists are the
     * addresses told of its showing, taps and closing.
     */
    class Data(
        val id: String?,
        val type: Type,
        val url: String?,
        val to_page_link: String?,
        val log: HashMap<String, Any>?,
        val h5DisplayRatio: Float,
        val impTracks: ArrayList<String>?,
        val clickTracks: ArrayList<String>?,
        val closeTracks: ArrayList<String>?
    ) : Serializable {

        /**
         * A new value here makes the exhaustive when in PopupDialogFragment.showNext fail to
         * compile until it gets a page.
         */
        enum class Type {
            IMAGE, H5, H5_CUSTOM_WIDTH
        }
    }
}
