/*
 * Draws the zip code search screen from a RsnZipCodeState and passes user actions back through
 * onEvent as RsnZipCodeUiEvent values, keeping no state of its own. While the state is loading,
 * only a full-screen loading animation shows. Otherwise a black scaffold stacks the title block,
 * the zip code field and the search button in three equal-weight rows, with the dialog from
 * noRSNFoundDialog above them when showPopup is set.
 */
package com.dortano.feature.rsn.ui.zipcode.compose

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeUiEvent
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeState
import com.dortano.feature.rsn.ui.zipcode.compose.components.ZipCode
import com.dortano.feature.rsn.ui.zipcode.compose.components.bottomButton
import com.dortano.feature.rsn.ui.zipcode.compose.components.noRSNFoundDialog
import com.dortano.feature.rsn.ui.zipcode.compose.components.rsnToolbar
import com.dortano.feature.rsn.ui.zipcode.compose.components.Subtitle
import com.dortano.feature.rsn.ui.zipcode.compose.components.Title
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.labels.LabelStringIds

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun RSNZipCodeScreen(
    state: RsnZipCodeState,
    onEvent: (RsnZipCodeUiEvent) -> Unit
) {

    // Loading takes priority. While isLoading is true, the toolbar, the fields and any popup are
    // not composed at all, so showPopup has no effect until loading ends.
    if (state.isLoading) {
        LoadingWorm(
            modifier = Modifier.fillMaxSize().background(Color.Black),
            true
        )
    } else {
        Scaffold(
            topBar = {
                rsnToolbar(
                    onBackClicked = {
                        onEvent(RsnZipCodeUiEvent.OnBackClicked)
                    },
                    onDoneClicked = {
                        onEvent(RsnZipCodeUiEvent.OnDoneClicked)
                    }
                )
            },
            containerColor = Color.Black,
            content = { paddingValues ->
                if (state.showPopup) {
                    // The dialog gets the whole state and onEvent. It stays on screen until a new
                    // state arrives with showPopup set to false.
                    noRSNFoundDialog(
                        state = state,
                        onEvent = onEvent
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each of the outer column's three children has weight 1f, so the height left
                    // after the scaffold padding splits evenly. For example, 600dp gives 200dp
                    // each to the title block, the field and the button row. The title's top
                    // margin is taken inside its own third.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = marginTopTitle)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Title(labelId = LabelStringIds.zipCodeTitle)

                        Spacer(
                            modifier = Modifier.height(marginTitleToSubtitle)
                        )

                        Subtitle(labelId = LabelStringIds.zipCodeSubtitleFirst)
                        Subtitle(labelId = LabelStringIds.zipCodeSubtitleSecond)
                    }

                    // Only it.text is forwarded, so anything else the callback value carries is
                    // dropped here. The text the field shows comes back through state.
                    ZipCode(
                        state = state,
                        onValueChange = {
                            onEvent(RsnZipCodeUiEvent.OnZipCodeTextChanged(it.text))
                        },
                        onSearchEvent = {
                            onEvent(RsnZipCodeUiEvent.OnSearchEvent)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize()
                    )

                    // This button and the field's search action both send OnSearchEvent. The
                    // enabled flag from state.isSearchEnabled is given only to the button.
                    bottomButton(
                        labelId = LabelStringIds.zipCodeSearchButton,
                        onClick = {
                            onEvent(RsnZipCodeUiEvent.OnSearchEvent)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterHorizontally),
                        enabled = state.isSearchEnabled
                    )
                }
            }
        )
    }
}
