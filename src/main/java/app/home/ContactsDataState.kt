package app.home

/**
 * Monitors card state that lists the server contacts to pick monitors from.
 */
class ContactsDataState : ServerContactBase()
