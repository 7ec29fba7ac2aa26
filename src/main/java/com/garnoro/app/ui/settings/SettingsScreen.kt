/*
 * Builds the settings screen as a scrolling column of rounded section cards, followed by account
 * buttons and a set of choice dialogs. SettingsScreen collects settings, storage size and update
 * state from the view model, shows current values in menu rows, and sets a local Boolean flag when
 * a row is tapped. That flag composes the matching AlertDialog. Tapping an option calls a view
 * model setter and clears the flag. Several flags are also handed to section composables as
 * MutableState objects, so a write made there to their value shows the same dialog.
 * SettingsSection, SettingsMenuItem and SettingsSwitchItem are the shared card and row pieces used
 * throughout.
 */
package com.garnoro.app.ui.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Login
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garnoro.app.R
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.isRTL
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * Entry composable for the settings screen. viewModel defaults to hiltViewModel(), so callers
 * normally pass nothing and get the instance scoped to the current ViewModelStoreOwner. Every
 * setting change goes through this one instance. The screen itself holds only dialog flags and the
 * resume counter.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Color set for this composable. Each helper composable below reads LocalBastakColors.current
    // again itself rather than taking it as a parameter, except SettingsAboutItems, which receives
    // c directly.
    val c = LocalBastakColors.current
    val context = LocalContext.current
    // settings is nullable, so every row uses ?. and falls back to its else branch until the first
    // value arrives. For example, the language row shows the Arabic name and the theme row shows
    // the dark label. collectAsStateWithLifecycle stops collecting while the lifecycle is below
    // STARTED.
    val settings   by viewModel.settings.collectAsStateWithLifecycle()
    // A plain String shown as-is as the storage row value and also passed to
    // SettingsDownloadItems. No formatting happens on this screen.
    val storageSize by viewModel.storageSize.collectAsStateWithLifecycle()
    // Resolved once during composition so it can be handed to SettingsAboutItems as a plain
    // String. It is also reused as the label of the share row further down.
    val shareAppTitle = stringResource(R.string.player_share)
    // Keeps the State holder itself, not just its value, because SettingsAboutItems takes the
    // State object. The delegate on the next line gives local code direct reads of the same value.
    val updateStateHolder = viewModel.updateState.collectAsStateWithLifecycle()
    val updateState by updateStateHolder

    // فحص إذن التخزين الخارجي
    // Read again on every resume, so access granted in system settings shows on return.
    var resumes by remember { mutableIntStateOf(0) }
    // Each ON_RESUME increments resumes, including the first resume after the screen appears.
    // Leaving for system settings and coming back therefore always changes the counter.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { resumes++ }
    // Recomputed only when resumes changes. Example: the counter is 1 when the screen is shown;
    // the user opens system settings, grants access, and returns; the resume makes it 2, so this
    // block runs again and the switch updates. Between resumes the cached Boolean is reused across
    // recompositions.
    val hasStoragePermission = remember(resumes) {
        // From API 30 (R) on, broad storage access is the all-files special access read through
        // Environment.isExternalStorageManager(). Older versions check the WRITE_EXTERNAL_STORAGE
        // runtime permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    // Dialog flags use remember rather than rememberSaveable. They survive recomposition but reset
    // to false when the screen leaves composition or the activity is recreated.
    var showLanguageDialog by remember { mutableStateOf(false) }
    // Kept as a MutableState object so it can be passed to SettingsAppearanceItems.
    // showThemeDialog delegates to the same object, so a write from either side shows or hides the
    // same theme dialog.
    val themeDialog = remember { mutableStateOf(false) }
    var showThemeDialog by themeDialog
    var showPlaybackQualityDialog by remember { mutableStateOf(false) }
    // Both this state and autoDownloadDialog are passed to SettingsDownloadItems, while the local
    // delegates drive the dialogs composed at the bottom of this function.
    val downloadQualityDialog = remember { mutableStateOf(false) }
    var showDownloadQualityDialog by downloadQualityDialog
    val autoDownloadDialog = remember { mutableStateOf(false) }
    var showAutoDownloadDialog by autoDownloadDialog
    // Shared with SettingsAppearanceItems together with themeDialog. The font size dialog below is
    // shown whenever either side sets it to true.
    val fontSizeDialog = remember { mutableStateOf(false) }
    var showFontSizeDialog by fontSizeDialog
    // Passed to SettingsAboutItems. The local delegate controls whether PrivacyPolicyDialog is
    // composed after the Scaffold.
    val privacyDialog = remember { mutableStateOf(false) }
    var showPrivacyDialog by privacyDialog
    // Used only inside this function. It has no MutableState handle because nothing else needs to
    // open the extra quality dialog.
    var showExtraDialog by remember { mutableStateOf(false) }
    // Held only as a MutableState object with no local delegate. This screen never reads it; only
    // SettingsAboutItems receives it.
    val updateDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, so calculateStorageSize() runs once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        // Runs inside the effect's coroutine. Its result reaches the UI only through the
        // storageSize flow collected above, not as a return value.
        viewModel.calculateStorageSize()
    }

    // Scaffold supplies the top bar slot and the content padding. That padding is applied to the
    // column before scrolling, so content starts below the bar.
    androidx.compose.material3.Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .background(c.background)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the title take all remaining width in the bar row.
                Text(
                    stringResource(R.string.settings_title),
                    color = c.onBackground, fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {

            // اللغة
            SettingsSection(stringResource(R.string.settings_language)) {
                // Language codes map to fixed native names rather than string resources, so each
                // name reads the same in every UI locale. A null settings or an unrecognised code
                // shows the Arabic name.
                SettingsMenuItem(
                    label = stringResource(R.string.settings_language),
                    value = when (settings?.language) {
                        "ar" -> "العربية"; "en" -> "English"; "kur" -> "كوردی"; else -> "العربية"
                    },
                    onClick = { showLanguageDialog = true }
                )
            }

            // The same 16.dp gap separates every pair of section cards in this column.
            Spacer(Modifier.height(16.dp))

            // المظهر
            SettingsSection(stringResource(R.string.settings_theme)) {
                // Shows the name of settings?.themeMode?.code. Any code other than "system" or
                // "light", including a null settings, displays the dark label.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_theme),
                    value   = when (settings?.themeMode?.code) {
                        "system" -> stringResource(R.string.theme_system)
                        "light"  -> stringResource(R.string.theme_light)
                        else     -> stringResource(R.string.theme_dark)
                    },
                    onClick = { showThemeDialog = true }
                )
                // The thin divider between rows uses the surfaceVariant color. The same divider
                // pattern repeats in every multi-row section.
                HorizontalDivider(color = c.surfaceVariant, thickness = 0.5.dp)
                // Passing an empty value makes SettingsMenuItem hide the value text, so this row
                // shows only its label and arrow.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_font_size),
                    value   = "",
                    onClick = { showFontSizeDialog = true }
                )
            }

            Spacer(Modifier.height(16.dp))

            // جودة التشغيل
            SettingsSection(stringResource(R.string.settings_playback_quality)) {
                // Maps playbackQuality.code to a label. Anything other than "low" or "high",
                // including null, shows the normal label.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_playback_quality),
                    value   = when (settings?.playbackQuality?.code) {
                        "low"  -> stringResource(R.string.quality_low)
                        "high" -> stringResource(R.string.quality_high)
                        else   -> stringResource(R.string.quality_normal)
                    },
                    onClick = { showPlaybackQualityDialog = true }
                )
            }

            Spacer(Modifier.height(16.dp))

            // التحميل
            SettingsSection(stringResource(R.string.settings_downloads)) {
                // Uses the same code-to-label mapping as the playback row, but reads
                // downloadQuality.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_download_quality),
                    value   = when (settings?.downloadQuality?.code) {
                        "low"  -> stringResource(R.string.quality_low)
                        "high" -> stringResource(R.string.quality_high)
                        else   -> stringResource(R.string.quality_normal)
                    },
                    onClick = { showDownloadQualityDialog = true }
                )
                HorizontalDivider(color = c.surfaceVariant, thickness = 0.5.dp)
                // No current mode is shown here. The selected auto-download mode is visible only
                // as the highlighted option inside its dialog.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_auto_download),
                    value   = "",
                    onClick = { showAutoDownloadDialog = true }
                )
                HorizontalDivider(color = c.surfaceVariant, thickness = 0.5.dp)
                // Shows whatever text storageSize currently holds. It fills in after
                // calculateStorageSize() completes.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_storage),
                    value   = storageSize,
                    onClick = {}
                )
                HorizontalDivider(color = c.surfaceVariant, thickness = 0.5.dp)
                // checked comes only from hasStoragePermission, and the callback ignores the new
                // Boolean it receives. The switch changes only after the user returns from the
                // system page and the resume counter triggers a fresh check.
                SettingsSwitchItem(
                    label          = stringResource(R.string.settings_storage_permission),
                    checked        = hasStoragePermission,
                    onCheckedChange = {
                        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // On API 30+ this opens the all-files access page for this app. The
                            // package: URI identifies the app so the system shows its own entry
                            // directly.
                            Intent(
                                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                "package:${context.packageName}".toUri()
                            )
                        } else {
                            // Below API 30 this opens the app details page, where the user can
                            // grant runtime permissions themselves.
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                "package:${context.packageName}".toUri()
                            )
                        }
                        context.startActivity(intent)
                    }
                )
            }

            Spacer(Modifier.height(16.dp))

            // الأداء
            SettingsSection("الأداء") {
                // Defaults to off while settings is null. Each toggle passes the new value
                // straight to setInstantQualitySwitch.
                SettingsSwitchItem(
                    label          = "تبديل فوري لجودة الأغنية",
                    checked        = settings?.instantQualitySwitch ?: false,
                    onCheckedChange = { viewModel.setInstantQualitySwitch(it) }
                )
                HorizontalDivider(color = c.surfaceVariant, thickness = 0.5.dp)
                // Unlike the row above, this switch defaults to on while settings is null, so it
                // shows as checked before the first load.
                SettingsSwitchItem(
                    label          = "العمل حتى عند إغلاق التطبيق",
                    checked        = settings?.keepAliveInBackground ?: true,
                    onCheckedChange = { viewModel.setKeepAliveInBackground(it) }
                )
            }

            Spacer(Modifier.height(16.dp))

            // خصوصية
            SettingsSection(stringResource(R.string.settings_privacy)) {
                // Opens PrivacyPolicyDialog through showPrivacyDialog. An empty value means no
                // current-value text appears on this row.
                SettingsMenuItem(
                    label   = stringResource(R.string.settings_privacy),
                    value   = "",
                    onClick = { showPrivacyDialog = true }
                )
            }

            Spacer(Modifier.height(16.dp))

            // إعدادات إضافية
            SettingsSection("إعدادات إضافية") {
                // Opens the extra quality dialog, which is composed at the end of the scrolling
                // column below.
                SettingsMenuItem(
                    label   = "جودة التشغيل الإضافية",
                    value   = "",
                    onClick = { showExtraDialog = true }
                )
            }

            Spacer(Modifier.height(16.dp))

            // Glass effect, notification switches, clear cache, the update dialog and the website
            // link come from the section pieces; their rows open the dialogs below.
            SettingsSection(stringResource(R.string.settings_appearance)) {
                // Receives the theme and font size dialog states. Any row inside it can open those
                // two dialogs of this screen by setting their value.
                SettingsAppearanceItems(settings, themeDialog, fontSizeDialog, viewModel)
            }
            Spacer(Modifier.height(16.dp))
            SettingsSection(stringResource(R.string.settings_notifications)) {
                // Gets only settings and the view model, so it opens none of this screen's
                // dialogs.
                SettingsNotificationItems(settings, viewModel)
            }
            Spacer(Modifier.height(16.dp))
            SettingsSection(stringResource(R.string.settings_download)) {
                // Receives the same storageSize and hasStoragePermission shown in the download
                // rows above, plus the two download dialog states and the context.
                SettingsDownloadItems(settings, storageSize, hasStoragePermission, downloadQualityDialog, autoDownloadDialog, context, viewModel)
            }
            Spacer(Modifier.height(16.dp))
            SettingsSection(stringResource(R.string.settings_about)) {
                // SettingsAboutItems is built as an object and then its Content() is called. It
                // receives the colors, the update State holder, the update and privacy dialog
                // states, and the share title.
                SettingsAboutItems(c, updateStateHolder, viewModel, updateDialog, context, privacyDialog, shareAppTitle).Content()
            }

            // This 16.dp spacer and the 8.dp one after it stack, leaving 24.dp above the share
            // row.
            Spacer(Modifier.height(16.dp))

            // مشاركة
            Spacer(Modifier.height(8.dp))

            // مشاركة التطبيق
            SettingsMenuItem(
                label   = shareAppTitle,
                value   = "",
                onClick = { viewModel.shareApp(context) }
            )

            // تحديث التطبيق
            if (viewModel.isUpdateCheckEnabled) {
                // Composed only when the view model reports update checks as enabled. Otherwise
                // neither this gap nor the update row appears.
                Spacer(Modifier.height(8.dp))

                // True only while updateState is UpdateState.Loading. During that time the label
                // switches to the in-progress text and taps are ignored, so this row cannot start
                // a second check until the first one leaves Loading.
                val isChecking = (updateState is UpdateState.Loading)
                // The label is computed each recomposition, so it returns to the button text as
                // soon as updateState moves out of Loading.
                SettingsMenuItem(
                    label   = if (isChecking) "جاري التحقق..."
                    else stringResource(R.string.update_check_button),
                    value   = "",
                    onClick = { if (!isChecking) viewModel.checkForUpdate() }
                )
            }

            // Gap before the account buttons. Which buttons appear depends on isLoggedIn below.
            Spacer(Modifier.height(16.dp))

            // زر تسجيل الخروج / تسجيل الدخول بناءً على حالة المستخدم
            val isLoggedIn = settings?.userToken?.isNotBlank() == true

            // isLoggedIn is true only for a non-null settings whose userToken is not blank. While
            // settings is still loading it is false, so the login button shows first.
            if (isLoggedIn) {
                // مستخدم مسجّل → خروج + حذف حساب
                Button(
                    onClick  = { viewModel.logout() },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    colors   = ButtonDefaults.buttonColors(
                        containerColor = c.surface,
                        contentColor   = c.onBackground
                    ),
                    shape = RoundedCornerShape(10.dp)
                ) { Text(stringResource(R.string.settings_logout)) }

                // Separates the logout and delete-account buttons, which are shown only together.
                Spacer(Modifier.height(8.dp))

                // deleteAccount() is called directly from the button tap. The outlined style and
                // colored border set it apart from the filled logout button above.
                OutlinedButton(
                    onClick  = { viewModel.deleteAccount() },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    colors   = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFFFF5252)
                    ),
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp, Color(0xFFFF5252).copy(alpha = 0.4f)
                    ),
                    shape = RoundedCornerShape(10.dp)
                ) { Text(stringResource(R.string.settings_delete_account)) }

            } else {
                // مستخدم غير مسجّل → زر تسجيل الدخول
                Button(
                    onClick  = { viewModel.loginWithGoogle() },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    colors   = ButtonDefaults.buttonColors(
                        containerColor = c.amber,
                        contentColor   = Color.Black
                    ),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    // Lays out the icon and text side by side with an 8.dp gap inside the amber
                    // button.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The icon has its own content description, separate from the button text
                        // beside it.
                        Icon(
                            Icons.Outlined.Login,
                            contentDescription = "تسجيل الدخول",
                            modifier = Modifier.size(18.dp)
                        )
                        // Color.Black is set here as well as in the button's contentColor, so the
                        // text stays black either way.
                        Text(
                            text = "تسجيل الدخول بـ Google",
                            color = Color.Black,
                            fontWeight = FontWeight.Bold,
                            fontSize = 14.sp
                        )
                    }
                }
                // Small gap between the login button and the hint text under it.
                Spacer(Modifier.height(8.dp))
                // Centered hint text shown only when the user is not signed in.
                Text(
                    text = "سجّل دخولك للمزامنة عبر أجهزتك والاستمرار من حيث توقفت",
                    color = c.textHint,
                    fontSize = 11.sp,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }

            // Extra bottom space lets the last button scroll well above the lower edge of the
            // screen.
            Spacer(Modifier.height(100.dp))

            // ── إعدادات إضافية ───────────────────────────────────────────────
            if (showExtraDialog) {
                // This dialog is composed inside the scrolling column. AlertDialog opens its own
                // window, though, so its position in this tree does not affect where it appears.
                AlertDialog(
                    onDismissRequest = { showExtraDialog = false },
                    title = { Text("جودة التشغيل الإضافية") },
                    text = {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            // Each code stands for an integer stored in extraDownloadQuality:
                            // "off" is -1, "low" 0, "normal" 1, "high" 2. isSelected compares
                            // against that integer, so a null settings highlights no option.
                            listOf(
                                "off"    to "عدم التنزيل",
                                "low"    to stringResource(R.string.quality_low),
                                "normal" to stringResource(R.string.quality_normal),
                                "high"   to stringResource(R.string.quality_high)
                            ).forEach { (code, name) ->
                                val isSelected = when (code) {
                                    "off"    -> settings?.extraDownloadQuality == -1
                                    "low"    -> settings?.extraDownloadQuality == 0
                                    "normal" -> settings?.extraDownloadQuality == 1
                                    "high"   -> settings?.extraDownloadQuality == 2
                                    else     -> false
                                }
                                // Maps the code back to the integer, with "normal" falling to the
                                // else branch as 1. Example: tapping "high" calls
                                // setExtraDownloadQuality(2) and then closes the dialog.
                                TextButton(
                                    onClick = {
                                        val value = when (code) {
                                            "off"  -> -1
                                            "low"  -> 0
                                            "high" -> 2
                                            else   -> 1
                                        }
                                        viewModel.setExtraDownloadQuality(value)
                                        showExtraDialog = false
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.textButtonColors(
                                        contentColor = if (isSelected) c.amber else c.onBackground
                                    )
                                ) {
                                    // fillMaxWidth with TextAlign.Start keeps option labels
                                    // aligned to the start edge, which follows the layout
                                    // direction. The same pattern is used in every option list
                                    // below.
                                    Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
                                }
                            }
                        }
                    },
                    confirmButton = {}
                )
            }
        }
    }

    // ── Dialogs ──────────────────────────────────────────────────────

    if (showLanguageDialog) {
        // The language dialog is composed after the Scaffold, at the top level of SettingsScreen.
        // The close button and an outside dismiss both just clear the flag.
        AlertDialog(
            onDismissRequest = { showLanguageDialog = false },
            title = { Text(stringResource(R.string.settings_select_language)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Choosing an option calls setLanguage(code) and closes the dialog in the same
                    // lambda. The option whose code equals settings?.language is drawn in amber.
                    listOf("ar" to "العربية", "en" to "English", "kur" to "کوردی").forEach { (code, name) ->
                        TextButton(
                            onClick = { viewModel.setLanguage(code); showLanguageDialog = false },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (settings?.language == code) c.amber else c.onBackground
                            )
                        ) {
                            // Uses the same start-aligned, full-width label layout as every other
                            // option list.
                            Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showLanguageDialog = false }) { Text(stringResource(R.string.close)) }
            }
        )
    }

    // Shown when the privacy row here or SettingsAboutItems sets privacyDialog to true.
    if (showPrivacyDialog) {
        // onDismiss clears the shared flag, so the dialog closes no matter which side opened it.
        PrivacyPolicyDialog(onDismiss = { showPrivacyDialog = false })
    }

    if (showThemeDialog) {
        // The chosen code is turned into a theme mode value by themeModeOf before it reaches
        // setThemeMode.
        AlertDialog(
            onDismissRequest = { showThemeDialog = false },
            title = { Text(stringResource(R.string.settings_select_theme)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Each row is highlighted when its code equals settings?.themeMode?.code. A
                    // null settings highlights none.
                    listOf(
                        "dark"   to stringResource(R.string.theme_dark),
                        "light"  to stringResource(R.string.theme_light),
                        "system" to stringResource(R.string.theme_system)
                    ).forEach { (code, name) ->
                        TextButton(
                            onClick = { viewModel.setThemeMode(themeModeOf(code)); showThemeDialog = false },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (settings?.themeMode?.code == code) c.amber else c.onBackground
                            )
                        ) { Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showThemeDialog = false }) { Text(stringResource(R.string.close)) }
            }
        )
    }

    // The playback quality dialog can be opened only from the row in this function.
    if (showPlaybackQualityDialog) {
        // The title resource is shared with the download quality dialog. Only the setter and the
        // highlighted field differ between the two.
        AlertDialog(
            onDismissRequest = { showPlaybackQualityDialog = false },
            title = { Text(stringResource(R.string.settings_select_quality)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The codes match those used by the playback row label. A tap passes
                    // qualityOf(code) to setPlaybackQuality, and the option equal to
                    // playbackQuality.code is highlighted.
                    listOf(
                        "low"    to stringResource(R.string.quality_low),
                        "normal" to stringResource(R.string.quality_normal),
                        "high"   to stringResource(R.string.quality_high)
                    ).forEach { (code, name) ->
                        TextButton(
                            onClick = { viewModel.setPlaybackQuality(qualityOf(code)); showPlaybackQualityDialog = false },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (settings?.playbackQuality?.code == code) c.amber else c.onBackground
                            )
                        ) { Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showPlaybackQualityDialog = false }) { Text(stringResource(R.string.close)) }
            }
        )
    }

    // Shown from the local row or from SettingsDownloadItems through downloadQualityDialog.
    if (showDownloadQualityDialog) {
        // Same layout as the playback dialog, but it writes through setDownloadQuality.
        AlertDialog(
            onDismissRequest = { showDownloadQualityDialog = false },
            title = { Text(stringResource(R.string.settings_select_quality)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The highlight compares against downloadQuality.code, so the two quality
                    // dialogs can show different selections.
                    listOf(
                        "low"    to stringResource(R.string.quality_low),
                        "normal" to stringResource(R.string.quality_normal),
                        "high"   to stringResource(R.string.quality_high)
                    ).forEach { (code, name) ->
                        TextButton(
                            onClick = { viewModel.setDownloadQuality(qualityOf(code)); showDownloadQualityDialog = false },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (settings?.downloadQuality?.code == code) c.amber else c.onBackground
                            )
                        ) { Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showDownloadQualityDialog = false }) { Text(stringResource(R.string.close)) }
            }
        )
    }

    // Shown from the local row or from SettingsDownloadItems through autoDownloadDialog.
    if (showAutoDownloadDialog) {
        // The title reuses the auto-download row label.
        AlertDialog(
            onDismissRequest = { showAutoDownloadDialog = false },
            title = { Text(stringResource(R.string.settings_auto_download)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The codes "off", "like_only" and "everything" go through autoDownloadModeOf
                    // before setAutoDownload. The highlight compares them with autoDownload.code.
                    listOf(
                        "off"        to stringResource(R.string.auto_download_off),
                        "like_only"  to stringResource(R.string.auto_download_like),
                        "everything" to stringResource(R.string.auto_download_all)
                    ).forEach { (code, name) ->
                        TextButton(
                            onClick = { viewModel.setAutoDownload(autoDownloadModeOf(code)); showAutoDownloadDialog = false },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (settings?.autoDownload?.code == code) c.amber else c.onBackground
                            )
                        ) { Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showAutoDownloadDialog = false }) { Text(stringResource(R.string.close)) }
            }
        )
    }

    // Shown from the local row or from SettingsAppearanceItems through fontSizeDialog.
    if (showFontSizeDialog) {
        // Option names here are fixed Arabic text rather than string resources.
        AlertDialog(
            onDismissRequest = { showFontSizeDialog = false },
            title = { Text(stringResource(R.string.settings_font_size)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The stored fontSize is turned back into a code with fontSizeCode before
                    // comparing. A null settings yields null, so no option is highlighted.
                    listOf("small" to "صغير", "medium" to "متوسط", "large" to "كبير").forEach { (code, name) ->
                        TextButton(
                            onClick = { viewModel.setFontSize(fontSizeOf(code)); showFontSizeDialog = false },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (settings?.fontSize?.let(::fontSizeCode) == code) c.amber else c.onBackground
                            )
                        ) { Text(name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showFontSizeDialog = false }) { Text(stringResource(R.string.close)) }
            }
        )
    }
}

/**
 * Shows the privacy text in a scrollable dialog with a close icon and no title. A single showEn
 * toggle adds the English text under the Arabic text in the intro, in every section and in the
 * review card, and switches the footer between Arabic only and Arabic plus English. showEn lives
 * inside the dialog content, so it starts false each time the dialog opens.
 */
@Composable
private fun PrivacyPolicyDialog(onDismiss: () -> Unit) {
    // Colors are read from the composition local here, as in the other helpers.
    val c = LocalBastakColors.current
    // Remembered at the dialog level, so the scroll position persists while showEn changes the
    // content height.
    val scrollState = rememberScrollState()

    // The confirm slot holds only a close icon. Dismissing by tapping outside calls the same
    // onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            IconButton(onClick = onDismiss) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.close),
                    tint = c.textSecondary
                )
            }
        },
        title = null,
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 600.dp)
                    .verticalScroll(scrollState)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // The intro is always shown in the primary language; its English version follows
                // only when showEn is on.
                Text(
                    text = stringResource(R.string.privacy_main_intro),
                    color = c.textSecondary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )

                // Declared inside the text lambda, so it is remembered as part of the dialog
                // content and is discarded when the dialog leaves composition.
                var showEn by remember { mutableStateOf(false) }
                // Each press flips showEn. Every English block below reads the same flag, so they
                // all appear or hide together.
                OutlinedButton(
                    onClick = { showEn = !showEn },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = c.amber,
                        containerColor = c.amber.copy(alpha = 0.08f)
                    ),
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp, c.amber.copy(alpha = 0.3f)
                    ),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    // The button label follows the current state: the hide text while English is
                    // shown, the show text otherwise.
                    Text(
                        if (showEn) stringResource(R.string.privacy_hide_en)
                        else stringResource(R.string.privacy_show_en),
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // The English intro and its divider appear only while showEn is true.
                if (showEn) {
                    // copy(0.3f) sets alpha positionally, giving the same faded divider used
                    // throughout this dialog.
                    HorizontalDivider(color = c.textHint.copy(0.3f), thickness = 0.5.dp)
                    // Slightly smaller type than the Arabic intro above, with a matching tighter
                    // line height.
                    Text(
                        text = stringResource(R.string.privacy_main_intro_en),
                        color = c.textSecondary,
                        fontSize = 13.sp,
                        lineHeight = 21.sp
                    )
                }

                // كل قسم: رمز، عنوان، نص عربي، نص إنجليزي
                listOf(
                    arrayOf(
                        "📱", stringResource(R.string.privacy_sec_info),
                        stringResource(R.string.privacy_sec_info_ar),
                        stringResource(R.string.privacy_sec_info_en)
                    ),
                    arrayOf(
                        "📊", stringResource(R.string.privacy_sec_usage),
                        stringResource(R.string.privacy_sec_usage_ar),
                        stringResource(R.string.privacy_sec_usage_en)
                    ),
                    arrayOf(
                        "💾", stringResource(R.string.privacy_sec_storage),
                        stringResource(R.string.privacy_sec_storage_ar),
                        stringResource(R.string.privacy_sec_storage_en)
                    ),
                    arrayOf(
                        "🔔", stringResource(R.string.privacy_sec_notif),
                        stringResource(R.string.privacy_sec_notif_ar),
                        stringResource(R.string.privacy_sec_notif_en)
                    ),
                    arrayOf(
                        "🚫", stringResource(R.string.privacy_sec_ads),
                        stringResource(R.string.privacy_sec_ads_ar),
                        stringResource(R.string.privacy_sec_ads_en)
                    ),
                    arrayOf(
                        "🔗", stringResource(R.string.privacy_sec_youtube),
                        stringResource(R.string.privacy_sec_youtube_ar),
                        stringResource(R.string.privacy_sec_youtube_en)
                    ),
                    arrayOf(
                        "🔒", stringResource(R.string.privacy_sec_security),
                        stringResource(R.string.privacy_sec_security_ar),
                        stringResource(R.string.privacy_sec_security_en)
                    )
                ).forEach { (emoji, title, ar, en) ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Each section header places its icon glyph and title side by side.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // The first array element is a literal icon character; the other three
                            // are resource strings.
                            Text(emoji, fontSize = 16.sp)
                            // Section titles are bold and use onBackground, while body text uses
                            // textSecondary.
                            Text(title, fontWeight = FontWeight.Bold, color = c.onBackground, fontSize = 14.sp)
                        }
                        // The Arabic body is always shown for every section.
                        Text(
                            text = ar,
                            color = c.textSecondary,
                            fontSize = 13.sp,
                            lineHeight = 22.sp
                        )
                        // Inside the forEach, the destructured en string is shown only when showEn
                        // is true.
                        if (showEn) {
                            // Separates the Arabic and English bodies of one section.
                            HorizontalDivider(color = c.textHint.copy(0.3f), thickness = 0.5.dp)
                            // The English body is faded to 0.8 alpha and set smaller than the
                            // Arabic.
                            Text(
                                text = en,
                                color = c.textSecondary.copy(alpha = 0.8f),
                                fontSize = 12.sp,
                                lineHeight = 20.sp
                            )
                        }
                    }
                }

                // A thicker amber divider sets off the review card from the section list.
                HorizontalDivider(color = c.amber.copy(alpha = 0.3f), thickness = 1.dp)

                // The card background reuses the same low-alpha amber as the toggle button's fill.
                Card(
                    colors = CardDefaults.cardColors(containerColor = c.amber.copy(alpha = 0.08f)),
                    shape  = RoundedCornerShape(12.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The card's inner column holds a header row, the Arabic text and the optional
                    // English text.
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Icon and heading sit in one row with an 8.dp gap.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // A 32.dp music note icon tinted amber.
                            Icon(
                                imageVector = Icons.Default.MusicNote,
                                contentDescription = "App Store",
                                tint = c.amber,
                                modifier = Modifier.size(32.dp)
                            )
                            // The heading is literal English text, so it does not change with
                            // showEn.
                            Text(
                                text = "App Store Review Requirement",
                                fontWeight = FontWeight.ExtraBold,
                                color = c.amber,
                                fontSize = 16.sp
                            )
                        }
                        // The Arabic review text always shows and uses onBackground rather than
                        // the secondary color.
                        Text(
                            text = stringResource(R.string.privacy_review_ar),
                            color = c.onBackground,
                            fontSize = 13.sp,
                            lineHeight = 22.sp
                        )
                        // The English review text follows the same showEn flag as the sections.
                        if (showEn) {
                            // This divider uses a lower alpha than the others, to suit the amber
                            // card.
                            HorizontalDivider(color = c.amber.copy(alpha = 0.2f), thickness = 0.5.dp)
                            // Smaller type for the English review text, as in the sections.
                            Text(
                                text = stringResource(R.string.privacy_review_en),
                                color = c.onBackground,
                                fontSize = 12.sp,
                                lineHeight = 20.sp
                            )
                        }
                    }
                }

                // Closing divider before the footer.
                HorizontalDivider(color = c.textHint.copy(alpha = 0.3f), thickness = 0.5.dp)

                // With showEn on, the two footers are joined with a newline into one centered
                // Text; otherwise only the Arabic footer shows.
                Text(
                    text = if (showEn) stringResource(R.string.privacy_footer_ar) + "\n" + stringResource(R.string.privacy_footer_en)
                    else stringResource(R.string.privacy_footer_ar),
                    color = c.textHint,
                    fontSize = 11.sp,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        containerColor = c.surface
    )
}

/**
 * Wraps content in a full-width card with a small secondary-colored title. background comes before
 * padding in the modifier chain, so the 16.dp padding sits inside the colored rounded shape.
 */
@Composable
internal fun SettingsSection(title: String, content: @Composable () -> Unit) {
    // Reads the colors itself, so callers pass only a title and content.
    val c = LocalBastakColors.current
    // The rounded surface background gives every section the same card look.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(c.surface, RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        // The 8.dp bottom padding separates the title from the first row.
        Text(
            title,
            color = c.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // The rows are composed inside this column, so they stack vertically under the title.
        content()
    }
}

/**
 * A full-width tappable row with a label at one end and an optional value plus arrow at the other.
 * clickable comes before the vertical padding, so the whole padded height responds to taps.
 * Passing an empty value shows only the arrow, and rows with nothing to open pass an empty
 * onClick.
 */
@Composable
internal fun SettingsMenuItem(
    label: String,
    value: String,
    onClick: () -> Unit
) {
    // Colors come from the composition local rather than parameters.
    val c = LocalBastakColors.current
    // Read once per composition to choose the arrow icon below.
    val isRTL = isRTL()
    // SpaceBetween pushes the label and the value group to opposite ends of the row.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label always shows, whether or not a value is given.
        Text(label, color = c.onBackground, fontSize = 15.sp)
        // Value and arrow are grouped so they stay together at the far end with a 4.dp gap.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // An empty string hides the value Text entirely rather than drawing an empty label.
            if (value.isNotEmpty()) {
                // The value uses the secondary color and is one size smaller than the label.
                Text(value, color = c.textSecondary, fontSize = 14.sp)
            }
            // When isRTL() is true KeyboardArrowRight is used, otherwise KeyboardArrowLeft.
            // contentDescription is null, so accessibility services skip the icon.
            Icon(
                imageVector = if (isRTL) Icons.Outlined.KeyboardArrowRight
                else Icons.Outlined.KeyboardArrowLeft,
                contentDescription = null,
                tint = c.textHint,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * A label and Switch in one row. Only the Switch responds to input; the row has no clickable, so
 * tapping the label does nothing. The caller owns the checked state and decides what
 * onCheckedChange does.
 */
@Composable
internal fun SettingsSwitchItem(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Colors come from the composition local, but the checked colors below use the top-level amber
    // value instead.
    val c = LocalBastakColors.current
    // The same 10.dp vertical padding as SettingsMenuItem keeps mixed sections evenly spaced.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes the same style as the menu row labels.
        Text(label, color = c.onBackground, fontSize = 15.sp)
        // The checked track is amber at 0.3 alpha, and the unchecked thumb and track use textHint,
        // so the on and off states differ only by these colors.
        Switch(
            checked = checked, onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor    = amber,
                checkedTrackColor    = amber.copy(alpha = 0.3f),
                uncheckedThumbColor  = c.textHint,
                uncheckedTrackColor  = c.textHint.copy(alpha = 0.3f)
            )
        )
    }
}
