/*
 * When invoked, passes the stored Marker2 value to outer's callback.
 */
package app.home

import e.a.c.util.Marker2

class ReportUpdateAction(val outer: BillingEventHandler, val useCase: Marker2): ()-> Unit {

    override fun invoke() {
        outer.callback(useCase)
    }
}
