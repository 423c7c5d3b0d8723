/*
 * Shows one drug's details in a modal bottom sheet, reading the record out of the DrugDetailState
 * it is given. Dismissing the sheet calls closeDetail on the view model. The content is a
 * right-to-left lazy list that opens with a name header. Each optional field of the record then
 * adds its own item: short values go through DetailRow and long text goes through DetailSection.
 */
package com.privivio.drug.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.privivio.drug.presentation.common.CustomModalBottomSheet
import com.privivio.drug.presentation.viewModel.DrugDetailState
import com.privivio.drug.presentation.viewModel.HomeViewModel
import com.vada.caller.ui.theme.dime

@Composable
fun DrugDetailSheet(
    viewModel: HomeViewModel,
    state: DrugDetailState,
) {
    // The function returns before drawing anything, the sheet included, when drugDetail is null,
    // when getOrNull yields null, or when data is null.
    val d = state.drugDetail?.getOrNull()?.data ?: return
    CustomModalBottomSheet(
        onDismissRequest = {
            viewModel.closeDetail()
        },
    ) {
        // This forces right-to-left layout whatever the device locale, so Start means the right
        // edge and End means the left edge for every child below.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = MaterialTheme.dime.lg,
                        vertical = 0.dp,
                    ),
                contentPadding = PaddingValues(bottom = MaterialTheme.dime.lg),
            ) {
                // The header item is always emitted. Each name shows a fixed fallback label when
                // it is null, so the header never renders empty text.
                item {
                    Text(
                        d.nam_fa ?: "جزئیات دارو",
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = MaterialTheme.dime.md),
                    )
                    Text(
                        d.nam_en ?: "N/A (English Name)",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(bottom = MaterialTheme.dime.lg),
                    )

                    HorizontalDivider(modifier = Modifier.padding(bottom = MaterialTheme.dime.md))
                }

                // Each optional field adds its lazy item only when it is non-null, so a missing
                // field leaves no blank row or stray divider.
                d.goroh_darmani?.let {
                    item {
                        DetailRow(
                            "گروه درمانی",
                            it.nam_fa ?: "نامشخص",
                        )
                    }
                    // The inner it shadows the outer one and is the English group name string.
                    // This row appears only when goroh_darmani and its nam_en are both present.
                    it.nam_en?.let {
                        item {
                            DetailRow(
                                "Group (EN)",
                                it,
                            )
                        }
                    }
                }

                d.goroh_daroei?.let {
                    item {
                        DetailRow(
                            "گروه دارویی",
                            it.nam ?: "نامشخص",
                        )
                    }
                }

                // The code is shown through toString, so it renders as raw digits rather than a
                // looked-up name.
                d.goroh_farmakologic_cod?.let {
                    item {
                        DetailRow(
                            "کلاس فارماکولوژیک",
                            it.toString(),
                        )
                    }
                }

                d.mavaredmasraf?.let {
                    item {
                        DetailSection("موارد مصرف", it)
                    }
                }
                d.mekanismtasir?.let {
                    item {
                        DetailSection("مکانیسم اثر", it)
                    }
                }
                d.hoshdar?.let {
                    item {
                        // error = true switches this section's title to the theme's error colour
                        // so warnings stand out from the other sections.
                        DetailSection("هشدارها", it, error = true)
                    }
                }
                d.sharayetnegahdari?.let {
                    item {
                        DetailSection("شرایط نگهداری", it)
                    }
                }
            }
        }
    }
}

@Composable
fun DetailRow(
    title: String,
    value: String,
) {
    // SpaceBetween pushes the title and the value to opposite ends of the row. Under the RTL
    // provider, the title sits on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = MaterialTheme.dime.sm,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // TextAlign.Right is absolute and does not flip with layout direction, unlike the End used
        // for the value.
        Text(
            title,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Right,
        )
        // weight with fill = false lets the value take at most the width left after the title and
        // wrap inside it. Without the weight, a long value could squeeze the title out of the row.
        Text(
            value,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f, fill = false),
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun DetailSection(
    title: String,
    content: String,
    error: Boolean = false,
) {
    // This fills the item's width, so Alignment.Start puts the title and body against the right
    // edge under RTL.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = MaterialTheme.dime.md,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            color = if (error) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = MaterialTheme.dime.sm),
        )
        Text(
            content,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
    // The divider is emitted after the Column, not inside it, so it follows every section, the
    // last one included.
    HorizontalDivider(
        modifier = Modifier.padding(top = MaterialTheme.dime.sm),
    )
}
