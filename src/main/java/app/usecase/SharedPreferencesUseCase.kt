package app.usecase

import e.a.c.util.Preferences

/**
 * The helper is public so SaveSessionTask can write the premium values.
 */
class SharedPreferencesUseCase(
    val sharedPreferencesHelper: Preferences
) : BaseUseCase<Unit>()
