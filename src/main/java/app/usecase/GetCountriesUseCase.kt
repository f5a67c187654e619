package app.usecase

import app.domain.Logger2
import app.model2.Country
import app.model2.CountryTwoLetterCode
import app.model2.PhonePrefixCountries
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import java.util.Locale

/**
 * Task that returns all countries together with the current country
 * (United States of America when the current one is unknown).
 */
class GetCountriesUseCase internal constructor(
  private val owner: AppControllerUseCase,
  private val countryCode: String) : Function1<(Result<PhonePrefixCountries>) -> Unit, Unit>
{
  override fun invoke(taskCallback: (Result<PhonePrefixCountries>) -> Unit) {
    when (val countries = owner.appController.loadCountries()) {
      // Received a list of countries.
      is SuccessResult -> {
        val value = countries.value
        val allCountries = value.toList()

        // If two entries map to the same code, the later one wins.
        val map = allCountries.associateBy { CountryTwoLetterCode(it.id) }

        // Find the current country in the master list.
        val currentCountry = map[CountryTwoLetterCode(countryCode.uppercase(Locale.getDefault()))]
        if (currentCountry == null) {
          // An empty code still falls back to the default, but nothing is logged for it.
          if (countryCode.isNotEmpty()) {
            // Give some diagnostics to try to figure out the country code to country name mapping
            val message = "No sim code '${CountryTwoLetterCode(countryCode)}' in '${value.map { it.id }}'"

            owner
                .tracker
                .log(Logger2.LogLevel.MISSING_COUNTRY, message, "GetCountriesUseCase")
          }

          // Return US when we can't find the current country
          val defaultCountry = Country("US", "1", "United States of America")
          val joined = PhonePrefixCountries(allCountries, defaultCountry)

          taskCallback(SuccessResult(joined))
        } else {
          val joined = PhonePrefixCountries(allCountries, currentCountry)

          taskCallback(SuccessResult(joined))
        }
      }
      is ErrorResult -> countries.exception.apply {
        owner
            .tracker
            .logError(
                Logger2.LogLevel.COUNTRIES_FAILED,
                "Failed getting countries",
                this,
                "GetCountriesUseCase")

        taskCallback(ErrorResult(this))
      }
    }
  }
}
