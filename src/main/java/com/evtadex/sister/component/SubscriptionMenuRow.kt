/*
 * Extends the horizontal menu row with a premium label and a spacer, using its own layout.
 * bindViews lets the base class bind its views first and then looks up the two extra views from
 * the returned view. setPremium relies on those lookups having run, and on the base text view.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Space
import android.widget.TextView
import com.evtadex.sister.R

class SubscriptionMenuRow : HorizontalMenuRow {
  private lateinit var premiumText: TextView
  private lateinit var premiumSpace: Space

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override val mLayoutId: Int
    get() = R.layout.subscription_menu_row

  override fun bindViews(): View {
    val view = super.bindViews()
    premiumText = view.findViewById<TextView>(R.id.tvPremium)!!
    premiumSpace = view.findViewById<Space>(R.id.sPremium)!!
    return view
  }

  /**
   * True hides the base text, shows the spacer and sets the premium string. False shows the text,
   * hides the spacer and sets the subscribe string.
   */
  fun setPremium(premium: Boolean) {
    if (premium) {
      mTvText.visibility = View.GONE
      premiumText.text =
        context.resources.getString(R.string.my_profile_subscription_premium)
      premiumSpace.visibility = View.VISIBLE
    } else {
      mTvText.visibility = View.VISIBLE
      premiumText.text =
        context.resources.getString(R.string.my_profile_subscription_subscribe)
      premiumSpace.visibility = View.GONE
    }
  }
}
