package app.model

/**
 * Класс, описывающий устройство.
 *
 * @property id идентификатор устройства
 * @property uuid уникальный идентификатор устройства
 * @property updatedAt время обновления
 */
class Device(
        var id: String,
        val uuid: String,
        var updatedAt: Long
) : Entity
