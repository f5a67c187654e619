/*
 * Separate PhoneNumber subtype for an msisdn string, with no members of its own.
 */
package app.model2

class MsisdnSubscriber(msisdn: String) : PhoneNumber(msisdn)
