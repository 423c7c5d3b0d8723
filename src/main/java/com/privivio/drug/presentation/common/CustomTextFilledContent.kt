/*
 * Draws a one-row text input inside a filled, bordered box, with an optional clear button before
 * the text and an optional search button after it. The typed text lives in localValueState. Both
 * edit paths write that state first and then call onValueChange, so the shown value and the caller
 * stay in step. Focus events from the outer Box go into isFocusedState, which sets the border
 * color and decides whether the placeholder shows. Both MutableStates are read on each
 * recomposition of invoke.
 */
package com.privivio.drug.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.vada.caller.ui.theme.dime

/**
 * The two MutableState parameters are supplied by the caller, so the writes made here land in the
 * caller's state objects.
 */
internal class CustomTextFilledContent(
  private val modifier: Modifier,
  private val height: Int,
  private val containerColor: Color,
  private val shape: Shape,
  private val borderColor: Color,
  private val onFocusChange: ((Boolean) -> Unit)?,
  private val isFocusedState: MutableState<Boolean>,
  private val showClearButton: Boolean,
  private val localValueState: MutableState<String>,
  private val onValueChange: (String) -> Unit,
  private val enabled: Boolean,
  private val readOnly: Boolean,
  private val textStyle: TextStyle,
  private val keyboardOptions: KeyboardOptions,
  private val keyboardActions: KeyboardActions,
  private val singleLine: Boolean,
  private val showSearchButton: Boolean,
  private val onSearch: (String) -> Unit,
  private val placeholder: String,
  private val hintStyle: TextStyle
) {
  @Composable
  operator fun invoke() {
    // Writes isFocusedState before forwarding the event, so the border and placeholder still react
    // when onFocusChange is null.
    val onFocusChanged: (FocusState) -> Unit = remember(onFocusChange) {
      { it: FocusState ->
        isFocusedState.value = it.isFocused
        onFocusChange?.invoke(it.isFocused)
      }
    }
    // height is read as dp. The border is drawn in the same shape as the background and turns
    // primary while focused.
    Box(
      modifier
        .fillMaxWidth()
        .height(height.dp)
        .background(containerColor, shape)
        .border(1.dp, if (isFocusedState.value) MaterialTheme.colorScheme.primary else borderColor, shape)
        .padding(horizontal = MaterialTheme.dime.md, vertical = MaterialTheme.dime.sm)
        .onFocusChanged(onFocusChanged)
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The clear button shows only when there is text: "ab" shows it and "" hides it.
        if (showClearButton && localValueState.value.length > 0) {
          val onClear = remember(localValueState, onValueChange) {
            {
              // The field empties at once from local state, then the caller is sent an empty
              // string.
              localValueState.value = ""
              onValueChange("")
            }
          }
          IconButton(onClick = onClear, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Default.Close, contentDescription = null)
          }
        }
        // Each keystroke updates local state before it reaches the caller, so the field still
        // shows the new text whatever the caller does with it.
        val onTextChange = remember(localValueState, onValueChange) {
          { it: String ->
            localValueState.value = it
            onValueChange(it)
          }
        }
        // weight(1f) gives the field the width left over between the buttons. The extra 4.dp side
        // padding uses the same test as the clear button.
        BasicTextField(
          value = localValueState.value,
          onValueChange = onTextChange,
          modifier = Modifier
            .weight(1.0f)
            .padding(horizontal = if (showClearButton && localValueState.value.length > 0) 4.dp else 0.dp),
          enabled = enabled,
          readOnly = readOnly,
          textStyle = textStyle,
          keyboardOptions = keyboardOptions,
          keyboardActions = keyboardActions,
          singleLine = singleLine,
          decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
              // Placeholder is shown only while the field is empty and not focused
              if (localValueState.value.length == 0 && !isFocusedState.value) {
                // Drawn before innerTextField in one Box, so typed text and the cursor sit on top
                // of the dimmed hint.
                BasicText(text = placeholder, modifier = Modifier.alpha(0.75f), style = hintStyle)
              }
              innerTextField()
            }
          }
        )
        if (showSearchButton) {
          val onSearchClick = remember(localValueState, onSearch) {
            {
              // Blank input such as "   " is ignored. Otherwise the raw value, with its spaces,
              // goes to onSearch.
              if (localValueState.value.isNotBlank()) onSearch(localValueState.value)
            }
          }
          IconButton(onClick = onSearchClick, modifier = Modifier.size(32.dp)) {
            // Grey only for an empty value, so text made only of spaces shows in primary even
            // though a click on it does nothing.
            Text(
              text = "Q",
              color = if (localValueState.value.isEmpty()) Color(0xFFAAAAAA) else MaterialTheme.colorScheme.primary
            )
          }
        }
      }
    }
  }
}
