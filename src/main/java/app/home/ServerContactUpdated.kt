/*
 * Subtype of ServerContactBase that carries a server contact for the updated case.
 */
package app.home

import app.model2.Contact

class ServerContactUpdated(val serverContact: Contact) : ServerContactBase()
