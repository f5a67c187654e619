#!/usr/bin/env bash
# Mends of the parked navigators (com/evtadex/sister/navigator), applied after `git mv` back to src.
# Run from the worktree root.
set -e
d=src/main/java/com/evtadex/sister/navigator
b=$d/BaseNavigatorImpl.kt
sed -i 's/^import app.core.data.Tracker$/import app.domain.Logger2 as Tracker/' $b
sed -i 's/^import app.core.main.navigator.screen.BackHandler$/import app.ui.screen.Checkable/' $b
sed -i 's/^import app.ui.screen.BaseScreen$/import app.ui.screen.BaseScreen\nimport app.ui.screen.PermissionCallback/' $b
sed -i 's/if (fragment.q2() \&\& fragment is BasePresenterFragment<\*>) {/if (fragment.isVisible \&\& fragment is BasePresenterFragment<*>) {/' $b
sed -i 's/val presenter = fragment.getPresenter()/val presenter = fragment.presenter/' $b
sed -i 's/if (presenter is BackHandler \&\& presenter.canGoBack().not()) return/if (presenter is Checkable \&\& presenter.isChecked().not()) return/' $b
sed -i 's/rootView = findViewById(R.id.rootView)/rootView = findViewById<View>(R.id.rootView)!!/' $b
sed -i "s/^            e(id, fragment, fragment.screenName)$/            replace(id, fragment, fragment.title)/; s/^            h()$/            commit()/" $b
# BaseScreen members no navigator overrides: every navigator inherits these.
python3 - "$b" <<'PY'
import sys
p = sys.argv[1]; s = open(p).read()
anchor = "    override fun formatString("
add = '''    private var permissionCallback: PermissionCallback? = null

    override fun setPermissionCallback(callback: PermissionCallback) {
        permissionCallback = callback
    }

    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    override fun showError() = Unit

    override fun finish2() = finish()

'''
assert anchor in s
open(p, 'w').write(s.replace(anchor, add + anchor, 1))
PY
# The navigator interfaces live in app.ui.screen.
sed -i -E 's/^import app\.core\.main\.(navigation\.screen|navigator\.screen)\.(WalkthroughNavigator|TermsAndConditionsNavigator|ChangeContactEmailNavigator|ChangeContactPhoneNavigator|EmergencyAdvertisementNavigator|Refreshable)$/import app.ui.screen.\2/' $d/*.kt
# Shrunk fragment-transaction names in ForgotPassword, as in BaseNavigatorImpl.
sed -i 's/^            e(R.id.fl_container, forgotPassword, forgotPassword.screenName)$/            replace(R.id.fl_container, forgotPassword, forgotPassword.screenName)/; s/^            h()$/            commit()/' $d/ForgotPasswordNavigatorImpl.kt
# The emergency info goes back to the map, which is under it.
python3 - "$d/EmergencyAdvertisementNavigatorImpl.kt" <<'PY'
import sys
p = sys.argv[1]; s = open(p).read()
anchor = "    override fun setupView() {"
assert anchor in s
open(p, 'w').write(s.replace(anchor, "    override fun goToMap() = finish()\n\n" + anchor, 1))
PY
# ErrorAwareActivity keeps MainNavigationController's property form (BaseViewBindingFragment reads .toolbar).
f=$d/ForgotPasswordNavigatorImpl.kt
sed -i 's/^    override fun getToolbar(): CounterHolder = floatingNavigation$/    override val toolbar: CounterHolder get() = floatingNavigation/' $f
sed -i 's/^    override fun getActivityHost(): AppCompatActivity = this$/    override val activityHost: AppCompatActivity get() = this/' $f
# The cutout inset source is UnreadCountSource (DisplayCutoutDetector.unreadCount); the bar state is NavBarState.
sed -i 's/^import app.core.main.display.DisplayCutoutSource$/import app.camera.UnreadCountSource as DisplayCutoutSource/' $f
sed -i 's/^import app.core.main.navigation.FloatingNavigationConfig$/import app.ui.components.NavBarState as FloatingNavigationConfig/' $f
sed -i 's/override fun getCutoutInset(): LiveData<Int> = mDisplayCutoutDetector.getCutoutInset()/override fun unreadCount(): LiveData<Int> = mDisplayCutoutDetector.unreadCount()/' $f
# One startSisterActivity (app.extensions).
sed -i 's/^import app.util.startSisterActivity$/import app.extensions.startSisterActivity/' $d/ForgotPasswordNavigatorImpl.kt
# The tab hosts' bar states: callers (MenuPresenter, MyProfilePresenter, ContactsSyncFragment, PhoneShieldFragment)
# use createNavBarState; dismissDialog is in app.util (HELPERS-DONE).
for f in $d/ViewPagerMenuNavigatorFragment.kt $d/ViewPagerProfileNavigatorFragment.kt; do
  sed -i 's/^import app.extensions.dismissDialog$/import app.util.dismissDialog/; s/fun buildNavigationBar(/fun createNavBarState(/' $f
done
# CountrySelectorPresenter calls the picked country's navigator member showLocation.
sed -i 's/^    override fun onCountrySelected(countrySelected: Country) {$/    override fun showLocation(countrySelected: Country) {/' $d/CountrySelectorNavigatorImpl.kt
# Logger2 has track(tag, message) for a plain event line.
sed -i 's/screenTracker.trackEvent("setFloatingNavigation", floatingNavigationConfig.toString())/screenTracker.track("setFloatingNavigation", floatingNavigationConfig.toString())/' $d/ForgotPasswordNavigatorImpl.kt
# WalkthroughView is internal; PermissionResultCallback.onResult takes a List.
sed -i 's/^    lateinit var mView: WalkthroughView$/    internal lateinit var mView: WalkthroughView/; s/^    override fun onResult(permissions: MutableList<String>) {$/    override fun onResult(permissions: List<String>) {/' $d/WalkthroughNavigatorImpl.kt
# NavBarState's parameters are (visible, leftButtonIcon, rightButtonIcon, onLeftClick, onRightClick, onBackClick, isHidden):
# the tab hosts pass theirs in that order.
sed -i -E 's/^( +)(base|firstButton|secondButton|onFirstButtonTap|onSecondButtonTap|onThirdButtonTap) = /\1/; s/(, |^ +)onFourthButtonTap = /\1/' $d/ViewPagerMenuNavigatorFragment.kt $d/ViewPagerProfileNavigatorFragment.kt
# The root activity whose tab constants SwitchedToRootTabEvent names is SisterActivity.
git mv pending/src/main/java/com/evtadex/sister/SwitchedToRootTabEvent.kt src/main/java/com/evtadex/sister/SwitchedToRootTabEvent.kt
sed -i 's/^import e.a.c.util.Marker2$/import com.evtadex.sister.SisterActivity as RootActivity\nimport e.a.c.util.Marker2/' src/main/java/com/evtadex/sister/SwitchedToRootTabEvent.kt
# Denied permissions go to the callback the screen set (setPermissionCallback) through PermissionHelper.notifyCallback,
# whose last argument says "never ask again".
sed -i 's/permissionHelper.notifyDenied(/permissionHelper.notifyCallback(/; s/permissionHelper.neverAskAgainListener.get(),/permissionCallback,/; s/permissionHelper.askAgainListener.get(),/permissionCallback,/' $b
# A BasePresenterFragment's screen name is its title (MessageView), as BasePresenterFragment tracks it.
sed -i 's/replace(R.id.fl_container, forgotPassword, forgotPassword.screenName)/replace(R.id.fl_container, forgotPassword, forgotPassword.title)/' $d/ForgotPasswordNavigatorImpl.kt
# The presenter's host screen is ViewModelPresenter.mainActivityInterface2 (ui's mend; StartAlertAction reads it too).
sed -i 's/basePresenter.mainActivityInterface()?/basePresenter.mainActivityInterface2?/g' $d/ViewPagerMenuNavigatorFragment.kt $d/ViewPagerProfileNavigatorFragment.kt
