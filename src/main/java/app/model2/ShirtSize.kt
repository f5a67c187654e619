/*
 * Five shirt sizes whose ordinals run from XS at 0 to XL at 4.
 */
package app.model2

enum class ShirtSize {
    XS,
    S,
    M,
    L,
    XL
}
