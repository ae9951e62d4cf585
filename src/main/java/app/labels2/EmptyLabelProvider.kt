/*
 * Supplies a StringProvider whose value is always the empty string.
 */
package app.labels2

import com.dortano.feature.labels.StringProvider

public class EmptyLabelProvider : StringProvider {

    override val value: String = ""
}
