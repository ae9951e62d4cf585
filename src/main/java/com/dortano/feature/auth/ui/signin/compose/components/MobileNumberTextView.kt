/*
 * Renders a sign-in mobile number input. A country-code dropdown and a phone text field sit in one
 * bordered row, and every change is reported upward as a MobileNumberWithCodeViewData that holds
 * both the dialing code and the number. MobileNumberTextField owns the selected country index and
 * the measured row width. It passes the index to DropDownMenuBox, which shows the current code
 * through DropDownPicker and lists every entry through DropDownMenuOption, and to
 * MobileNumberField, which pairs that code with each typed number. The text shown comes from the
 * passed-in data, so the caller must feed each emitted value back in for the field to change.
 */
package com.dortano.feature.auth.ui.signin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import coil.compose.AsyncImage as CoilAsyncImage
import com.dortano.feature.auth.ui.signin.MobileNumberWithCodeViewData
import com.dortano.ui.core.compose.tone7
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.elements.requestFocusOnLoad
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import country.model.CountryCode
import app.features.FeatureFlag
import app.features.FeatureFlags
import auth.ui.components.NormalTextField
import drawableres.DrawableResourceIds

/**
 * Keeps the picker and the number field in step: a pick emits the new code with the current
 * number, and typing emits the new number with the picked code.
 */
@Composable
public fun MobileNumberTextField(
    countryCodes: List<CountryCode>,
    mobileNumberWithCodeValue: MobileNumberWithCodeViewData,
    mobileNumberWithCodeValueCallback: (MobileNumberWithCodeViewData) -> Unit,
    focusRequester: FocusRequester?,
    onCountryCodeSelect: () -> Unit,
    labelRes: Int,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
) {
    // Nothing is shown if the list of country codes is empty.
    if (countryCodes.isEmpty()) return
    val focusManager = LocalFocusManager.current
    // Remembered without keys, so the index is worked out from the incoming country code only on
    // first composition. After that it changes only through the dropdown's onSelect.
    var selectedCountryCodeIndex by remember {
        mutableIntStateOf(
            countryCodes.findSelectedCountryIndex(mobileNumberWithCodeValue.countryCode),
        )
    }
    // Width in pixels of the whole row, reported by onSizeChanged below, so the menu can span the
    // full field rather than just the picker. 300 applies only until the first measurement.
    var dropDownWidth by remember { mutableIntStateOf(300) }
    val focusAreaModifier = modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .background(Theme.colorScheme.screen.surface)
        .border(
            1.dp,
            tone7,
            RoundedCornerShape(5.dp),
        )
        .onSizeChanged { dropDownWidth = it.width }

    Row(
        modifier = focusAreaModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onSelect also runs when the menu is dismissed without a choice, with the unchanged
        // index, so the callback can fire with the same code and focus still moves to the next
        // element.
        DropDownMenuBox(
            countryCodes = countryCodes,
            selectedIndex = selectedCountryCodeIndex,
            onSelect = {
                selectedCountryCodeIndex = it
                mobileNumberWithCodeValueCallback(
                    MobileNumberWithCodeViewData(
                        countryCode = countryCodes[it].mobileCountryCode,
                        mobileNumber = mobileNumberWithCodeValue.mobileNumber,
                    ),
                )
                focusManager.moveFocus(FocusDirection.Next)
            },
            dropDownWidth = dropDownWidth,
            onCountryCodeSelect = onCountryCodeSelect,
            readOnly = readOnly,
        )
        // The code passed here comes from the local selection, not from
        // mobileNumberWithCodeValue.countryCode, so typed numbers are paired with the code the
        // picker shows.
        MobileNumberField(
            data = mobileNumberWithCodeValue,
            countryCode = countryCodes[selectedCountryCodeIndex],
            onValueChange = mobileNumberWithCodeValueCallback,
            focusRequester = focusRequester,
            focusManager = focusManager,
            readOnly = readOnly,
            labelRes = labelRes,
            modifier = Modifier.testTag("mobile-number-edit-text-element"),
        )
    }
}

@Composable
internal fun MobileNumberField(
    data: MobileNumberWithCodeViewData,
    countryCode: CountryCode,
    onValueChange: (MobileNumberWithCodeViewData) -> Unit,
    focusRequester: FocusRequester?,
    focusManager: FocusManager,
    readOnly: Boolean,
    labelRes: Int,
    modifier: Modifier = Modifier,
) {
    // Flag handed to requestFocusOnLoad, which reports changes back through its lambda. It is kept
    // in remembered state so it survives recomposition and is used only when a focusRequester is
    // supplied.
    var focusRequested by remember { mutableStateOf(false) }
    val mobileNumberValue = data.mobileNumber
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
    )
    // The Next IME action moves focus down, while a dropdown selection uses FocusDirection.Next.
    val keyboardActions = KeyboardActions(
        onNext = { focusManager.moveFocus(FocusDirection.Down) },
    )
    // With no focusRequester, the caller's modifier is used as is. Each text change is rebuilt
    // into view data carrying the selected country's mobile code.
    NormalTextField(
        modifier = focusRequester?.let {
            modifier.requestFocusOnLoad(it, focusRequested) { requested -> focusRequested = requested }
        } ?: modifier,
        text = mobileNumberValue,
        onTextChange = { changedPhoneNumber ->
            onValueChange(
                MobileNumberWithCodeViewData(
                    countryCode = countryCode.mobileCountryCode,
                    mobileNumber = changedPhoneNumber,
                ),
            )
        },
        labelRes = labelRes,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        readOnly = readOnly,
        transparentBorder = true,
    )
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun DropDownMenuBox(
    countryCodes: List<CountryCode>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    dropDownWidth: Int,
    onCountryCodeSelect: () -> Unit,
    readOnly: Boolean,
) {
    var dropdownVisible by remember { mutableStateOf(false) }
    // onExpandedChange ignores the requested value and flips the flag, so each anchor tap toggles
    // the menu.
    ExposedDropdownMenuBox(
        expanded = dropdownVisible,
        onExpandedChange = { dropdownVisible = !dropdownVisible },
    ) {
        val scrollState = rememberScrollState()

        // The anchor is enabled only when readOnly is false, so a read-only field shows the code
        // but does not open the list on tap.
        DropDownPicker(
            readOnly = readOnly,
            isExpanded = dropdownVisible,
            countryCode = countryCodes[selectedIndex],
            modifier = Modifier.menuAnchor(
                ExposedDropdownMenuAnchorType.PrimaryNotEditable,
                !readOnly,
            ),
        )

        // A back press or outside tap closes the menu and re-sends the current index to onSelect;
        // onCountryCodeSelect runs only on an item click. exposedDropdownSize(false) stops the
        // menu from matching the anchor width, so the row's measured pixels, converted to dp, set
        // the width.
        DropdownMenu(
            expanded = dropdownVisible,
            onDismissRequest = {
                dropdownVisible = false
                onSelect(selectedIndex)
            },
            modifier = Modifier
                .exposedDropdownSize(false)
                .width(with(LocalDensity.current) { dropDownWidth.toDp() }),
            scrollState = scrollState,
            properties = popupProperties(),
        ) {
            // An entry is highlighted when its index matches the selection. A click closes the
            // menu, reports the index, then calls onCountryCodeSelect.
            countryCodes.forEachIndexed { index, countryCode ->
                DropDownMenuOption(
                    countryCode = countryCode,
                    selected = selectedIndex == index,
                    onClick = {
                        dropdownVisible = false
                        onSelect(index)
                        onCountryCodeSelect()
                    },
                )
            }
        }

        // Scroll to the selected item when the list is opened.
        LaunchedEffect(dropdownVisible) {
            // The effect restarts on both opening and closing, but only opening scrolls.
            if (dropdownVisible) {
                val fullHeight = scrollState.maxValue
                val itemNumber = countryCodes.size
                // Estimates row height by dividing the scroll range by the item count, which
                // assumes equal rows. For example, maxValue 2000 with 40 codes gives 50, so index
                // 10 scrolls to 500. maxValue is the scrollable range, not the full content
                // height, so the offset is approximate and is 0 when the list fits without
                // scrolling.
                val singleItemHeight = fullHeight / itemNumber
                val scrollOffset = singleItemHeight * selectedIndex
                scrollState.animateScrollTo(scrollOffset)
            }
        }
    }
}

/**
 * The popup takes focus and closes on back press or outside tap; both go through the menu's
 * onDismissRequest.
 */
@Composable
private fun popupProperties(): PopupProperties =
    PopupProperties(
        focusable = true,
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        excludeFromSystemGesture = false,
    )

@Composable
private fun DropDownMenuOption(
    countryCode: CountryCode,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the selected entry gets the picker container background, the same color as the anchor.
    val finalModifier = if (selected) {
        modifier.background(Theme.colorScheme.elevation.pickerContainerColor)
    } else {
        modifier
    }
    // The label shows the dialing code and then the country name. The test tag ends with the
    // dialing code so each entry can be found on its own.
    DropdownMenuItem(
        text = {
            Text(
                text = "${countryCode.mobileCountryCode} ${countryCode.countryName}",
                style = bookStyle(),
            )
        },
        onClick = onClick,
        modifier = finalModifier.testTag("country-codes-drop-down-item-${countryCode.mobileCountryCode}"),
    )
}

@Composable
private fun DropDownPicker(
    readOnly: Boolean,
    isExpanded: Boolean,
    countryCode: CountryCode,
    modifier: Modifier = Modifier,
) {
    // The modifier passed in carries menuAnchor from the box, so the anchor behavior wraps this
    // whole picker.
    val selectedItemModifier = modifier
        .wrapContentSize()
        .background(Theme.colorScheme.elevation.pickerContainerColor)
        .testTag("country-codes-drop-down-picker")
    Box(modifier = selectedItemModifier) {
        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .heightIn(min = 48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FlagImage(flagImageUrl = countryCode.flagImageUrl)
            // The arrow turns 180 degrees while the menu is open; 360 is the same as no rotation.
            // In read-only mode a 7 dp spacer replaces the arrow to keep a gap before the code
            // text.
            if (readOnly.not()) {
                Icon(
                    painter = painterResource(DrawableResourceIds.arrowDownIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .padding(horizontal = 7.dp)
                        .rotate(if (isExpanded) 180f else 360f),
                )
            } else {
                Spacer(modifier = Modifier.width(7.dp))
            }
            Text(
                text = countryCode.mobileCountryCode,
                color = Theme.colorScheme.text.primary,
                maxLines = 1,
                style = Theme.typography.body,
            )
        }
    }
}

@Composable
private fun FlagImage(flagImageUrl: String) {
    // Keying on the URL resets the loaded state when the country changes, so a failure for one
    // flag does not hide the next.
    key(flagImageUrl) {
        // Starts false for an empty URL, so no image is requested. Either loader's failure
        // callback sets it to false, which removes the image slot instead of leaving an empty box.
        var isFlagLoaded by remember { mutableStateOf(flagImageUrl.isNotEmpty()) }
        if (isFlagLoaded) {
            // The Coil feature flag chooses between Coil's AsyncImage and the app's own
            // AsyncImage. Both draw at 24 by 18 dp, stretched to fill.
            if (FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value) {
                CoilAsyncImage(
                    model = flagImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .height(18.dp)
                        .width(24.dp),
                    onError = { isFlagLoaded = false },
                    contentScale = ContentScale.FillBounds,
                )
            } else {
                AsyncImage(
                    model = flagImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .height(18.dp)
                        .width(24.dp),
                    contentScale = ContentScale.FillBounds,
                    onFailure = { isFlagLoaded = false },
                )
            }
        }
    }
}

// Falls back to the first entry when no country code matches.
private fun List<CountryCode>.findSelectedCountryIndex(cachedCountryCode: String): Int {
    // An empty cached code selects the entry marked defaultCountry. Otherwise the first entry with
    // an equal mobile code is used, and any later duplicates are never picked.
    val index = if (cachedCountryCode.isEmpty()) {
        indexOfFirst { it.defaultCountry }
    } else {
        indexOfFirst { cachedCountryCode == it.mobileCountryCode }
    }
    // Both searches give -1 when nothing matches, for example an empty code with no entry flagged
    // defaultCountry, and that becomes 0.
    return if (index > -1) index else 0
}
