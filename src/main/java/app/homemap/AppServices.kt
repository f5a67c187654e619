/*
 * Gives lazy access to the components held by DependencyContainer. Each property reads its
 * component from App or App.ServiceLocator on first access and returns that same value on later
 * reads. Nothing is resolved until a property is used.
 */
package app.homemap

import app.container.DependencyContainer as App

/**
 * Services resolved lazily from [App].
 */
class AppServices {

    val store by lazy { App.ServiceLocator.locationHelper }

    val client by lazy { App.ServiceLocator.heatMapComponent }

    private val user by lazy { App.listenerComponent.value }

    val network by lazy { App.ServiceLocator.processorComponent }

    val config by lazy { App.sensorComponent.value }

    val settings by lazy { App.ServiceLocator.activityComponent }

    val places by lazy { App.ServiceLocator.placeComponent }

    val routes by lazy { App.ServiceLocator.modelComponent }

    val session by lazy { App.ServiceLocator.streamComponent }

    val location by lazy { App.ServiceLocator.channelComponent }

    val onlineContacts by lazy { App.onlineContactsComponent.value }

}
