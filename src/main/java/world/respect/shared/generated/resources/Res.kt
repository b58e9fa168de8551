/*
 * Declares the app's string resources as StringResource values. Each value points at a byte range
 * in one compiled strings file that the Compose resources library reads at runtime.
 */
@file:OptIn(InternalResourceApi::class)

package world.respect.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Hand-written in the form that the Compose resources plugin generates.
object Res {
    object string {
        /**
         * Offsets rise in declaration order and the ranges do not overlap. For example, username
         * spans 40 bytes from 0 and password starts at 41.
         */
        val username = resource("username", 0, 40)
        val password = resource("password", 41, 28)
        val login = resource("login", 70, 21)
        val i_have_an_invite_code = resource("i_have_an_invite_code", 92, 57)
        val create_a_new_account = resource("create_a_new_account", 150, 56)
        val version = resource("version", 207, 31)
        val required = resource("required", 239, 28)
        val invalid_username_or_password = resource("invalid_username_or_password", 268, 76)
    }
}

/**
 * Each resource gets the id "string:" plus its key and a single item with an empty qualifier set.
 * That same item serves every locale and configuration.
 */
private fun resource(key: String, offset: Long, size: Long) = StringResource(
    "string:$key", key,
    setOf(ResourceItem(setOf(), "composeResources/$PACKAGE/values/strings.commonMain.cvr", offset, size)),
)

private const val PACKAGE = "world.respect.shared.generated.resources"
