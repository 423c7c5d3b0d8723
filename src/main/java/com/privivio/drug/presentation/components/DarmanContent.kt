/*
 * Shows a scrollable list of DarmanList entries taken from a Result of DarmanModel, or a retry
 * screen when there is nothing to show. DarmanContent unwraps the result and builds one DarmanItem
 * per entry. Tapping an item's card or its button reports that entry's cod to onDarmanClick. The
 * retry screen's button calls onRetryClick.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import com.privivio.drug.data.dto.DarmanList
import com.privivio.drug.data.dto.DarmanModel
import com.privivio.drug.presentation.common.CustomBox
import com.vada.caller.ui.theme.dime

@Composable
fun DarmanContent(
    result: Result<DarmanModel>?,
    onDarmanClick: (Int) -> Unit,
    onRetryClick: () -> Unit
) {
    // A null result, a failed Result and null data all become an empty list, so each of these
    // cases takes the same retry path below.
    val darmanData = result?.getOrNull()?.data ?: emptyList()
    if (darmanData.isEmpty()) {
        RetryContent(modifier = Modifier, message = "مشکلی از سمت سرور پیش آمده") { onRetryClick() }
        // Returning early keeps the list from being composed under the retry screen.
        return
    }

    LazyColumn {
        // Items are built by index, so each click lambda reads cod from the same position it
        // renders. For example, index 2 reports darmanData[2].cod.
        items(darmanData.size) { index ->
            DarmanItem(
                darman = darmanData[index],
                onClick = { onDarmanClick(darmanData[index].cod) })
        }
    }

}

@Composable
fun DarmanItem(darman: DarmanList, onClick: (Int) -> Unit) {
    // remember keeps one interaction source across recompositions. With indication set to null
    // below, tapping the card shows no ripple.
    val interaction = remember { MutableInteractionSource() }
    val dime = MaterialTheme.dime
    CustomBox(
        modifier = Modifier
            .padding(bottom = dime.sm)
            .clickable(interactionSource = interaction, indication = null, onClick = { onClick(darman.cod) })
    ) {
        Row(
            modifier = Modifier
                .padding(dime.lg),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // AbsoluteAlignment.Right pins the names to the physical right edge whatever the
                // layout direction is, unlike Alignment.End.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = AbsoluteAlignment.Right
                ) {
                    Text(
                        text = darman.nam_fa.toString(),
                        textAlign = TextAlign.Right,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(
                        text = darman.nam_en.toString(),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button sends the same cod as a tap on the card, so both paths reach the
                    // caller with an identical value.
                    TextButton(
                        onClick = { onClick(darman.cod) },
                        content = { Text(text = "پیدا کردن داروخانه ها", color = Color.Red) }
                    )
                }
            }
        }
    }
}
