/*
 * Builds a reusable error panel that stacks a fixed heading, the caller's message and a retry
 * button, with the button handing control back to the caller through onRetry.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.privivio.drug.presentation.common.CustomBox
import com.privivio.drug.presentation.common.PrimaryButton
import com.vada.caller.ui.theme.dime

/**
 * Shows a fixed heading in the error colour, the caller's error text under it, and a retry button
 * that forwards to onRetry.
 */
@Composable
fun RetryContent(modifier: Modifier = Modifier, message: String, onRetry: () -> Unit) {
    // The caller's modifier applies only to the outer CustomBox, while the Column starts from a
    // fresh Modifier, so sizing or padding passed in never reaches the inner layout twice.
    CustomBox(modifier) {

        // Children stack from the top and centre horizontally, inset by the theme's md dimension.
        Column(
            modifier = Modifier.padding(MaterialTheme.dime.md), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "خطا در دریافت اطلاعات", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge
            )

            // The message is shown as given, and an empty string still reserves the 8dp vertical
            // padding.
            Text(
                text = message, modifier = Modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.bodySmall
            )

            // The lambda calls onRetry on each invocation, so the panel keeps no retry state of
            // its own.
            PrimaryButton("تلاش مجدد", false, onClick = { onRetry() }, 40)
        }
    }
}
