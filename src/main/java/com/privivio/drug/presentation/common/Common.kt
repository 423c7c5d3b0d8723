/*
 * Small shared Compose pieces: a full-width primary button, a modal dialog wrapped in CustomBox,
 * and the two footers shown under paged lists while more rows load or once none remain. All
 * spacing comes from MaterialTheme.dime.
 */
package com.privivio.drug.presentation.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.vada.caller.ui.theme.dime

// While isLoading, a spinner stands in for the text and the button takes no clicks.
@Composable
fun PrimaryButton(
    text: String,
    isLoading: Boolean = false,
    onClick: () -> Unit,
    height: Int = 48,
    enabled: Boolean = true,
) {
    // Disabled when enabled is false or a load is running, so repeated taps cannot fire onClick
    // during a load; height is in dp, 48 by default.
    Button(onClick = onClick, enabled = enabled && !isLoading, modifier = Modifier.fillMaxWidth().height(height.dp)) {
        if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text(text)
    }
}

@Composable
fun CustomModalDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // Tapping outside or pressing back calls onDismiss; the caller decides whether the dialog goes
    // away.
    Dialog(onDismissRequest = onDismiss) {
        CustomBox {
            Box(Modifier.padding(MaterialTheme.dime.lg)) { content() }
        }
    }
}

@Composable
fun LoadingMoreIndicator() {
    // A centered spinner across the full width, placed under a list while its next page loads.
    Box(Modifier.fillMaxWidth().padding(MaterialTheme.dime.md), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun EndOfListIndicator() {
    // Shown in place of the spinner once a paged list has no more rows.
    Text(
        text = "پایان نتایج",
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.dime.md),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
