package app.auth.keystore

import e.a.c.util.Placeholder

/** The login-recovery session's base: the project's empty base type, used as its lock. */
typealias SessionBase = Placeholder
