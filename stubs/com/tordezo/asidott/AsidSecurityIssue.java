// Stand-in for the ASiD watermarking SDK's security issue type (vendor library, not served).
// Only the member the watermark addon reads: the issue's message.
package com.tordezo.asidott;

public class AsidSecurityIssue {
    private final String message;

    public AsidSecurityIssue(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
