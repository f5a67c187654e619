/*
 * Concrete PhoneNumber subtype marking a contact's main number by its msisdn.
 */
package app.model2

class MainPhone(msisdn: String) : PhoneNumber(msisdn)
