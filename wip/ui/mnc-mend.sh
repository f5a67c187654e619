#!/usr/bin/env bash
# Proposed mends of app/container/MainNavigationController.kt (container's file), once it is back in src; the
# main screen (SisterActivity) runs on it. Run from the worktree root.
set -e
f=src/main/java/app/container/MainNavigationController.kt
# EmbeddedNavigationInterface is DialogHost (BaseNavigationFragment passes itself, a DialogHost, to addDialog).
sed -i 's/^import com.evtadex.sister.navigator.contract.EmbeddedNavigationInterface$/import app.ui.screen.DialogHost as EmbeddedNavigationInterface/' $f
# e.g.m3.u(view, delay, action) is core-ktx View.postDelayed(delayInMillis, action).
sed -i 's/^import e.g.m3$/import androidx.core.view.postDelayed/' $f
sed -i 's/^        m3.u(clRoot, delay, DismissCallback(onDismiss))$/        clRoot.postDelayed(delay ?: 0L, DismissCallback(onDismiss))/' $f
# Still open: FloatingNavigationBar.getStatus(): CounterHolder (ui) for `override val toolbar`.
