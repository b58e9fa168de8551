/*
 * Opens the login screen in a desktop window over a LoginViewModel backed by SchoolServerStandIn.
 * The --accept-invite argument switches the screen to accept-invite mode.
 */
package world.respect.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import world.respect.app.view.manageuser.login.LoginScreen
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel
import world.respect.stubs.SchoolServerStandIn

fun main(args: Array<String>) {
    // The callback runs only after the server accepts the pair, so this line prints just the
    // signed-in username.
    val viewModel = LoginViewModel(SchoolServerStandIn(), acceptInviteMode = "--accept-invite" in args) {
        println("Signed in as $it")
    }
    application {
        Window(onCloseRequest = ::exitApplication, title = "Respect") {
            MaterialTheme {
                LoginScreen(viewModel)
            }
        }
    }
}
