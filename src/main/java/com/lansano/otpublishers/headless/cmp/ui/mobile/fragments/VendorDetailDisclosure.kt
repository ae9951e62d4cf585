/*
 * Fills the disclosure section of a VendorDetailFragment2 from fetched disclosure JSON. A
 * non-empty "disclosures" array feeds DisclosureAdapter, and a non-empty "domains" array feeds
 * DomainUsedAdapter, each revealing its views only when it has entries. It reads and writes the
 * fragment's views and properties directly, so those must be set up before
 * showVendorDisclosureDetails is called.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansano.otpublishers.headless.Internal.JsonChecks
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.DisclosureAdapter
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.DomainUsedAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class VendorDetailDisclosure(
    private val vendorFragment: VendorDetailFragment2,
    private val vendorJson: JSONObject
) {

    /**
     * Returns without changes when the disclosure is null or the fragment has no vendor UI
     * property. The disclosure adapter is built before any checks, even if it is never attached.
     */
    fun showVendorDisclosureDetails(disclosure: JSONObject?) {
        OTLogger.d("VendorDetail", "onDisclosureFetched: $disclosure")
        disclosure ?: return
        val detailsProperty = vendorFragment.vendorUiProperty ?: return

        val disclosureAdapter = DisclosureAdapter(disclosure, detailsProperty, vendorJson,
            vendorFragment.otConfiguration, vendorFragment.policyDataModel)

        try {
            val isEmptyDisclosure = JsonChecks.isEmptyJson(disclosure)
            // An empty object hides the whole section; the domain step below then finds no
            // "domains" key and also hides the domain title.
            if (isEmptyDisclosure) {
                vendorFragment.disclosureLyt.visibility = View.GONE
            }

            if (!JsonChecks.isEmptyJson(disclosure) && disclosure.has("disclosures")) {
                val disclosureArray: JSONArray? = disclosure.getJSONArray("disclosures")
                // A present but empty "disclosures" array leaves the section's visibility as it
                // was.
                if (disclosureArray!!.length() > 0) {
                    vendorFragment.disclosureLyt.visibility = View.VISIBLE
                    vendorFragment.disclosureLabel.visibility = View.VISIBLE
                    vendorFragment.disclosureRv.layoutManager =
                        LinearLayoutManager(vendorFragment.getFragmentContext())
                    vendorFragment.disclosureRv.adapter = disclosureAdapter
                }
            }
            // When "domains" is absent an empty array is used, and an empty array hides the
            // domain title.
            val domainArray = if (disclosure.has("domains")) disclosure.getJSONArray("domains") else JSONArray()
            // Domains alone re-show the section, even when no disclosures were listed.
            if (domainArray.length() > 0) {
                vendorFragment.disclosureLyt.visibility = View.VISIBLE
                vendorFragment.domainUsedTitle.visibility = View.VISIBLE
                vendorFragment.domainUsedTitle.text = vendorFragment.policyDataModel?.title
                ViewCompat.setAccessibilityHeading(vendorFragment.domainUsedTitle, true)

                // With no policy model the adapter is null, and the RecyclerView gets a null
                // adapter.
                val domainUsedAdapter = vendorFragment.policyDataModel?.let {
                    DomainUsedAdapter(
                        domainArray,
                        it,
                        detailsProperty,
                        vendorFragment.otConfiguration
                    )
                }
                vendorFragment.domainUsedRv.layoutManager =
                    LinearLayoutManager(vendorFragment.getFragmentContext())
                vendorFragment.domainUsedRv.adapter = domainUsedAdapter
            } else {
                vendorFragment.domainUsedTitle.visibility = View.GONE
                OTLogger.d("VendorDetail", "empty domains for vendor id ${vendorFragment.vendorId}")
            }
        } catch (e: JSONException) {
            // Thrown when a key holds something other than an array; views already changed keep
            // their new state.
            OTLogger.h("VendorDetail", "showVendorDisclosureDetails: $e")

        }

    }
}
