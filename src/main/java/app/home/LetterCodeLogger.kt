/*
 * Receives a string and shows it as the view's title, paired with the stored letter code.
 */
package app.home

class LetterCodeLogger(private val presenter: DeviceDisabledPresenter, private val letterCode: String) : (String) -> Unit {
    override fun invoke(it: String) {
        presenter.view!!.showTitle("Letter code '$letterCode' -> $it")
    }
}
