/*
 * Supplies the Branch singleton, creating it on first access with the configured key.
 */
package com.dortano.framework.branch

import android.content.Context
import io.branch.referral.Branch

internal class BranchProviderImpl(
    private val context: Context,
    private val branchInfo: BranchInfo
) : BranchProvider {

    override val branch: Branch
        get() {
            if (Branch.getInstance() == null) {
                // When isEnabled is false, test mode and logging are switched on before creation;
                // an existing instance is returned unchanged.
                if (!branchInfo.isEnabled) {
                    Branch.enableTestMode()
                    Branch.enableLogging()
                }
                return Branch.getAutoInstance(context, branchInfo.key)
            }
            return Branch.getInstance()
        }
}
