/*
 * Gives resources, pixel sizes, colours and views without an activity, always through the
 * provider's application context. The size helpers scale by the display density. The colour
 * helpers fall back to a resource colour and shape a GradientDrawable.
 */
package com.didi.sdk.foundation.tools

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.didi.sdk.business.api.ContextProviderService

/**
 * Reads the app's resources and turns sizes and colours into pixels without a page at hand.
 */
object DensityUtils {

    /**
     * This is a getter, so nothing here keeps the context; each call uses whatever context the
     * provider holds at that moment.
     */
    private val context get() = ContextProviderService.getInstance().context

    @JvmStatic
    fun getString(resId: Int): String = context.getString(resId)

    /**
     * getDimensionPixelSize rounds and makes any non-zero size at least one pixel; dimenToPx gives
     * the exact float.
     */
    @JvmStatic
    fun getPixelSize(dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)

    @JvmStatic
    fun dimenToPx(dimenRes: Int): Float = context.resources.getDimension(dimenRes)

    @JvmStatic
    fun dp2pxFloat(dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is 26.25,
     * plus 0.5 is 26.75, so 26.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp2pxFloat(dp) + 0.5f).toInt()

    /**
     * The colour the text names ("#RRGGBB" or "#AARRGGBB"), or the colour resource when the text
     * is empty or no colour.
     */
    @JvmStatic
    fun parseColor(color: String?, defaultColorRes: Int): Int = try {
        // Any exception from parsing is caught, so a colour string the parser can't read falls
        // back to the resource colour.
        Color.parseColor(color)
    } catch (e: Exception) {
        context.resources.getColor(defaultColorRes)
    }

    /**
     * Fills the drawable with a gradient of the colours (one colour fills it plainly) and rounds
     * its corners: top left, top right, bottom right, bottom left.
     */
    @JvmStatic
    fun setGradient(drawable: GradientDrawable, colors: List<String>, orientation: GradientDrawable.Orientation,
                    topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): GradientDrawable {
        // Unreadable text becomes transparent, so every colour keeps its position. A single colour
        // goes to setColor, because a gradient needs two or more colours.
        val parsed = colors.map { parseColor(it, android.R.color.transparent) }.toIntArray()
        drawable.orientation = orientation
        if (parsed.size == 1) drawable.setColor(parsed[0]) else drawable.colors = parsed
        // cornerRadii takes an x and a y radius per corner, so each value appears twice to give a
        // round corner.
        drawable.cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        return drawable
    }

    /**
     * Fills the drawable with a gradient from startColor to endColor and rounds its corners: top
     * left, top right, bottom right, bottom left.
     */
    @JvmStatic
    fun fillGradient(drawable: GradientDrawable, startColor: Int, endColor: Int, orientation: GradientDrawable.Orientation,
                     topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): GradientDrawable {
        drawable.orientation = orientation
        drawable.colors = intArrayOf(startColor, endColor)
        drawable.cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        return drawable
    }

    /**
     * Shows the text (its links tappable) and runs onShown; with no text, runs onEmpty instead.
     */
    @JvmStatic
    fun setClickableText(view: android.widget.TextView, text: CharSequence?, onShown: () -> Unit, onEmpty: () -> Unit) {
        if (text.isNullOrEmpty()) {
            onEmpty()
            return
        }
        view.text = text
        // Without LinkMovementMethod, the text's clickable spans are drawn but don't respond to
        // taps.
        view.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        onShown()
    }

    /**
     * Moves the page holding the fragment (its nearest parent that is a [NavigationHost]) along
     * the action; nothing happens when no parent hosts the fragment's moves.
     */
    @JvmStatic
    fun navigate(fragment: androidx.fragment.app.Fragment, directions: androidx.navigation.NavDirections) {
        // The walk starts at the parent, so the fragment itself is never checked. It ends at a
        // fragment with no parent, and the nearest host wins.
        generateSequence(fragment.parentFragment) { it.parentFragment }
            .filterIsInstance<NavigationHost>().firstOrNull()?.navigate(directions)
    }

    /** Inflates the layout with the app's context (into the parent when [attachToRoot]). */
    @JvmStatic
    @JvmOverloads
    fun inflate(layoutRes: Int, parent: android.view.ViewGroup? = null, attachToRoot: Boolean = false): android.view.View =
        android.view.LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot)

    /** A page that shows the destination of an action of the fragments it holds. */
    interface NavigationHost {
        fun navigate(directions: androidx.navigation.NavDirections)
    }
}
