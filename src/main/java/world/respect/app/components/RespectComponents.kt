/*
 * Shared Compose helpers for the Respect screens: padding modifiers, string lookup, a password
 * field and a version label. The version label fills the localized version string with text read
 * once from the classpath.
 */
package world.respect.app.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import world.respect.shared.generated.resources.Res
import world.respect.shared.util.UiText

fun Modifier.defaultItemPadding() = padding(vertical = 8.dp)

fun Modifier.defaultScreenPadding() = padding(16.dp)

/**
 * Since UiText is an alias of StringResource, this is a plain stringResource call. View-model
 * error values can be passed straight in.
 */
@Composable
fun uiTextStringResource(uiText: UiText) = stringResource(uiText)

/**
 * A single-line OutlinedTextField that masks its text with PasswordVisualTransformation. Every
 * parameter is required, so callers decide enabled, error state and keyboard options each time.
 */
@Composable
fun RespectPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    isError: Boolean,
    enabled: Boolean,
    supportingText: (@Composable () -> Unit)?,
) = OutlinedTextField(
    value, onValueChange, modifier, enabled, label = label, supportingText = supportingText, isError = isError,
    visualTransformation = PasswordVisualTransformation(), keyboardOptions = keyboardOptions, singleLine = true,
)

// Maven's resource filtering puts the pom's version in version.txt.
private val version = Res::class.java.getResource("/version.txt")!!.readText().trim()

/**
 * The version text is the argument to the localized format string; the tests expect it to render
 * as "Version 0.1.0".
 */
@Composable
fun RespectShortVersionInfoText(modifier: Modifier) = Text(stringResource(Res.string.version, version), modifier)
