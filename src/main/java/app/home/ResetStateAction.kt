package app.home

/**
 * Another member-less ServerContactBase subclass, distinguished only by its type.
 */
class ResetStateAction : ServerContactBase()
