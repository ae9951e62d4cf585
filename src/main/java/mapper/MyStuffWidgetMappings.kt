package mapper

import app.errors3.MyStuffEmptyWidget
import dto.BingeIndexSetter

/** The empty My Stuff widget's images, as the screen reads them. */
fun BingeIndexSetter.toWidgetModel(): MyStuffEmptyWidget = MyStuffEmptyWidget(
    imageUrlPortrait = imageUrlPortrait,
    imageUrlLandscape = imageUrlLandscape,
)
