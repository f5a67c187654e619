/*
 * Handles a tap on an in-app notification according to the model held in the slide-in state. An
 * expired subscription posts the go-right event and sends the subscription-expired action. Any
 * other model posts the go-to-centre event, and if that succeeds it may send a monitoring event.
 * On every path the click listener is then cleared and the toast removed through the consumer.
 */
package app.ui.components

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.model2.AlertMessage
import app.model2.GenericError
import app.model2.MonitoringToken
import app.model2.SubscriptionExpired
import com.evtadex.sister.ActivityActionSubscriptionExpired
import com.evtadex.sister.InAppMainActivityGoToCenterEvent
import com.evtadex.sister.InAppMainActivityGoToRightEvent
import com.evtadex.sister.InAppShowUserMonitoringEvent
import com.evtadex.sister.component.InAppNotificationConsumer

class InAppClickListener(private val consumer: InAppNotificationConsumer, private val actions: SlideInDataState, private val layout: ConstraintLayout, private val clickTarget: View) : View.OnClickListener {

    override fun onClick(v: View) {
        with(consumer) {
            val taggedModel = actions.data
            logger.debug("InAppNotificationConsumer", "Handling inapp click for $taggedModel ?")
            if (taggedModel is SubscriptionExpired) {
                eventTracker.post(InAppMainActivityGoToRightEvent::class.java.simpleName, InAppMainActivityGoToRightEvent(), true)
                eventTracker.send(ActivityActionSubscriptionExpired::class.java.simpleName, ActivityActionSubscriptionExpired())
            } else {
                // As the log below reports, a false result means nothing handled the centre event.
                // Only on true is a monitoring event sent, built from a GenericError's extra token
                // or an AlertMessage title.
                val shouldMove:Boolean = eventTracker.post(InAppMainActivityGoToCenterEvent::class.java.simpleName, InAppMainActivityGoToCenterEvent(), true)

                if (shouldMove) {
                    when (taggedModel) {
                        is GenericError -> taggedModel.extra?.let {
                            eventTracker.send(InAppShowUserMonitoringEvent::class.java.simpleName, InAppShowUserMonitoringEvent(MonitoringToken.of(it).value))
                        }
                        is AlertMessage -> eventTracker.send(InAppShowUserMonitoringEvent::class.java.simpleName, InAppShowUserMonitoringEvent(taggedModel.title.orEmpty()))
                    }
                } else {
                    logger.debug("InAppNotificationConsumer", "Tried to center map but nobody is listening!")
                }
            }

            // Clearing the listener before removal keeps a second tap from handling the same
            // toast.
            layout.setOnClickListener(null)
            InAppNotificationConsumer.removeToast(consumer, clickTarget)
            // Makes the with block yield Unit; the value is unused.
            Unit
        }

    }
}
