/*
 * Binds a TagFlowLayout so that each ITag is drawn by a TagView. The adapter is registered at
 * construction: it creates one TagView per item and then binds the tag to it.
 */
package com.peltelin.driver.ui.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.didi.sdk.tools.widgets.tag.ITag
import com.didi.sdk.tools.widgets.tag.TagFlowLayout

class CustomTagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :TagFlowLayout(context,attrs,defStyleAttr){
    init {
        setAdapter(object :TagFlowLayout.ITagFlowAdapter{
            // The as? cast means a bound view that is not a TagView is left untouched instead of
            // throwing.
            override fun onBind(itemView: View, tag: ITag) {
                (itemView as? TagView)?.update(tag)
            }
            override fun onCreateView(parent: ViewGroup): View {
                return TagView(parent.context)
            }
        })
    }
}
