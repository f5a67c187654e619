package app.home

import app.model2.Contact

/**
 * Monitors card state shown after a call request to [serverContact] went through.
 */
class ContactSelectedState(val serverContact: Contact) : ServerContactBase()
