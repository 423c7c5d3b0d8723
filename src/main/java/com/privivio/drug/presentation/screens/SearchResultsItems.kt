package com.privivio.drug.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.privivio.drug.presentation.common.EndOfListIndicator
import com.privivio.drug.presentation.common.LoadingMoreIndicator

/**
 * Shared list-item lambdas for the search results list.
 */
internal object SearchResultsItems {

  /**
   * Created once by searchResultsHeader() when this object is first accessed, so every use shares
   * the same lambda instance rather than building a new one.
   */
  internal val header: @Composable LazyItemScope.() -> Unit = searchResultsHeader()

  // Footer item shown while the next page is loading.
  internal val loadingMore: @Composable LazyItemScope.() -> Unit = {
    LoadingMoreIndicator()
  }

  // Footer item shown once there are no more results.
  internal val endOfList: @Composable LazyItemScope.() -> Unit = {
    EndOfListIndicator()
  }
}
