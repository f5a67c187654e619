package core.usecase

/**
 * The name HomePresenter gives the task that creates a monitoring with the chosen contacts:
 * [app.usecase.CreateMonitoringUseCase].
 */
typealias CreateMonitoringTask = app.usecase.CreateMonitoringUseCase
