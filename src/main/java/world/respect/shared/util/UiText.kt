/*
 * Lets view models hold user-facing text as UiText, which is a Compose StringResource.
 */
package world.respect.shared.util

import org.jetbrains.compose.resources.StringResource

typealias UiText = StringResource
