/*
 * Hosts the whole UI: a right-to-left Material screen with two tabs, the first showing HomeScreen
 * and the second LabScreen. The selected tab index is the only state kept here; each screen gets
 * its view models from Koin.
 */
package com.privivio.drug

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.privivio.drug.presentation.screens.HomeScreen
import com.privivio.drug.presentation.screens.LabScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // Forces right-to-left layout for everything below, whatever the device locale, so
                // tabs, rows and fields are laid out from the right.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    Surface {
                        Column {
                            // rememberSaveable keeps the chosen tab across configuration changes
                            // such as rotation; 0 is the first tab.
                            var tab by rememberSaveable { mutableIntStateOf(0) }
                            TabRow(selectedTabIndex = tab) {
                                listOf("دارو", "آزمایشگاه").forEachIndexed { index, title ->
                                    Tab(selected = tab == index, onClick = { tab = index }, text = { Text(title) })
                                }
                            }
                            // Only the selected screen is composed, so state remembered inside the
                            // other screen, such as an open sheet, is dropped when switching tabs,
                            // while state held in the view models stays.
                            if (tab == 0) HomeScreen() else LabScreen()
                        }
                    }
                }
            }
        }
    }
}
