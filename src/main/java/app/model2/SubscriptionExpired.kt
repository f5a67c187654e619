/*
 * A model tagged "SubscriptionExpired" carrying a title and optional detail.
 */
package app.model2

class SubscriptionExpired(val title: String, val detail: String?) : TaggedModel("SubscriptionExpired")
