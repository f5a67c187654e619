package app.model

/**
 * Marker for data-layer entities, the input side of a DomainMapper.
 */
interface Entity
