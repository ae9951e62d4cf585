// Stands in for Media3's androidx.media3.extractor.text.SubtitleDecoderException under its renamed name e1.f_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "ESDE"), so the renamed name is the
// served class itself.
package e1

typealias f_2 = androidx.media3.extractor.text.SubtitleDecoderException
