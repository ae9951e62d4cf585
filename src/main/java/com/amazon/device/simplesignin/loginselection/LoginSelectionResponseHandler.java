/*
 * Turns a login-selection reply into a ShowLoginSelectionResponse and publishes it through the
 * superclass. handleResponse reads the user selection and selected id from the message data. It
 * reports FAILURE and returns false when the selection is absent, and otherwise returns true with
 * a SUCCESSFUL status. handleStatus covers replies that carry only a status, and it maps both
 * link-signing-key errors to FAILURE. Every path ends in the private sendResponse, which copies
 * the request id from the bound request.
 */
package com.amazon.device.simplesignin.loginselection;

import com.amazon.messaging.model.AssetType;
import com.amazon.device.simplesignin.internal.request.SimpleSignInResponseHandler;
import com.amazon.device.simplesignin.internal.request.SimpleSignInRequest;
import com.amazon.device.simplesignin.model.RequestStatus;
import com.amazon.device.simplesignin.model.response.ShowLoginSelectionResponse;
import com.amazon.device.simplesignin.model.response.ShowLoginSelectionResponse.UserSelection;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
class LoginSelectionResponseHandler extends SimpleSignInResponseHandler {

	private static final String responseName = "SSI_LoginSelectionResponse";
	private static final String protocolVersion = "1.0";

	LoginSelectionResponseHandler(LoginSelectionRequest request) {
		super(request, responseName, protocolVersion);
	}

	@Override
	protected void handleStatus(RequestStatus status) {
		if (RequestStatus.INVALID_LINK_SIGNING_KEY_ENCRYPTION.equals(status)
				|| RequestStatus.INVALID_LINK_SIGNING_KEY.equals(status)) {
			/*
			 * If it is an INVALID_LINK_SIGNING_KEY or
			 * INVALID_LINK_SIGNING_KEY_ENCRYPTION signing error then send a
			 * FAILURE response instead of the signing error status.
			 */
			this.sendResponse(RequestStatus.FAILURE, null, null);
		} else {
			// Statuses other than the two signing-key errors are passed through unchanged, with no
			// link id and no selection.
			this.sendResponse(status, null, null);
		}
	}

	@Override
	protected boolean handleResponse(AssetType assetType) throws Exception {
		RequestStatus status = null;
		Map<String, String> message = assetType.getData();

		// A missing key and a key mapped to null are both reported as FAILURE, and false is
		// returned.
		if (!message.containsKey("ssi_userSelection")) {
			handleStatus(RequestStatus.FAILURE);
			return false;
		}
		String userSelectionString = message.get("ssi_userSelection");
		if(userSelectionString == null) {
			handleStatus(RequestStatus.FAILURE);
			return false;
		}
		String linkId = message.get("ssi_selectedId");

		// Only the exact string "LoginSelected" together with a non-null ssi_selectedId yields
		// SUCCESSFUL with that id. For example, "LoginSelected" with selectedId "a1" gives link id
		// "a1", while "LoginSelected" with no id gives ManualSignIn with a null link id.
		UserSelection userSelection = UserSelection.LoginSelected;
		if(userSelection.name().equals(userSelectionString) && linkId != null) { 
				status = RequestStatus.SUCCESSFUL;
				sendResponse(status, linkId, userSelection);
		} else {
			// Any other selection, or LoginSelected without a selected id,
			// is reported as a manual sign-in.
			status = RequestStatus.SUCCESSFUL;
			sendResponse(status, null, UserSelection.ManualSignIn);
		}
		
		return true;

	}

	/**
	 * A null linkId or userSelection is set on the response as is, which is how the failure and
	 * plain-status paths publish empty fields.
	 */
	private void sendResponse(RequestStatus status, String linkId,
			UserSelection userSelection) {
		// The cast holds because the constructor only accepts a LoginSelectionRequest, and that
		// request's id is copied so the caller can match the response.
		SimpleSignInRequest request = (SimpleSignInRequest) getRequest();
		ShowLoginSelectionResponse response = new ShowLoginSelectionResponse();

		response.setRequestId(request.getRequestId());
		response.setRequestStatus(status);
		response.setUserSelection(userSelection);
		response.setLinkId(linkId);

		super.publishResponse(response);
	}
}
