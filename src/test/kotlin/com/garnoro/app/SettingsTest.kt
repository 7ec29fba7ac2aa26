package com.garnoro.app

import android.app.AppOpsManager
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.garnoro.app.data.preference.Quality
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.data.preference.SettingsPreferences
import com.garnoro.app.data.preference.ThemeMode
import com.garnoro.stub.GoogleSignInStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = AppNav(compose)
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun stored(): Settings = runBlocking { SettingsPreferences(context).getSettings().first() }

    @Before
    fun registerApp() {
        // Environment.isExternalStorageManager reads the first external storage folder.
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /**
     * Waits for a text of the target screen so later taps don't race the navigation; the settings
     * tests pass the theme row's label.
     */
    private fun open(route: String, shown: String) {
        app.open(route)
        app.waitFor(shown)
    }

    // A section's title can read like its first row: index picks the row.
    private fun tapRow(text: String, index: Int = 0) = compose.onAllNodesWithText(text)[index].performScrollTo().performClick()

    private fun tap(text: String) = compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)

    /** The switch is the toggle on its label's line. */
    private fun switchOnLine(label: String): SemanticsNodeInteraction {
        // The label is scrolled into view first, then the first toggleable node whose vertical
        // centre lies within the label's top..bottom is taken: a label spanning y 400 to 460
        // matches a switch centred at 430 but not one at 470.
        val bounds = compose.onAllNodesWithText(label)[0].performScrollTo().fetchSemanticsNode().boundsInRoot
        val toggles = compose.onAllNodes(isToggleable())
        return toggles[toggles.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in bounds.top..bounds.bottom }]
    }

    @Test
    fun choicesAndSwitchesAreStoredAndShownAgain() {
        open("settings", "پوسته")
        tapRow("پوسته", 1)
        tap("روشن")
        tapRow("کیفیت پخش", 1)
        tap("پایین")
        switchOnLine("تبديل فوري لجودة الأغنية").performSemanticsAction(SemanticsActions.OnClick)
        // Polls the stored settings for up to 5 s until the switch's write shows; the two checks
        // after it read once, without waiting.
        compose.waitFor(5_000) { stored().instantQualitySwitch }
        assertEquals(ThemeMode.LIGHT, stored().themeMode)
        assertEquals(Quality.LOW, stored().playbackQuality)

        // Leaving for home and coming back means the chosen labels must be shown again on a fresh
        // visit to settings.
        app.go("home")
        app.go("settings")
        app.waitFor("روشن")
        app.waitFor("پایین")
    }

    @Test
    fun updateCheckOffersTheNewerVersionAndRefusesItsFile() {
        // The app reports 1.0.0; the stand-in has 2.0.0, so the dialog opens.
        open("settings", "پوسته")
        app.waitFor("2.0.0")
        app.waitFor("بهبود جستجو")
        app.waitFor("KB")
        tap("دانلود و نصب")
        // The stand-in's package is not signed like the app: the check refuses it.
        app.waitFor("خطا در بررسی به‌روزرسانی")

        server.restartWith { it.put("latest_version", "1.0.0") }
        tapRow("بررسی به‌روزرسانی")
        app.waitFor("برنامه به‌روز است")
    }

    @Test
    fun storageSwitchShowsAccessGrantedInSystemSettingsOnReturn() {
        val host = AndroidHost()
        // Access starts denied and is granted while the activity is open. Taking the activity down
        // to STARTED and back to RESUMED imitates a return from system settings, and at that point
        // the switch must show the new state.
        host.allFilesAccess(AppOpsManager.MODE_IGNORED)
        open("settings", "پوسته")
        switchOnLine("دسترسی به حافظه").assertIsOff()
        host.allFilesAccess(AppOpsManager.MODE_ALLOWED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        switchOnLine("دسترسی به حافظه").assertIsOn()
    }

    @Test
    fun privacyPolicyWithEnglishScrollsToItsEnd() {
        open("settings", "پوسته")
        tapRow("سیاست حفظ حریم خصوصی")
        tap("Show English")
        // Matched as a substring of a longer line; scrolling to it checks that the English text is
        // laid out to its end.
        compose.onNodeWithText("Privacy policy last updated: 2025", substring = true).performScrollTo().assertIsDisplayed()
    }

    @Test
    fun signInShowsLogoutAndDeleteWhichSignOut() {
        // The fake account's token must be exactly what sign-in stores; after account deletion the
        // stored token must be empty.
        val token = GoogleSignInStub.addAccount(context, "user@example.com")
        open("settings", "پوسته")
        tapRow("تسجيل الدخول بـ Google")
        app.waitFor("خروج از حساب")
        assertEquals(token, stored().userToken)
        tapRow("خروج از حساب")
        app.waitFor("تسجيل الدخول بـ Google")
        tapRow("تسجيل الدخول بـ Google")
        app.waitFor("حذف حساب کاربری")
        tapRow("حذف حساب کاربری")
        app.waitFor("تسجيل الدخول بـ Google")
        assertEquals("", stored().userToken)
    }

    @Test
    fun aboutShowsItsTextsAndOpensLinks() {
        app.open("about")
        app.waitFor("موسیقی در دستان شما")
        app.waitFor("نسخه 1.0.0")
        app.waitFor("Alex Sample")
        // The second clickable node must start an ACTION_VIEW intent with an https link;
        // Robolectric records started activities instead of launching them, so the intent can be
        // read back.
        compose.onAllNodes(hasClickAction())[1].performScrollTo().performClick()
        val started = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.startsWith("https://"))
        compose.onNodeWithContentDescription("بازگشت").performClick()
        app.waitFor("آهنگ‌های جدید")
    }
}
