package app.home

/**
 * What the home map's monitors card shows: [ResetStateAction] (no contacts), [ContactsDataState]
 * (pick contacts), [DefaultStateAction] (stop), [ServerContactSelected] (modify),
 * [ServerContactUpdated] (request a call) or [ContactSelectedState] (call requested).
 */
sealed class ServerContactBase
