package app.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.model2.PhoneNumber

/** Opens the phone app's dialler with this number filled in, for the user to call. */
fun PhoneNumber.startCallActivity(context: Context) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$msisdn"))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
