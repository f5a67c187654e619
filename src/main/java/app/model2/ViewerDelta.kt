package app.model2

/** The {Delta} the server answers for the viewer: the same class as [GetViewerDelta] under the name its callers use. */
typealias ViewerDelta = GetViewerDelta
