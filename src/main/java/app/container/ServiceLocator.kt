package app.container

/** The name some screens import the container under. */
typealias ServiceLocator = DependencyContainer
