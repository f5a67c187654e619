/*
 * Screen contract that opens one of three contact sources.
 */
package app.ui.contract

interface ContactSourceView : ScreenView {
    enum class ContactSource {
        CONTACTS,
        PLACES,
        SISTER
    }

    fun openSource(source: ContactSource)
}
