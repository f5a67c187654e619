/*
 * Removes <b> and </b> tags from the text set in XML, then sets a regular-font span over the whole
 * text and a bold-font span over each tagged part. All of this happens once in init, so the font
 * setters only change the stored ids, and the spans that are already built keep the fonts in
 * effect at construction.
 */
package com.evtadex.sister.component

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evtadex.sister.R
import app.camera.TypefaceSpan

class StylableTextView(context: Context, attributes: AttributeSet) : AppCompatTextView(context, attributes) {

    private var regularFontRes = R.font.marguerite_medium
    private var boldFontRes = R.font.marguerite_bold
    private var plainText: String? = null
    private val boldSegments = ArrayList<String>()
    private var spannableText: SpannableString? = null

    init {
        plainText = text?.toString()
        if (plainText != null) {
            // The match is non-greedy, so each tag pair is matched on its own. For "<b>a</b> x
            // <b>b</b>", this gives the two segments a and b.
            val regex = "<b>(.*?)</b>".toRegex()
            val boldStarts = ArrayList<Int>()
            for (match in regex.findAll(plainText!!)) {
                boldSegments.add(match.value.replace("<b>", "").replace("</b>", ""))
                // The segment's start in the stripped text is the length of the text before the
                // match with its tags removed. For "Hi <b>you</b> and <b>me</b>", the stored
                // starts are 3 and 11, and the stripped text is "Hi you and me".
                boldStarts.add(plainText!!.substring(0, match.range.first).replace("<b>", "").replace("</b>", "").length)
            }
            plainText = plainText!!.replace("<b>", "").replace("</b>", "")
            spannableText = SpannableString(plainText)
            // The regular span covers everything, and the bold spans are then added on top over
            // their ranges.
            spannableText!!.setSpan(
                    TypefaceSpan.create(regularFontRes),
                    0,
                    spannableText!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            for ((i, it) in boldSegments.withIndex()) {
                // Each span starts where its tagged segment lies in the stripped text.
                val startIndex = boldStarts[i]
                spannableText!!.setSpan(
                        TypefaceSpan.create(boldFontRes),
                        startIndex,
                        startIndex + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            setText(spannableText)
        }
    }

    fun getBoldFont() = boldFontRes

    /**
     * Changing a font after construction does not rebuild the spans.
     */
    fun setBoldFont(fontRes: Int) {
        boldFontRes = fontRes
    }

    fun getRegularFont() = regularFontRes

    fun setRegularFont(fontRes: Int) {
        regularFontRes = fontRes
    }
}
