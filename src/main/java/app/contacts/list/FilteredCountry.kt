package app.contacts.list

import app.contacts.ui.filter.Searchable
import app.model2.Country
import common.util.toSimpleString

class FilteredCountry(val country: Country) :
    Searchable {

    /**
     * The search text is the name and the code joined by a space, passed through toSimpleString.
     */
    override val searchText: String get() =
        "${country.name} ${country.code}".toSimpleString()

    /**
     * Equality and hash use only the wrapped country, so equal countries give equal wrappers.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FilteredCountry) return false
        return country == other.country
    }

    override fun hashCode(): Int {
        return country.hashCode()
    }

    override fun toString(): String {
        return "FilteredCountry(country=$country)"
    }
}
