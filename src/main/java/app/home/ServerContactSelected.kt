/*
 * Subtype of ServerContactBase that carries a server contact for the selected case.
 */
package app.home

import app.model2.Contact

class ServerContactSelected(val serverContact: Contact) : ServerContactBase()
