/*
 * Wraps Material 3's ModalBottomSheet in a shared style with only the top corners rounded to the
 * theme's dime.lg size, and lays the caller's content out full-width inside it.
 */
package com.privivio.drug.presentation.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.vada.caller.ui.theme.dime

import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in covers the experimental ModalBottomSheet and SheetState APIs; by default the state
 * skips the partially expanded stop, so the sheet opens straight to full height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomModalBottomSheet(
    modifier: Modifier = Modifier,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    scope: CoroutineScope = rememberCoroutineScope(),
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The bottom corners stay square because the sheet sits against the screen's bottom edge.
    val shape = RoundedCornerShape(
        topStart = MaterialTheme.dime.lg,
        topEnd = MaterialTheme.dime.lg,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )

    // When onDismissRequest is null, a dismiss gesture calls nothing.
    ModalBottomSheet(
        onDismissRequest = { onDismissRequest?.invoke() },
        modifier = modifier,
        sheetState = state,
        shape = shape,
    ) {
        // The Box spans the full width, so narrow content still starts from the sheet's left edge.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            content()
        }
    }
}
