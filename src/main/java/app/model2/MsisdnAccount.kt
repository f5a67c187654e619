/*
 * Distinct PhoneNumber subtype built from an msisdn string; adds no members.
 */
package app.model2

class MsisdnAccount(msisdn: String) : PhoneNumber(msisdn)
