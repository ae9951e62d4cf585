/*
 * Wraps a Compose NavHost so the caller builds its graph in one lambda that also receives a
 * navigate callback. Each call to that callback launches navController.navigate on the main
 * dispatcher, in a coroutine scope tied to this composable.
 */
package com.dortano.ui.core.compose.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun NavigationHost(
    startDestination: Any,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    content: (NavGraphBuilder, onNavigate: (Any) -> Unit) -> Unit
) {

    val scope = rememberCoroutineScope()
    // A new lambda is built on each recomposition, but every one captures the same remembered
    // scope and controller.
    val navigate: (Any) -> Unit = { route -> navigateTo(scope, navController, route) }

    NavHost(navController, startDestination, modifier) {
        invokeContent(content, navigate, this)
    }

}

private fun navigateTo(scope: CoroutineScope, navController: NavHostController, route: Any) {
    // The scope is cancelled when NavigationHost leaves composition, so a navigation requested
    // after that does not run.
    scope.launch(Dispatchers.Main) {
        navController.navigate(route)
    }
}

private fun invokeContent(
    content: (NavGraphBuilder, onNavigate: (Any) -> Unit) -> Unit,
    onNavigate: (Any) -> Unit,
    navGraphBuilder: NavGraphBuilder
) {
    content(navGraphBuilder, onNavigate)
}
