cd "${1:-.}"
mv_back() { for f in "$@"; do [ -f pending/src/main/java/$f ] && git mv pending/src/main/java/$f src/main/java/$f; done; }
mv_back app/contacts/list/ContactSpacingDecoration.kt app/contacts/list/ContactsItemDecoration.kt app/homemap/ResultObserver.kt app/homemap/NullableResultObserver.kt app/homemap/HomeMapHost.kt app/homemap/AppServices.kt
sed -i 's/parent\.O()/parent.invalidateItemDecorations()/' src/main/java/app/contacts/list/ContactSpacingDecoration.kt
sed -i 's/view\.O()/view.invalidateItemDecorations()/' src/main/java/app/contacts/list/ContactsItemDecoration.kt
for f in src/main/java/app/homemap/ResultObserver.kt src/main/java/app/homemap/NullableResultObserver.kt; do
  sed -i 's/^import x.r.u$/import androidx.lifecycle.Observer/; s/\bu<\([^>]*>\?\)>/Observer<\1>/g; s/override fun L1(/override fun onChanged(/; s/observer\.L1(/observer.onChanged(/' $f
done
sed -i 's/^import x.r.n$/import androidx.lifecycle.LifecycleOwner/; s/val lifecycle: n$/val lifecycle: LifecycleOwner/' src/main/java/app/homemap/HomeMapHost.kt
sed -i 's/^import app.App$/import app.container.DependencyContainer as App/' src/main/java/app/homemap/AppServices.kt
mv_back app/contacts/list/CountryAdapter.kt
sed -i 's/: TextView = view.findViewById(/: TextView = view.findViewById<TextView>(/' src/main/java/app/contacts/list/CountryAdapter.kt
