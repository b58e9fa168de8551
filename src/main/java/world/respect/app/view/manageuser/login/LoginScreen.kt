/*
 * Renders the login form from state that the view model owns. The first overload collects the view
 * model's two state flows and passes their current values, plus the view model's handlers, to the
 * second overload. That second overload draws everything from those values alone. Field edits are
 * sent back through the change callbacks rather than stored locally, so a field only shows new
 * text once the view model updates uiState. While appUiState reports loading, both fields and the
 * login button are disabled. acceptInviteMode decides which secondary button appears.
 */
package world.respect.app.view.manageuser.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import org.jetbrains.compose.resources.stringResource
import world.respect.app.components.RespectPasswordField
import world.respect.app.components.RespectShortVersionInfoText
import world.respect.app.components.defaultItemPadding
import world.respect.app.components.defaultScreenPadding
import world.respect.app.components.uiTextStringResource
import world.respect.shared.generated.resources.*
import world.respect.shared.util.ext.isLoading
import world.respect.shared.viewmodel.app.appstate.AppUiState
import world.respect.shared.viewmodel.manageuser.login.LoginUiState
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel

@Composable
fun LoginScreen(
    viewModel: LoginViewModel
) {
    // collectAsState subscribes to the flow for as long as this composable is in the composition,
    // and each new emitted value triggers a recomposition with the fresh state.
    val uiState by viewModel.uiState.collectAsState()
    val appUiState by viewModel.appUiState.collectAsState()
    LoginScreen(
        uiState = uiState,
        appUiState = appUiState,
        onUsernameChanged = viewModel::onUsernameChanged,
        onPasswordChanged = viewModel::onPasswordChanged,
        onClickLogin = viewModel::onClickLogin,
        onClickInviteCode = viewModel::onClickInviteCode,
        onClickCreateNewAccount = viewModel::onClickCreateNewAccount,
    )
}

/**
 * The invite and create-account callbacks default to no-ops, so callers such as previews or tests
 * only have to supply the three required handlers.
 */
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    appUiState: AppUiState,
    onUsernameChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onClickLogin: () -> Unit,
    onClickInviteCode: () -> Unit = { },
    onClickCreateNewAccount: () -> Unit = { },
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .defaultScreenPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The value always comes from uiState.username, and onValueChange only forwards the typed
        // text. If the view model ignores a change, the field keeps showing the old text.
        OutlinedTextField(
            value = uiState.username,
            onValueChange = onUsernameChanged,
            placeholder = null,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("username")
                .defaultItemPadding()
                .onKeyEvent {
                    //Allow other handlers to do their job
                    false
                },
            enabled = !appUiState.isLoading(),
            label = {
                Text(stringResource(Res.string.username, "Respect Number"))
            },
            supportingText = uiState.usernameError?.let { usernameError ->
                {
                    // supportingText is null whenever usernameError is null, so the supporting
                    // slot is not drawn at all. isError below is driven by the same null check,
                    // keeping the red outline and the message in step.
                    Text(uiTextStringResource(usernameError))
                }
            },
            isError = uiState.usernameError != null,
            singleLine = true,
        )

        // Follows the same pattern as the username field: the text comes from uiState.password,
        // and the error styling and message both depend on whether passwordError is null.
        RespectPasswordField(
            uiState.password,
            onValueChange = onPasswordChanged,
            label = { Text(stringResource(Res.string.password)) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultItemPadding()
                .testTag("password"),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            isError = uiState.passwordError != null,
            enabled = !appUiState.isLoading(),
            supportingText = uiState.passwordError?.let { passwordError ->
                {
                    Text(uiTextStringResource(passwordError))
                }
            }
        )

        // Because of the loading check, onClickLogin is not invoked while appUiState is loading.
        Button(
            onClick = onClickLogin,
            modifier = Modifier
                .fillMaxWidth()
                .defaultItemPadding(),
            enabled = !appUiState.isLoading(),
        ) {
            Text(text = stringResource(Res.string.login))

        }

        // This branch and the next are mutually exclusive. When acceptInviteMode is false, only
        // the invite-code button appears. When it is true, only the create-account button appears.
        if (!uiState.acceptInviteMode) {
            OutlinedButton(
                onClick = onClickInviteCode,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultItemPadding(),
                enabled = false
            ) {
                Text(text = stringResource(Res.string.i_have_an_invite_code))
            }
        }

        if (uiState.acceptInviteMode) {
            OutlinedButton(
                onClick = onClickCreateNewAccount,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultItemPadding(),
                enabled = false
            ) {
                Text(text = stringResource(Res.string.create_a_new_account))
            }
        }

        // A general error that is not tied to either field. It is shown below the buttons in the
        // theme's error colour, and only while errorText is non-null.
        uiState.errorText?.let { errorText ->
            Text(
                uiTextStringResource(errorText),
                modifier = Modifier
                    .defaultItemPadding(),
                color = MaterialTheme.colorScheme.error,
            )
        }

        // Placed last in the Column, so the version text always sits below the form and any error
        // message.
        RespectShortVersionInfoText(
            modifier = Modifier
                .defaultItemPadding()
                .fillMaxWidth(),
        )
    }
}
