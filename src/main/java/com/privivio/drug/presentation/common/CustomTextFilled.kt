/*
 * Wraps CustomTextFilledContent with the search-field settings shared across screens: a fixed
 * height of 56, clear and search buttons, and the keyboard action set to Search. The caller owns
 * the text: every keystroke goes to onValueChange, and the field's local copy is replaced whenever
 * the caller's value changes.
 */
package com.privivio.drug.presentation.common

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction

/**
 * A single-line search field. shape = true rounds it fully; isUsername turns autocorrect off.
 */
@Composable
fun CustomTextFilled(
    value: String,
    onValueChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    placeholder: String,
    shape: Boolean,
    isUsername: Boolean,
    modifier: Modifier = Modifier,
) {
    // Made anew whenever the caller changes value, so the field follows it (clearing sets "").
    val localValueState = remember(value) { mutableStateOf(value) }
    // CustomTextFilledContent returns a composable lambda, which the trailing () calls at once.
    // The keyboard's Search key sends the local copy of the text, while the search button gets
    // onSearch directly; focus is tracked here but reported to no one, because onFocusChange is
    // null.
    CustomTextFilledContent(
        modifier = modifier,
        height = 56,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        shape = if (shape) CircleShape else MaterialTheme.shapes.medium,
        borderColor = MaterialTheme.colorScheme.outline,
        onFocusChange = null,
        isFocusedState = remember { mutableStateOf(false) },
        showClearButton = true,
        localValueState = localValueState,
        onValueChange = onValueChange,
        enabled = true,
        readOnly = false,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
        keyboardOptions = KeyboardOptions(autoCorrectEnabled = !isUsername, imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(localValueState.value) }),
        singleLine = true,
        showSearchButton = true,
        onSearch = onSearch,
        placeholder = placeholder,
        hintStyle = MaterialTheme.typography.bodyMedium,
    )()
}
