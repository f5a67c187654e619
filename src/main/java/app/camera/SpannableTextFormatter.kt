/*
 * Builds styled text from format strings that hold one or two string placeholders. formatWithSpan
 * formats the text first. It then gives the inserted value the large size and an optional colour,
 * and the text around it the normal size. It places these spans by where the placeholder sits in
 * the raw format string. formatWithStyledParams edits a builder in place. It bolds each
 * placeholder and then replaces it with its parameter, so the bold span ends up covering the
 * inserted text.
 */
package app.camera

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.evtadex.sister.R
import java.util.Locale

class SpannableTextFormatter {

  companion object {

    fun formatWithSpan(
      context: Context,
      formatString: String,
      textReplacement: String,
      foreColor: Int? = null,
      textColor: Int? = null,
      bigSize: Int? = null,
      numSize: Int? = null
    ): SpannableString {

      var indexStart = formatString.indexOf("%s")
      if (indexStart < 0) {
        indexStart = formatString.indexOf("%1\$s")
      }
      // The range is taken from the unformatted string, so it holds only if nothing before the
      // placeholder changes length when formatted, e.g. "Pay %s now" with "10" gives 4..6, which
      // covers "10".
      val indexEnd = indexStart + textReplacement.length

      val formattedText = String.format(Locale.getDefault(), formatString, textReplacement);
      val spannable = SpannableString(formattedText)
      val formattedLenght = spannable.length;

      val resources = context.resources
      val bigText = resources.getDimensionPixelSize(R.dimen.subscriptions_spannable_font)
      val bigSpan = AbsoluteSizeSpan(bigText, false);

      val foreSpan = if (textColor != null) {
        ForegroundColorSpan(resources.getColor(textColor))
      } else null

      val normalText = resources.getDimensionPixelSize(R.dimen.subscriptions_font)
      val normalSpan = AbsoluteSizeSpan(normalText, false);
      // With no recognised placeholder, the whole text gets the normal size and no colour.
      if (indexStart < 0) {
        spannable.setSpan(normalSpan, 0, formattedLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        spannable.setSpan(bigSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (foreSpan != null) spannable.setSpan(foreSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The normal size is applied only to non-empty stretches before and after the value.
        if (indexStart > 0) spannable.setSpan(normalSpan, 0, indexStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (indexEnd < formattedLenght) spannable.setSpan(normalSpan, indexEnd, formattedLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spannable;
    }

    fun formatWithStyledParams(formatString: String,
                               param1: String,
                               param2: String
    ): Spannable {
      val spannable = SpannableStringBuilder(formatString)

      var indexStart = spannable.indexOf("%s")
      var indexEnd = indexStart + 2
      if (indexStart < 0) {
        indexStart = spannable.indexOf("%1\$s")
        indexEnd = indexStart + 4
      }
      spannable.setSpan(
        StyleSpan(Typeface.BOLD), indexStart, indexEnd,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
      )
      // Because the span is inclusive at both ends, it grows with the inserted param1, so the bold
      // covers the whole parameter.
      spannable.replace(indexStart, indexEnd, param1)

      // The search runs again on the edited text, so a second plain %s is found; otherwise it
      // falls back to %2$s, as in "%1$s of %2$s".
      indexStart = spannable.indexOf("%s")
      indexEnd = indexStart + 2
      if (indexStart < 0) {
        indexStart = spannable.indexOf("%2\$s")
        indexEnd = indexStart + 4
      }
      spannable.setSpan(
        StyleSpan(Typeface.BOLD), indexStart, indexEnd,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
      )
      spannable.replace(indexStart, indexEnd, param2)

      return spannable
    }
  }
}
