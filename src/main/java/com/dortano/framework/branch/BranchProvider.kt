/*
 * Exposes a Branch instance without fixing how it is obtained.
 */
package com.dortano.framework.branch

import io.branch.referral.Branch

interface BranchProvider {
    val branch: Branch
}
