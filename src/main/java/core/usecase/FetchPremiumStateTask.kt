package core.usecase

/**
 * The name PremiumManager gives the task that fetches the viewer's premium state from the
 * server: [app.usecase.FetchUserUseCase].
 */
typealias FetchPremiumStateTask = app.usecase.FetchUserUseCase
