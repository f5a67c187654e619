package app.extensions

import com.evtadex.sister.R

/** The monitoring widget's contact slot [slot] (0 to 2): the whole slot, the tap target. */
fun llContactId(slot: Int): Int = intArrayOf(R.id.llContact1, R.id.llContact2, R.id.llContact3)[slot]

/** The photo of the contact in slot [slot]. */
fun ivContactPhotoId(slot: Int): Int = intArrayOf(R.id.ivContactPhoto1, R.id.ivContactPhoto2, R.id.ivContactPhoto3)[slot]

/** The initial shown in slot [slot] when the contact has no photo. */
fun tvContactInitialId(slot: Int): Int =
    intArrayOf(R.id.tvContactInitial1, R.id.tvContactInitial2, R.id.tvContactInitial3)[slot]

/** The add / checked badge of slot [slot]. */
fun ivAddCheckId(slot: Int): Int = intArrayOf(R.id.ivAddCheck1, R.id.ivAddCheck2, R.id.ivAddCheck3)[slot]

/** The mask over the photo of a checked contact in slot [slot]. */
fun ivCheckedMaskId(slot: Int): Int = intArrayOf(R.id.ivCheckedMask1, R.id.ivCheckedMask2, R.id.ivCheckedMask3)[slot]

/** The name under slot [slot]. */
fun tvNameId(slot: Int): Int = intArrayOf(R.id.tvName1, R.id.tvName2, R.id.tvName3)[slot]
