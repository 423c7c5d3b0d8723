/*
 * Bare placeholders: a spinner while content loads and a fixed text for an empty list.
 */
package com.privivio.drug.presentation.screens

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun Loading() {
    CircularProgressIndicator()
}

@Composable
fun Empty() {
    Text("موردی یافت نشد")
}
