/*
 * Declares a class with no members, built by the recovery controller.
 */
package app.auth.keystore

class CipherUtil
