/*
 * Contract for a card that is refreshed from goods info and reports clicks as goods id plus
 * selection.
 */
package com.kf.universal.pay.onecar.view.onecar

import com.kf.universal.pay.sdk.method.model.GoodsInfo

interface ICardView {
    fun update(info: GoodsInfo?)
    fun addListener(listener: CardListener)

    interface CardListener {
        fun onClick(goodsId: String?, selected: Int)
    }
}
