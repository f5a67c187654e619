/*
 * Frame layout whose own drawing and whose children's drawing are both clipped by one shared path
 * that leaves out a circle over the first child. The path is rebuilt on every size change and
 * whenever a caller invokes updateClipPath. draw and dispatchDraw each save the canvas, clip it,
 * draw, and restore it, so the clip ends with that call.
 */
package com.evtadex.sister.component

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children

open class TutorialFrameLayout : FrameLayout {
  private val clipPath = Path()

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  // Clips everything except a circular hole over the first child.
  fun updateClipPath() {
    clipPath.reset()
    // With the inverse fill the clip keeps everything outside the circle; with no child the empty
    // inverse path keeps the whole area.
    clipPath.fillType = Path.FillType.INVERSE_EVEN_ODD
    children.firstOrNull()?.let {
      // width / 2 is integer division, so a 101 px wide child is offset by 50 px.
      val centerX = it.x + it.width / 2
      val centerY = it.y + it.height / 2
      // Half the width less 6 dp: a 100 px child at density 2 gives 50 − 12 = 38 px. The system
      // density is used and the height is ignored.
      val radius = it.width / 2f - 6f * Resources.getSystem().displayMetrics.density
      clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW)
    }
    clipPath.close()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    updateClipPath()
  }

  override fun dispatchDraw(canvas: Canvas) {
    val saveCount = canvas.save()
    canvas.clipPath(clipPath)
    super.dispatchDraw(canvas)
    canvas.restoreToCount(saveCount)
  }

  override fun draw(canvas: Canvas) {
    val saveCount = canvas.save()
    canvas.clipPath(clipPath)
    super.draw(canvas)
    canvas.restoreToCount(saveCount)
  }
}
