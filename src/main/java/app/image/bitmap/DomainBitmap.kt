package app.image.bitmap

/** The bitmap the domain hands around, under the name its callers use. */
typealias DomainBitmap = DomainBitmapImpl
