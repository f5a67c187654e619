package app.home

/**
 * What [ResumeOrRefreshAction] acts on: the password screen's presenter, and whether the closed
 * dialog was the PIN error one ([forceRefresh]), after which the password field is cleared.
 */
class RefreshHolder(val presenter: PasswordConfirmationPresenter, val forceRefresh: Boolean)
